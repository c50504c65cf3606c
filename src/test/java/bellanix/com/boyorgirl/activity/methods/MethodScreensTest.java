/*
 * Drives the five method screens end to end through their pickers and result image. It checks what
 * a result shows and costs against the "bundleAttempts" count in default preferences, which is 5
 * in a fresh store. It also covers how attempts come back: a rewarded video, the one-minute timer
 * at zero, and the unlimited purchase. It checks the interstitial on back, the share dialog, and
 * the info dialogs as well.
 */
package bellanix.com.boyorgirl.activity.methods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.ui.AgeOptions;
import bellanix.com.boyorgirl.ui.GetAttemptsDialog;
import bellanix.com.boyorgirl.ui.ShareDialog;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.described;
import static bellanix.com.boyorgirl.Screens.drawable;
import static bellanix.com.boyorgirl.Screens.idle;
import static bellanix.com.boyorgirl.Screens.latestDialog;
import static bellanix.com.boyorgirl.Screens.pick;
import static bellanix.com.boyorgirl.Screens.prefs;
import static bellanix.com.boyorgirl.Screens.sharedIntent;
import static bellanix.com.boyorgirl.Screens.start;
import static bellanix.com.boyorgirl.Screens.text;
import static bellanix.com.boyorgirl.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MethodScreensTest {

    /**
     * eachInfoIconOpensItsDescription indexes its title and description arrays in step with this
     * order.
     */
    private static final Class<?>[] SCREENS = {BloodGroupActivity.class, JapanActivity.class,
            MayaActivity.class, OldChinese.class, RenewalBlood.class};

    @After
    public void forgetPurchases() {
        // The static billing fake would otherwise carry purchases and prices over into the next
        // test.
        BillingClient.clearForTest();
    }

    @Test
    public void bloodGroupsShowOnTheirButtonsAndGiveAResult() {
        BloodGroupActivity screen = start(BloodGroupActivity.class);
        // A fresh store starts at five attempts, shown as "x5".
        assertEquals("x5", text(screen, R.id.tvCounter));
        pick(screen.findViewById(R.id.button2), 1);
        pick(screen.findViewById(R.id.button3), 2);
        assertEquals("A(II)", text(screen, R.id.button2));
        assertEquals("B(III)", text(screen, R.id.button3));
        assertResult(screen, R.string.chance_boy, R.drawable.boy, "x4");
    }

    @Test
    public void japaneseMonthsGiveAResult() {
        JapanActivity screen = start(JapanActivity.class);
        pick(screen.findViewById(R.id.button2), 1);
        pick(screen.findViewById(R.id.button3), 2);
        pick(screen.findViewById(R.id.button4), 2);
        // The latest alert dialog is the month picker just used, so its title names that picker.
        assertEquals("Month of conception", ((TextView) org.robolectric.Shadows.shadowOf(
                ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString());
        // Position 2 is March, because month positions follow Calendar.MONTH.
        assertEquals("March", text(screen, R.id.button4));
        assertResult(screen, R.string.chance_girl, R.drawable.girl, "x4");
    }

    @Test
    public void mayaAgeAndYearGiveAResult() {
        MayaActivity screen = start(MayaActivity.class);
        pick(screen.findViewById(R.id.button2), 10);
        pick(screen.findViewById(R.id.button3), 0);
        assertEquals("26", text(screen, R.id.button2));
        String year = AgeOptions.getYears()[0];
        assertEquals(year, text(screen, R.id.button3));
        // Age 26 is even, so the outcome follows the parity of the first listed year: an odd year
        // gives a boy. This holds whatever year the test runs in.
        boolean oddYear = Integer.parseInt(year) % 2 != 0;
        assertResult(screen, oddYear ? R.string.chance_boy : R.string.chance_girl,
                oddYear ? R.drawable.boy : R.drawable.girl, "x4");
    }

    @Test
    public void oldChineseAgeAndMonthGiveAResult() {
        OldChinese screen = start(OldChinese.class);
        pick(screen.findViewById(R.id.button2), 9);
        pick(screen.findViewById(R.id.button3), 2);
        assertEquals("25", text(screen, R.id.button2));
        assertResult(screen, R.string.chance_boy, R.drawable.boy, "x4");
    }

    @Test
    public void renewalAgesGiveAResult() {
        RenewalBlood screen = start(RenewalBlood.class);
        pick(screen.findViewById(R.id.button2), 9);
        pick(screen.findViewById(R.id.button3), 14);
        assertEquals("25", text(screen, R.id.button2));
        assertEquals("30", text(screen, R.id.button3));
        assertResult(screen, R.string.chance_girl, R.drawable.girl, "x4");
    }

    /**
     * Shared check after one result: the text is visible and the picture is chosen. The other
     * image has changed and the result button is disabled. One attempt has been spent, and the
     * label "x4" matches the stored 4.
     */
    private static void assertResult(Activity screen, int textRes, int pictureRes, String counter) {
        click(screen, R.id.imageView4);
        assertEquals(screen.getString(textRes), text(screen, R.id.textView6));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView6).getVisibility());
        assertEquals(pictureRes, drawable(screen.findViewById(R.id.imageView4)));
        assertEquals(R.drawable.aist_posle, drawable(screen.findViewById(R.id.imageView3)));
        assertFalse(screen.findViewById(R.id.imageView4).isEnabled());
        assertEquals(counter, text(screen, R.id.tvCounter));
        assertEquals(Integer.parseInt(counter.substring(1)), prefs().getInt("bundleAttempts", 5));
    }

    @Test
    public void backShowsTheInterstitialAndCloses() {
        for (Class<?> screenClass : SCREENS) {
            ShadowLog.clear();
            Activity screen = start(screenClass.asSubclass(Activity.class));
            screen.onBackPressed();
            idle();
            // Exactly one interstitial log per screen. Clearing the log at the start of each loop
            // keeps earlier screens out of the count.
            assertTrue(screenClass.getSimpleName(), ShadowLog.getLogsForTag("InterstitialAd").size() == 1);
            assertTrue(screenClass.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void eachScreenPlaysTheVideoOfTheRewardedUnit() {
        for (Class<?> screenClass : SCREENS) {
            ShadowLog.clear();
            Activity screen = start(screenClass.asSubclass(Activity.class));
            click(screen, R.id.llCounterBack);
            latestDialog().findViewById(R.id.cvWatchVideo).performClick();
            // The first log line under the tag must name the rewarded unit id after "Shown ".
            assertEquals(screenClass.getSimpleName(), "Shown " + AdUnitIds.getRewardedVideoId(),
                    ShadowLog.getLogsForTag("RewardedVideoAd").get(0).msg);
        }
    }

    @Test
    public void outOfAttemptsAVideoAddsTheReward() {
        // Seeding zero before start makes the result click open the attempts offer instead of a
        // result.
        prefs().edit().putInt("bundleAttempts", 0).commit();
        OldChinese screen = start(OldChinese.class);
        click(screen, R.id.imageView4);
        Dialog offer = latestDialog();
        assertTrue(offer instanceof GetAttemptsDialog);
        assertEquals(View.GONE, screen.findViewById(R.id.textView6).getVisibility());
        // The offer promises three attempts, and watching grants exactly that: 0 + 3 = 3, shown
        // and stored.
        assertEquals(" x 3", ((TextView) offer.findViewById(R.id.tvCount)).getText().toString());

        offer.findViewById(R.id.cvWatchVideo).performClick();
        idle();
        assertFalse(offer.isShowing());
        assertEquals("x3", text(screen, R.id.tvCounter));
        assertEquals(3, prefs().getInt("bundleAttempts", 5));
    }

    @Test
    public void bloodGroupScreenGivesASecondVideoAfterTheFirst() {
        prefs().edit().putInt("bundleAttempts", 0).commit();
        BloodGroupActivity screen = start(BloodGroupActivity.class);
        click(screen, R.id.imageView4);
        latestDialog().findViewById(R.id.cvWatchVideo).performClick();
        idle();
        // After the first video the count has gone from 0 to 3.
        assertEquals("x3", text(screen, R.id.tvCounter));

        click(screen, R.id.llCounterBack);
        latestDialog().findViewById(R.id.cvWatchVideo).performClick();
        idle();
        // The second video, opened from the counter, adds three more: 3 + 3 = 6.
        assertEquals("x6", text(screen, R.id.tvCounter));
        assertEquals(6, prefs().getInt("bundleAttempts", 5));
    }

    @Test
    public void atTwoAttemptsAResultBringsTheShareDialogWhichShares() {
        // Two attempts drop to one after the result, and the share dialog appears a second later.
        prefs().edit().putInt("bundleAttempts", 2).commit();
        // No frame is drawn here, so the share icon's pulse is stepped by hand.
        ShadowChoreographer.setPaused(true);
        RenewalBlood screen = start(RenewalBlood.class);
        click(screen, R.id.imageView4);
        // Moves the looper clock forward so the delayed share dialog appears.
        waitFor(Duration.ofSeconds(1));
        Dialog share = latestDialog();
        assertTrue(share instanceof ShareDialog);
        // With the pickers untouched this screen's result is a boy, and the share dialog shows
        // that picture.
        assertEquals(R.drawable.boy, drawable(share.findViewById(R.id.custom_image)));

        // The icon rests a second between appearing and disappearing, without holding the thread.
        View icon = share.findViewById(R.id.ivShare);
        Animation appear = icon.getAnimation();
        appear.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        long appearEnds = System.nanoTime();
        // The second step, 1000 ms after the first, ends the appear animation. The next check
        // shows that less than half a second of real time passed, so the pause that follows is not
        // a sleep.
        appear.getTransformation(SystemClock.uptimeMillis() + 1000, new Transformation());
        assertTrue(System.nanoTime() - appearEnds < 500_000_000L);
        // The same animation stays attached until the looper clock moves a second, and then a new
        // one replaces it.
        assertSame(appear, icon.getAnimation());
        waitFor(Duration.ofSeconds(1));
        assertNotSame(appear, icon.getAnimation());

        share.findViewById(R.id.llShare).performClick();
        // Tapping share closes the dialog and starts a chooser whose text is read next.
        assertFalse(share.isShowing());
        String text = sharedIntent(screen).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(screen.getString(R.string.text_of_share)));
        assertTrue(text.endsWith("details?id=bellanix.com.boyorgirl"));
    }

    @Test
    public void atZeroAttemptsOneIsGrantedAMinuteLater() {
        // Zero attempts with "startTimerTime" at 0 makes the screen run its refill timer from
        // start-up.
        prefs().edit().putInt("bundleAttempts", 0).putLong("startTimerTime", 0).commit();
        JapanActivity screen = start(JapanActivity.class);
        waitFor(Duration.ofSeconds(58));
        // At 58 seconds nothing has been granted yet.
        assertEquals(0, prefs().getInt("bundleAttempts", 5));
        assertEquals("00:01", text(screen, R.id.tvTimer));
        waitFor(Duration.ofSeconds(2));
        // By 60 seconds one attempt is stored and shown.
        assertEquals(1, prefs().getInt("bundleAttempts", 5));
        assertEquals("x1", text(screen, R.id.tvCounter));
    }

    @Test
    public void eachInfoIconOpensItsDescription() {
        int[] titles = {R.string.blood_group_btn, R.string.japan_method, R.string.maya_method,
                R.string.old_cheneez_btn, R.string.blood_updating_btn};
        int[] descriptions = {R.string.descr_by_parents_blood, R.string.descr_japan, R.string.descr_maya,
                R.string.descr_chinese, R.string.descr_renewal};
        for (int i = 0; i < SCREENS.length; i++) {
            Activity screen = start(SCREENS[i].asSubclass(Activity.class));
            // The info icon is found by a content description equal to the screen's title string.
            described(screen, titles[i]).performClick();
            idle();
            ShadowAlertDialog info = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(screen.getString(titles[i]), info.getTitle().toString());
            assertEquals(screen.getString(descriptions[i]), info.getMessage().toString());
        }
    }

    @Test
    public void aStorePriceIsStoredAndShownInTheOffer() {
        // The fake reports this price at start-up. The screen stores it under
        // "unlimited_attempts_price" and appends it in brackets to the unlimited offer.
        BillingClient.addSkuDetailsForTest("unlimited_attempts", "$1.99");
        MayaActivity screen = start(MayaActivity.class);
        assertEquals("$1.99", prefs().getString("unlimited_attempts_price", ""));
        click(screen, R.id.llCounterBack);
        assertEquals(screen.getString(R.string.unlimited) + "\n($1.99)",
                ((TextView) latestDialog().findViewById(R.id.tvUnlimited)).getText().toString());
    }

    @Test
    public void unlimitedWaitsForBillingThenEndsUnpaid() {
        // Created and resumed, with the billing client's answer still queued.
        BloodGroupActivity screen = Robolectric.buildActivity(BloodGroupActivity.class)
                .create().start().resume().get();
        // The lifecycle was run by hand, so billing has not answered yet and this click meets an
        // uninitialized client.
        screen.findViewById(R.id.llCounterBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvUnlimitedAttempts).performClick();
        assertEquals("Billing not initialized", ShadowToast.getTextOfLatestToast());

        // Draining delivers the billing answer. The next purchase attempt reaches the flow, which
        // the fake cancels, leaving the flag false and the counter visible.
        idle();
        click(screen, R.id.llCounterBack);
        latestDialog().findViewById(R.id.cvUnlimitedAttempts).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream()
                .anyMatch(log -> log.msg.contains("user cancelled the purchase flow")));
        assertFalse(prefs().getBoolean("purchasedUnlimitedBundles", false));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llCounterBack).getVisibility());
    }

    @Test
    public void anOwnedUnlimitedPurchaseIsRestoredAndHidesTheCounter() {
        // An owned unlimited product is restored at start-up: the flag is stored and the attempts
        // counter is hidden.
        BillingClient.addPurchaseForTest("unlimited_attempts");
        MayaActivity screen = start(MayaActivity.class);
        assertTrue(prefs().getBoolean("purchasedUnlimitedBundles", false));
        assertEquals(View.GONE, screen.findViewById(R.id.llCounterBack).getVisibility());
    }
}
