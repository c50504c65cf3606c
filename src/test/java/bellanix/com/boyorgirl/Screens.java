/*
 * Test helpers that drive Robolectric screens. Each helper starts an activity, clicks a view, or
 * picks from a list, and then drains the main looper. That way the work the app queued, such as
 * dialogs, billing answers and posted runnables, has run before a test asserts. Dialog lookups
 * also drain first, so the latest dialog is the one the last action opened.
 */
package bellanix.com.boyorgirl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: starting a screen as the app does, the main thread's queue, the
 * dialogs a screen shows, and what its views show.
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // setup() runs the activity through create, start, resume and becoming visible. The idle
        // call afterwards runs whatever the screen posted while starting.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs what the main thread has queued, such as the billing client's answers.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Duration duration) {
        // Moves the paused looper's clock forward by the duration and runs what falls due, so
        // timers and delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static SharedPreferences prefs() {
        // This is the same default preference store the screens read and write, so tests can seed
        // or check keys such as attempt counters.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Picks the item at this position in the list of the picker dialog that the view opens.
     */
    public static void pick(View opener, int position) {
        opener.performClick();
        ListView list = latestDialog().findViewById(R.id.list);
        // The row view is built from the adapter so the click listener receives a real view, and
        // the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The icon whose description is this text, as a user who reads it finds it.
     */
    public static View described(Activity activity, int textRes) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(textRes), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Takes the first match, and throws IndexOutOfBoundsException if no view carries that
        // content description.
        return found.get(0);
    }

    /**
     * The intent the chooser wraps, from the activity that a share started.
     */
    public static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The next started activity is the chooser, and the intent actually being shared travels
        // inside its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
