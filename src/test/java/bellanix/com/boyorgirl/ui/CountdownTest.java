/*
 * Tests the one-minute timer that, once bundleAttempts is 0, gives back one attempt a minute after
 * the stored startTimerTime. Each test writes that start into preferences before the screen opens.
 * The screen, the offer dialog and the presenter must all resume from the stored time rather than
 * restart. waitFor then moves time on so the grant can be checked just before and just after the
 * minute ends. Other tests cover a start more than a minute old, no start at all, an offer opened
 * and closed twice, and a video reward that a late-ending timer must not undo.
 */
package bellanix.com.boyorgirl.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity;
import bellanix.com.boyorgirl.activity.methods.JapanActivity;
import bellanix.com.boyorgirl.activity.methods.MayaActivity;
import bellanix.com.boyorgirl.activity.methods.OldChinese;
import bellanix.com.boyorgirl.activity.methods.RenewalBlood;

import static bellanix.com.boyorgirl.Screens.click;
import static bellanix.com.boyorgirl.Screens.latestDialog;
import static bellanix.com.boyorgirl.Screens.prefs;
import static bellanix.com.boyorgirl.Screens.start;
import static bellanix.com.boyorgirl.Screens.text;
import static bellanix.com.boyorgirl.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * Out of attempts, with the minute started this long ago.
     */
    private static void outOfAttemptsSince(long millisAgo) {
        // Zero attempts is what starts the timer. The start is in wall-clock millis, so 45000 ago
        // leaves 15 of the minute's 60 seconds.
        prefs().edit().putInt("bundleAttempts", 0)
                .putLong("startTimerTime", System.currentTimeMillis() - millisAgo).commit();
    }

    /**
     * The seconds the timer shows, which are those given less the few that passed between the
     * test setting the start and the screen reading the clock.
     */
    private static int secondsLeft(int given, TextView timer) {
        String shown = timer.getText().toString();
        // Takes the part after the colon, so "00:14" gives 14.
        int seconds = Integer.parseInt(shown.substring(shown.indexOf(':') + 1));
        // The "00:" prefix means less than a minute is shown. The ten-second window covers the
        // real time that passes between writing the start and the screen reading the clock.
        assertTrue(shown, shown.startsWith("00:") && seconds <= given && seconds > given - 10);
        return seconds;
    }

    private static int attempts() {
        // A missing key reads as 5, so a check for 0 or 1 can't pass just because nothing was
        // written.
        return prefs().getInt("bundleAttempts", 5);
    }

    /**
     * The screen's timer resumes with the rest of the minute and grants one attempt when it ends.
     */
    private static void assertResumes(Activity screen, int secondsLeft) {
        int seconds = secondsLeft(secondsLeft, screen.findViewById(R.id.tvTimer));
        // One second short of the end, so the attempt must not have been granted yet.
        waitFor(Duration.ofSeconds(seconds - 1));
        assertEquals(0, attempts());
        // Two more seconds pass the end with a second to spare, so exactly one attempt is granted
        // and shown as x1.
        waitFor(Duration.ofSeconds(2));
        assertEquals(1, attempts());
        assertEquals("x1", text(screen, R.id.tvCounter));
    }

    @Test
    public void aScreenResumesTheRestOfTheMinute() {
        outOfAttemptsSince(45000);
        assertResumes(start(RenewalBlood.class), 15);
    }

    @Test
    public void theOfferResumesTheRestOfTheMinute() {
        outOfAttemptsSince(20000);
        OldChinese screen = start(OldChinese.class);
        click(screen, R.id.llCounterBack);
        // 20 seconds ago leaves 40, so the dialog's own timer must also start from the stored
        // time.
        secondsLeft(40, latestDialog().findViewById(R.id.tvTimer));
    }

    @Test
    public void thePresenterResumesTheRestOfTheMinute() {
        outOfAttemptsSince(30000);
        assertResumes(start(BloodGroupActivity.class), 30);
    }

    @Test
    public void aMinuteOrMoreAgoGrantsTheAttemptAtOnce() {
        outOfAttemptsSince(90000);
        start(JapanActivity.class);
        // 90 seconds is past the minute, so the attempt is granted while the screen starts, with
        // no waiting.
        assertEquals(1, attempts());
    }

    @Test
    public void withNoStartStoredTheFullMinuteRunsFromNow() {
        prefs().edit().putInt("bundleAttempts", 0).commit();
        start(MayaActivity.class);
        // The -1 default shows that the screen stored a start time of its own.
        assertNotEquals(-1, prefs().getLong("startTimerTime", -1));
        waitFor(Duration.ofSeconds(59));
        assertEquals(0, attempts());
        waitFor(Duration.ofSeconds(2));
        assertEquals(1, attempts());
    }

    @Test
    public void closingTheOfferLeavesOneTimerOnTheScreen() {
        prefs().edit().putInt("bundleAttempts", 0).commit();
        MayaActivity screen = start(MayaActivity.class);
        for (int i = 0; i < 2; i++) {
            click(screen, R.id.llCounterBack);
            // Back closes the offer. Doing it twice checks that an offer which is opened and then
            // closed leaves no extra timer writing to the screen's view.
            latestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // An array, so the anonymous watcher can count into it.
        int[] updates = {0};
        ((TextView) screen.findViewById(R.id.tvTimer)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updates[0]++;
            }
        });
        waitFor(Duration.ofMillis(2500));
        // About 2.5 seconds of one-second ticks allows at most three changes. More would mean a
        // second timer is also writing to the view.
        assertTrue(String.valueOf(updates[0]), updates[0] <= 3);
    }

    @Test
    public void aLateFinishKeepsTheAttemptsAVideoGave() {
        prefs().edit().putInt("bundleAttempts", 0).putLong("startTimerTime", 0).commit();
        JapanActivity screen = start(JapanActivity.class);
        click(screen, R.id.llCounterBack);
        latestDialog().findViewById(R.id.cvWatchVideo).performClick();
        // Watching the video sets the count to 3 straight away.
        assertEquals(3, attempts());
        // 61 seconds is past the end of any minute still running, so a pending timer has fired by
        // now without cutting the reward back.
        waitFor(Duration.ofSeconds(61));
        assertEquals(3, attempts());
        assertEquals("x3", text(screen, R.id.tvCounter));
    }
}
