/*
 * Runs a countdown whose ticks show the remaining seconds as "00:SS" in a timer label, and whose
 * finish grants one attempt through the default SharedPreferences. On finish, the grant happens
 * only when the stored "bundleAttempts" value is 0. In that case it writes 1 attempt and resets
 * "startTimerTime" to 0, so GetAttemptsDialog starts a fresh timer the next time attempts run out.
 * It also updates an optional attempts label and logs a Firebase Analytics SELECT_CONTENT event.
 */
package bellanix.com.boyorgirl.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import bellanix.com.boyorgirl.App;

public class AttemptsCountdown extends CountDownTimer {

    private TextView timerView;
    /**
     * May be null; GetAttemptsDialog passes null, and onFinish checks for it before writing.
     */
    private TextView attemptsView;
    /**
     * Used only to reach the default SharedPreferences in onFinish.
     */
    private Context context;

    public AttemptsCountdown(Context context, long millisInFuture, long countDownInterval, TextView timerView, TextView attemptsView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.timerView = timerView;
        this.attemptsView = attemptsView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 45999 ms shows 45 and 7200 ms shows 7.
        long secondsLeft = millisUntilFinished / 1000;
        this.timerView.setText("00:" + secondsLeft);
        // Pads single digits with a leading zero, so 7 seconds becomes "00:07" rather than "00:7".
        if (secondsLeft < 10) {
            this.timerView.setText("00:0" + secondsLeft);
        }
    }

    @Override
    public void onFinish() {
        this.timerView.setText("00:00");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0 here, so a device with no stored count also gets the grant; any
        // nonzero count leaves prefs untouched.
        if (prefs.getInt("bundleAttempts", 0) == 0) {
            if (attemptsView != null) {
                this.attemptsView.setText("x1");
            }

            // commit() writes synchronously, so a dialog opened right after finish reads 1 attempt
            // and a start time of 0.
            prefs.edit().putInt("bundleAttempts", 1)
                    .putLong("startTimerTime", 0L)
                    .commit();

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "1 attempts");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "From timer");

            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
}
