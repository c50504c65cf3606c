/*
 * Dialog with a title, an optional custom image and a share row whose icon pulses while the dialog
 * is shown. Title and image values can be supplied before onCreate; they are stored and applied
 * once the views exist. Tapping share dismisses the dialog and disables the row for two seconds.
 * It then sends an image/jpg ACTION_SEND intent through ShareHelper. Close plays the modal-out
 * animation and dismisses when it ends. Both clicks log a Firebase Analytics SELECT_CONTENT event.
 */
package bellanix.com.boyorgirl.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import bellanix.com.boyorgirl.App;
import bellanix.com.boyorgirl.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private int imageRes;
    private TextView titleView;
    private String title;
    private AnimationSet modalInAnim;
    private AnimationSet modalOutAnim;
    private Animation appearAnim;
    private Animation disappearAnim;
    private Animation fadeAnim;
    private ImageView customImageView;
    private ImageView shareImageView;
    private Context context;

    private FirebaseAnalytics analytics;

    /**
     * After the appear animation ends, this starts the disappear animation one second later.
     */
    Animation.AnimationListener delayedDisappearListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            new Handler().postDelayed(() -> shareImageView.startAnimation(disappearAnim), 1000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Attached to disappearAnim, so each fade-out restarts the appear animation. Together with the
     * listener above, the icon cycles appear, pause one second, disappear, appear.
     */
    Animation.AnimationListener appearListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            shareImageView.startAnimation(appearAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alert_dialog);
        // Scales from zero to full size, pivoting at the left edge and bottom of the view;
        // fill-after keeps the final scale.
        final Animation scale = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scale.setFillAfter(true);

        ImageView close = findViewById(R.id.ivClose);
        close.setOnClickListener(this);

        LinearLayout shareLayout = findViewById(R.id.llShare);
        shareLayout.setOnClickListener(this);
        // The handler returns false, so the click listener still runs; it only recolours the title
        // while pressed.
        shareLayout.setOnTouchListener(((view, motionEvent) -> tintTitleOnTouch(view, motionEvent)));

        contentView = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        titleView = findViewById(R.id.title_text);
        FontUtils.setComicFont(context, titleView);
        customImageView = findViewById(R.id.custom_image);
        shareImageView = findViewById(R.id.ivShare);
        // Applies the title and image given before the views existed; setImage makes the custom
        // image visible with the constructor's resource.
        setTitle(title);
        setImage(imageRes);

        analytics = FirebaseAnalytics.getInstance(App.getAppContext());
    }

    private boolean tintTitleOnTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                titleView.setTextColor(Color.BLACK);
                break;
            }
            case MotionEvent.ACTION_UP: {
                titleView.setTextColor(Color.WHITE);
                break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share dialog");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Close click");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            contentView.startAnimation(modalOutAnim);
        } else if (view.getId() == R.id.llShare) {
            // Dismisses first; logging and the share launch still run afterwards in this handler.
            super.dismiss();

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share dialog");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Share click");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            // re-enable the share button after a short delay
            view.setEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(() -> enableView(view), 2000);

            // The intent carries only an action and a MIME type here; ShareHelper.shareApp
            // receives it together with the context and 0.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpg");
            ShareHelper.shareApp(sendIntent, context, 0);
        }
    }

    /**
     * Run by the Handler two seconds after a share click.
     */
    private static void enableView(View view) {
        view.setEnabled(true);
    }

    public ShareDialog(Context context, int imageRes) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.imageRes = imageRes;
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        modalInAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOutAnim = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        appearAnim = AnimationUtils.loadAnimation(context, R.anim.anim_appear);
        disappearAnim = AnimationUtils.loadAnimation(context, R.anim.anim_disappear);

        appearAnim.setAnimationListener(delayedDisappearListener);
        disappearAnim.setAnimationListener(appearListener);

        // Hides the content, then posts the dismissal so it runs after this animation callback
        // returns.
        modalOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                contentView.post(this::dismissDialog);
            }

            private void dismissDialog() {
                ShareDialog.super.dismiss();
            }
        });

        // Fades the window alpha linearly from 1 to 0 over 120 ms.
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
    protected void onStart() {
        // Starts the dialog entry and the icon's appear/disappear cycle together.
        contentView.startAnimation(modalInAnim);
        shareImageView.startAnimation(appearAnim);
    }

    @Override
    protected void onStop() {
        // Clears the icon's running animation before the dialog stops.
        shareImageView.clearAnimation();
        super.onStop();
    }

    /**
     * A null title is ignored. Before onCreate, titleView is null, so the value is only stored.
     * Returns this for chaining.
     */
    public ShareDialog setTitle(String title) {
        this.title = title;
        if (titleView != null && this.title != null) {
            titleView.setText(this.title);
        }
        return this;
    }

    /**
     * Does not store the id. Before onCreate the call has no effect, and onCreate applies the
     * constructor's imageRes instead.
     */
    public ShareDialog setImage(int imageRes) {
        if (customImageView != null) {
            customImageView.setVisibility(View.VISIBLE);
            customImageView.setImageResource(imageRes);
        }
        return this;
    }
}
