/*
 * Modal dialog that offers more attempts by watching a video or buying unlimited attempts, or lets
 * the user close it. Each choice is logged to Firebase Analytics and reported to a
 * LifecycleListener as onStarted, onStopped or onPaused. When the stored "bundleAttempts" is 0, it
 * runs a 60-second AttemptsCountdown. The countdown's start time is kept in default
 * SharedPreferences, so reopening the dialog resumes the remaining time instead of restarting it.
 * The constructor prepares the animations, onCreate binds the views and reads prefs, and onStart
 * plays the entry animation on the content view that onCreate captured.
 */
package bellanix.com.boyorgirl.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

import bellanix.com.boyorgirl.App;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.listener.LifecycleListener;

public class GetAttemptsDialog extends Dialog implements View.OnClickListener {

    /**
     * The window's android.R.id.content view; set in onCreate and animated by onStart and by the
     * close click.
     */
    private View contentView;
    private AnimationSet modalInAnim;
    private AnimationSet modalOutAnim;
    private Animation appearAnim;
    private Animation disappearAnim;
    private Animation fadeAnim;
    private Context context;
    /**
     * Supplied by the caller and only displayed in tvCount; it is not read from or written to
     * prefs.
     */
    private int attemptsCount;
    private AttemptsCountdown attemptsTimer;
    private SharedPreferences prefs;
    /**
     * Receives onStarted when a timer is first started and on close or video; onStopped before
     * onStarted for video; onPaused for unlimited.
     */
    private LifecycleListener attemptsListener;

    private FirebaseAnalytics analytics;

