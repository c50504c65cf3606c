/*
 * Adapts a CountDownTimer to a ValueListener. Each tick passes the whole seconds left to onValue,
 * and the finish calls onDone.
 */
package bellanix.com.boyorgirl.ui;

import android.os.CountDownTimer;

import bellanix.com.boyorgirl.listener.ValueListener;

public class CallbackCountdown extends CountDownTimer {

    private ValueListener listener;

    public CallbackCountdown(long millisInFuture, long countDownInterval, ValueListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates, so 2999 ms reports 2; the int cast only narrows a value bounded by the timer
        // length.
        long secondsLeft = millisUntilFinished / 1000;
        listener.onValue((int) secondsLeft);
    }

    @Override
    public void onFinish() {
        listener.onDone();
    }

}
