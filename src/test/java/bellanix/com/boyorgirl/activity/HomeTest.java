/*
 * Covers the home screen: navigation buttons, sharing, the no-ads purchase through the fake
 * billing client, and what pressing back does. Back depends on the "appReloaded" counter in
 * default preferences. From the default it offers the first promoted app that is not installed.
 * Seeded at 5, it shows a rating dialog instead, and the tests check the counter afterwards.
 */
package bellanix.com.boyorgirl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity;
import bellanix.com.boyorgirl.activity.methods.JapanActivity;
import bellanix.com.boyorgirl.activity.methods.MayaActivity;
import bellanix.com.boyorgirl.activity.methods.OldChinese;
import bellanix.com.boyorgirl.activity.methods.RenewalBlood;
import bellanix.com.boyorgirl.ui.PromoHelper;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.idle;
import static bellanix.com.boyorgirl.Screens.latestDialog;
import static bellanix.com.boyorgirl.Screens.prefs;
import static bellanix.com.boyorgirl.Screens.sharedIntent;
import static bellanix.com.boyorgirl.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void forgetPurchases() {
        // Purchases added for one test would otherwise stay in the static fake and leak into the
        // next test.
        BillingClient.clearForTest();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity home = start(MainActivity.class);
        int[] buttons = {R.id.bloodGroup, R.id.renewalBloodBtn, R.id.oldCheneezBtn, R.id.japanMethBtn,
                R.id.btnMaya, R.id.about_program};
        Class<?>[] screens = {BloodGroupActivity.class, RenewalBlood.class, OldChinese.class,
                JapanActivity.class, MayaActivity.class, AboutProgram.class};
        // Buttons and screens line up by index. getNextStartedActivity removes the intent it
        // returns, so each check sees only the latest click.
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareStartsAChooserWithTheShareTextAndStoreLink() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.ivShare);
        String text = sharedIntent(home).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(home.getString(R.string.text_of_share)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=bellanix.com.boyorgirl"));
    }

    @Test
    public void noAdsWaitsForBillingThenEndsUnpaid() {
        // Created and resumed, with the billing client's answer still queued.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // performClick is called directly rather than click(), so nothing drains before the toast
        // check.
        home.findViewById(R.id.ivNoAds).performClick();
        assertEquals("Billing not initialized", ShadowToast.getTextOfLatestToast());

        // Draining delivers the billing answer. Only then does the second click reach the purchase
        // flow, which the fake cancels.
        idle();
        click(home, R.id.ivNoAds);
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream()
                .anyMatch(log -> log.msg.contains("user cancelled the purchase flow")));
        // A cancelled flow leaves "purchased" false and the no-ads icon visible.
        assertFalse(prefs().getBoolean("purchased", false));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivNoAds).getVisibility());
    }

    @Test
    public void anOwnedNoAdsPurchaseIsRestoredAndHidesTheIcon() {
        // An owned no-ads product is reported at start-up, so the screen stores the flag, hides
        // the icon and shows the success toast.
        BillingClient.addPurchaseForTest("bog_disable_ads");
        MainActivity home = start(MainActivity.class);
        assertTrue(prefs().getBoolean("purchased", false));
        assertEquals(View.GONE, home.findViewById(R.id.ivNoAds).getVisibility());
        assertEquals(home.getString(R.string.success_purshase), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOffersTheFirstPromotedAppNotInstalled() {
        // Marks promoted packages 0 and 1 as installed, which makes index 2 the first one missing.
        // That app's description becomes the dialog's title.
        for (int i = 0; i < 2; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = PromoHelper.packageNames[i];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        MainActivity home = start(MainActivity.class);
        home.onBackPressed();
        AlertDialog offer = (AlertDialog) latestDialog();
        TextView title = (TextView) shadowOf(offer).getCustomTitleView();
        assertEquals(home.getString(PromoHelper.descrRes[2]), title.getText().toString());
        assertFalse(home.isFinishing());
        // After one back press from the default, the counter reads 1 and the screen is still open.
        assertEquals(1, prefs().getInt("appReloaded", 0));

        // Accepting the offer opens that package's store page and finishes the home screen.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + PromoHelper.packageNames[2],
                shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void fromTheFifthBackARatingOfFiveOpensTheStore() {
        MainActivity home = start(MainActivity.class);
        AlertDialog rating = ratingDialogOf(home);
        assertFalse(rating.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertFalse(rating.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());

        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(5);
        assertTrue(rating.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertTrue(rating.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=bellanix.com.boyorgirl",
                shadowOf(home).getNextStartedActivity().getDataString());
        // A five-star rating opens the store but keeps the home screen open.
        assertFalse(home.isFinishing());
        // Seeded at 5 by ratingDialogOf, the counter reads -8 after this path.
        assertEquals(-8, prefs().getInt("appReloaded", 0));
    }

    @Test
    public void aLowerRatingOrNoFinishesTheScreen() {
        MainActivity home = start(MainActivity.class);
        AlertDialog rating = ratingDialogOf(home);
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Four stars with the positive button opens nothing and finishes the screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());

        home = start(MainActivity.class);
        rating = ratingDialogOf(home);
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(1);
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
        // The second run, one star with the negative button, also finishes the screen and leaves
        // the counter at -3.
        assertEquals(-3, prefs().getInt("appReloaded", 0));
    }

    private static AlertDialog ratingDialogOf(MainActivity home) {
        // commit writes synchronously, so the back press that follows already reads 5.
        prefs().edit().putInt("appReloaded", 5).commit();
        home.onBackPressed();
        AlertDialog rating = (AlertDialog) latestDialog();
        // The custom title tells the rating dialog apart from the promoted-app offer.
        assertEquals(home.getString(R.string.rating_app),
                ((TextView) shadowOf(rating).getCustomTitleView()).getText().toString());
        return rating;
    }
}