    /**
     * Attached to appearAnim; when that animation ends it sleeps one second on the thread
     * delivering the callback.
     */
    Animation.AnimationListener delayedListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Attached to disappearAnim; it reacts to none of the callbacks.
     */
    Animation.AnimationListener idleListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_get_attempts);
        // Read here rather than in the constructor; the context field was set there and is reused
        // for fonts and the timer.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        TextView tvGetAttempts = findViewById(R.id.tvGetAttempts);
        TextView tvWatchVideo = findViewById(R.id.tbWatchVideo);
        TextView tvCount = findViewById(R.id.tvCount);
        TextView tvUnlimitedAttempts = findViewById(R.id.tvUnlimited);
        TextView tvTimerDescr = findViewById(R.id.tvTimerDescr);
        TextView tvTimer = findViewById(R.id.tvTimer);

        FontUtils.setButtonFont(context, tvGetAttempts);
        FontUtils.setButtonFont(context, tvWatchVideo);
        FontUtils.setButtonFont(context, tvCount);
        FontUtils.setButtonFont(context, tvUnlimitedAttempts);

        // For an attemptsCount of 3, the label reads " x 3".
        tvCount.setText(" x " + attemptsCount);

        String unlimitedPriceString = prefs.getString("unlimited_attempts_price", "");
        // An empty or absent price keeps the layout's own text for the unlimited option.
        if (!unlimitedPriceString.isEmpty()) {
            int fontSizeForMajor = getContext().getResources().getDimensionPixelSize(R.dimen.pro_version_title);
            int fontSizeForMinor = getContext().getResources().getDimensionPixelSize(R.dimen.pro_version_price);
            SpannableString major = new SpannableString(getContext().getString(R.string.unlimited));
            // The title and the price get separate absolute pixel sizes. They are joined by a
            // newline, so a stored price of "2.99" renders as the title over "(2.99)".
            major.setSpan(new AbsoluteSizeSpan(fontSizeForMajor), 0, getContext().getString(R.string.unlimited).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            String unlimitedPrice = "(" + unlimitedPriceString + ")";
            SpannableString minor = new SpannableString(unlimitedPrice);
            minor.setSpan(new AbsoluteSizeSpan(fontSizeForMinor), 0, unlimitedPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            CharSequence finalText = TextUtils.concat(major, "\n", minor);
            tvUnlimitedAttempts.setText(finalText);
        }

        FontUtils.setComicFont(context, tvTimerDescr);
        FontUtils.setComicFont(context, tvTimer);

        // Defaults to 5 when the key is absent, so a fresh install skips the timer branch.
        int bundleAtt = prefs.getInt("bundleAttempts", 5);

        long startTimerTime = prefs.getLong("startTimerTime", -1L);
        long nowTimerValue = System.currentTimeMillis();
        // Despite the name, this holds whole seconds: seconds now minus the stored start in
        // seconds. It is only used when a real start time exists.
        long diffInMills = TimeUnit.MILLISECONDS.toSeconds(nowTimerValue) - TimeUnit.MILLISECONDS.toSeconds(startTimerTime);

        if (bundleAtt == 0) {
            // Zero is written by AttemptsCountdown.onFinish and -1 is the read default. Both mean
            // no timer is pending, so a full minute starts and the current time is persisted.
            if (startTimerTime == 0 || startTimerTime == -1) {
                // With a null attempts view, finishing only updates prefs and the timer label.
                attemptsTimer = new AttemptsCountdown(context, 60000L, 1000L, tvTimer, null);
                prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                attemptsListener.onStarted();
            } else {
                // If the timer started 25 s ago, this runs for 60000 - 25000 = 35000 ms. Past 60 s
                // the length is not positive, and CountDownTimer.start calls onFinish at once,
                // granting the attempt.
                attemptsTimer = new AttemptsCountdown(context, 60000L - diffInMills * 1000L, 1000L, tvTimer, null);
            }
            attemptsTimer.start();
        } else {
            // With attempts left, the timer views are hidden and the dialog icon is replaced.
            tvTimer.setVisibility(View.GONE);
            tvTimerDescr.setVisibility(View.GONE);
            ImageView dialogIcon = findViewById(R.id.ivDialogIcon);
            dialogIcon.setImageResource(R.drawable.aist_i_deti);
        }

        // set click listeners
        CardView getUnlimitedAttempts = findViewById(R.id.cvUnlimitedAttempts);
        CardView watchVideo = findViewById(R.id.cvWatchVideo);
        getUnlimitedAttempts.setOnClickListener(this);
        watchVideo.setOnClickListener(this);
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        // The touch handlers return false, so the click listeners still receive the tap; they only
        // recolour the label while pressed.
        watchVideo.setOnTouchListener(((view, motionEvent) -> tintTextOnTouch(tvWatchVideo, view, motionEvent)));
        getUnlimitedAttempts.setOnTouchListener(((view, motionEvent) -> tintTextOnTouchInverse(tvUnlimitedAttempts, view, motionEvent)));

        contentView = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        analytics = FirebaseAnalytics.getInstance(App.getAppContext());
    }

    /**
     * Black text on press and white on release; the inverse variant below does the opposite for
     * the unlimited card.
     */
    private static boolean tintTextOnTouch(TextView textView, View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                textView.setTextColor(Color.BLACK);
                break;
            }
            case MotionEvent.ACTION_UP: {
                textView.setTextColor(Color.WHITE);
                break;
            }
        }
        return false;
    }

    private static boolean tintTextOnTouchInverse(TextView textView, View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                textView.setTextColor(Color.WHITE);
                break;
            }
            case MotionEvent.ACTION_UP: {
                textView.setTextColor(Color.BLACK);
                break;
            }
        }
        return false;
    }

    /**
     * Back cancels the dialog, but a touch outside it does not.
     */
    public GetAttemptsDialog(Context context, LifecycleListener attemptsListener, int attemptsCount) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.attemptsCount = attemptsCount;
        this.attemptsListener = attemptsListener;
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Both casts assume the modal_in and modal_out resources load as AnimationSet.
        modalInAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOutAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        appearAnim = AnimationUtils.loadAnimation(context, R.anim.anim_appear);
        disappearAnim = AnimationUtils.loadAnimation(context, R.anim.anim_disappear);

        appearAnim.setAnimationListener(delayedListener);
        disappearAnim.setAnimationListener(idleListener);

        // Runs only after the close click's exit animation.
        modalOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content so it does not flash back before the window goes away. The
                // dismissal is posted rather than run inside the animation callback.
                contentView.setVisibility(View.GONE);
                contentView.post(this::dismissDialog);
            }

            // Tells the listener onStarted before dismissing, matching the order of the video
            // branch.
            private void dismissDialog() {
                attemptsListener.onStarted();
                GetAttemptsDialog.super.dismiss();
            }
        });

        // Maps progress to window alpha over 120 ms; at interpolatedTime 0.25 the alpha is 0.75.
        fadeAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        fadeAnim.setDuration(120);
    }

    @Override
    public void onClick(View view) {
        // Close defers dismissal to modalOutAnim's end listener; the other two branches dismiss at
        // once without the exit animation.
        if (view.getId() == R.id.ivClose) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Bundle dialog");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Close click");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            contentView.startAnimation(modalOutAnim);
        } else if (view.getId() == R.id.cvWatchVideo) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Bundle dialog");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Get attempts click");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            // onStopped is called before onStarted, so a listener sees both in that order for a
            // video request.
            attemptsListener.onStopped();

            attemptsListener.onStarted();
            super.dismiss();
        } else if (view.getId() == R.id.cvUnlimitedAttempts) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Bundle dialog");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Unlimited attempts");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            // Only onPaused is reported for the unlimited option, followed by an immediate
            // dismissal.
            attemptsListener.onPaused();

            super.dismiss();
        }
    }

    @Override
    protected void onStart() {
        // Dialog runs onCreate before onStart, so contentView is already set; the entry animation
        // replays each time the dialog starts.
        contentView.startAnimation(modalInAnim);
    }
}
