/*
 * Abstract base for the app's activities. On create it loads the default shared preferences,
 * decides whether the stored price needs refreshing, and starts a remote-config fetch whose values
 * are activated only when it succeeds. Subclasses must implement refreshAds and may override
 * onSetupComplete. They also get helpers for a styled text view, an info dialog, the reward amount
 * from remote config, and a one-minute countdown whose start time is kept in preferences so it can
 * resume later.
 */
package bellanix.com.boyorgirl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.TimeUnit;

import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.ui.AttemptsCountdown;
import bellanix.com.boyorgirl.ui.FontUtils;

public abstract class BaseActivity extends MvpAppCompatActivity
{
    /**
     * Time constants in milliseconds; a day is 24 × 60 × 60 × 1000.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    private static final long MILLIS_PER_MINUTE = 60000L;
    private static final long MILLIS_PER_SECOND = 1000L;

    /**
     * True when the last check is at least a day old or no price is stored yet.
     */
    public boolean needsPriceCheck;
    public SharedPreferences preferences;
    public FirebaseRemoteConfig remoteConfig;
    public boolean rewardedAdLoading;
    String unlimitedPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        long lastChecked = preferences.getLong("last_checked_millis", 0);
        long timeSinceCheck = System.currentTimeMillis() - lastChecked;
        unlimitedPrice = preferences.getString("unlimited_attempts_price", "");
        // For example, with no stored timestamp lastChecked is 0, so the elapsed time is the whole
        // epoch and a check is needed.
        needsPriceCheck = timeSinceCheck >= MILLIS_PER_DAY || unlimitedPrice.isEmpty();

        remoteConfig = initRemoteConfig();
    }

    public abstract void refreshAds(boolean noAds);

    public void onSetupComplete()
    {
    }

    public TextView createStyledTextView(String msg)
    {
        TextView textview = new TextView(this);
        FontUtils.setComicFont(this, textview);
        textview.setText(msg);

        // Converts dp to pixels with rounding: at density 2.0, 20 dp gives (int) 40.5 = 40 px and
        // 10 dp gives 20 px, and the smaller value pads only the left side.
        final float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (20 * scale + 0.5f);
        int dpAsPixels10 = (int) (10 * scale + 0.5f);
        textview.setPadding(dpAsPixels10, dpAsPixels, dpAsPixels, dpAsPixels);
        textview.setTextSize(20);
        textview.setTextColor(getResources().getColor(R.color.violet));
        return textview;
    }

    /**
     * Runs a one-minute countdown only when count is zero. "startTimerTime" holds the start in
     * milliseconds, with -1 meaning unset. Returns the running countdown, for the caller to pass
     * back on its next call.
     */
    protected AttemptsCountdown updateCountdown(SharedPreferences preferences, int count, TextView timerView, AttemptsCountdown countdown, TextView groupsRemainingView)
    {
        long startTime = preferences.getLong("startTimerTime", -1);

        // Start and now are both cut to whole seconds, so diff is the elapsed time in seconds.
        long truncatedStartTime = TimeUnit.MILLISECONDS.toSeconds(startTime);
        long millis = System.currentTimeMillis();

        long now = TimeUnit.MILLISECONDS.toSeconds(millis);
        long diff = now - truncatedStartTime;

        AttemptsCountdown timer;

        // The countdown is only shown when no attempts are left
        if (count != 0)
        {
            timerView.setVisibility(View.GONE);
            return countdown;
        }

        timerView.setVisibility(View.VISIBLE);

        // Cancels the previous countdown so that two timers never update the same views.
        if (countdown != null) countdown.cancel();

        // No start is stored, so now is recorded and a full minute runs.
        if (startTime == -1)
        {
            preferences.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
            timer = new AttemptsCountdown(this, MILLIS_PER_MINUTE, MILLIS_PER_SECOND, timerView, groupsRemainingView);

        } else if (startTime == 0)
        {
            // A zero start is handled like an unset one: a full minute runs and now is saved as
            // the start.
            timer = new AttemptsCountdown(this, MILLIS_PER_MINUTE, MILLIS_PER_SECOND, timerView, groupsRemainingView);
            preferences.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();

        } else
        {
            // Resumes with what is left of the minute; for example, 25 seconds after the stored
            // start it runs 60000 − 25 × 1000 = 35000 ms.
            timer = new AttemptsCountdown(this, MILLIS_PER_MINUTE - diff * MILLIS_PER_SECOND, MILLIS_PER_SECOND, timerView, groupsRemainingView);
        }
        timer.start();
        return timer;
    }

    /**
     * The dialog is built as not cancelable and then made cancelable after it is shown, so once on
     * screen it can be dismissed with back.
     */
    protected void showInfoDialog(Context context, String message, String title)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.ic_info_outline_black_24dp)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok), BaseActivity::dismissDialog);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    private static void dismissDialog(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }

    private FirebaseRemoteConfig initRemoteConfig()
    {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(settings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // The fetch runs asynchronously; values read before it completes come from the defaults
        // set above or from values activated earlier.
        remoteConfig.fetch().addOnCompleteListener(task -> onConfigFetched(remoteConfig, task));

        return remoteConfig;
    }

    /**
     * Activates fetched values only on success; a failed fetch leaves the current values in place.
     */
    private static void onConfigFetched(FirebaseRemoteConfig remoteConfig, Task task)
    {
        if (task.isSuccessful())
        {
            Log.d("AwesomeDrawingQuiz", "Remote config value fetched");
            remoteConfig.activateFetched();
        }
    }

    /**
     * Reads the reward amount key as a long and narrows it to int.
     */
    public int getRewardAmount()
    {
        return (int) remoteConfig.getLong("bog_reward_amount");
    }
}
