/*
 * Screen where the user picks a blood group for a man and for a woman and sees a result image,
 * with the presenter holding the logic and calling back through the view methods here. Clicks on
 * the counter, result image and the two buttons go to the presenter, and the group dialogs report
 * the clicked list index back to it. A rewarded video ad is requested at start and after each
 * close, and its load, failure and reward events are passed on to the presenter. Back presses go
 * to Chartboost first, otherwise to the interstitial presenter, and the screen is left through
 * handleBackPressed or closeInterstitial.
 */
package bellanix.com.boyorgirl.activity.methods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.BaseActivity;
import bellanix.com.boyorgirl.billing.BillingManager;
import bellanix.com.boyorgirl.billing.PurchaseManager;
import bellanix.com.boyorgirl.ui.GetAttemptsDialog;
import bellanix.com.boyorgirl.ui.ShareDialog;
import bellanix.com.boyorgirl.listener.LifecycleListener;
import bellanix.com.boyorgirl.presentation.AdmobPresenter;
import bellanix.com.boyorgirl.presentation.BloodGroupPresenter;
import bellanix.com.boyorgirl.presentation.view.AdmobView;
import bellanix.com.boyorgirl.presentation.view.BloodGroupView;

public class BloodGroupActivity extends BaseActivity implements
        RewardedVideoAdListener,
        LifecycleListener,
        AdmobView,
        BloodGroupView {

    /**
     * Order matters: the dialogs pass the clicked position to the presenter, so 0 is O(I) and 3 is
     * AB(IV).
     */
    public static final String[] BLOOD_GROUP_NAMES = {"O(I)",
            "A(II)", "B(III)", "AB(IV)"};

    @BindView(R.id.tvCounter)
    TextView tvCounter;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.llCounterBack)
    LinearLayout llCounterBack;
    @BindView(R.id.imageView3)
    ImageView imageAist;
    @BindView(R.id.textView6)
    TextView textViewGender;
    @BindView(R.id.button2)
    Button buttonMan;
    @BindView(R.id.button3)
    Button buttonWoman;
    @BindView(R.id.imageView4)
    ImageView resultImageButton;

    /**
     * Called by the generated presenter binder rather than by this class, so it must stay
     * reachable from that package.
     */
    BloodGroupPresenter createBloodGroupPresenter() {
        return new BloodGroupPresenter(
                PreferenceManager.getDefaultSharedPreferences(this),
                FirebaseAnalytics.getInstance(this));
    }

    /**
     * Injected by the binder; nothing in this class assigns it.
     */
    BloodGroupPresenter presenter;

    AdmobPresenter createAdmobPresenter() {
        return new AdmobPresenter(new InterstitialAd(this),
                PreferenceManager.getDefaultSharedPreferences(this));
    }

    AdmobPresenter admobPresenter;

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Guards the check-and-set in loadRewardedAd.
     */
    private final Object lock = new Object();

    private BillingManager billing;
    /**
     * Stays -1 until a rewarded ad fails to load, then holds the last error code; onStopped shows
     * an "Internet disabled" toast when it is 2.
     */
    private int connectionState = -1;

    AlertDialog.Builder dialogBuilder;
    GetAttemptsDialog exitDialog;
    /**
     * Holds the most recent group dialog so hideDialog and onDestroy can dismiss it; each new
     * dialog overwrites it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blood_group);
        // Must run before the listener setup below, since the bound view fields are null until
        // then.
        ButterKnife.bind(this);

        // Uses presenter, so the binder must have injected it by this point.
        presenter.startTimer(false);
        presenter.onBundleClicked();

        llCounterBack.setOnClickListener(v -> onCounterClick(v));
        resultImageButton.setOnClickListener(v -> onResultClick(v));
        buttonMan.setOnClickListener(v -> onManClick(v));
        buttonWoman.setOnClickListener(v -> onWomanClick(v));

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load so the load callbacks reach this activity.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
    }

    private void onCounterClick(View v) {
        presenter.showVideoAdsDialog();
    }

    private void onResultClick(View v) {
        presenter.showResult();
    }

    private void onManClick(View v) {
        presenter.showManGroupDialog();
    }

    private void onWomanClick(View v) {
        presenter.showWomanGroupDialog();
    }

    /**
     * Maps each radio button id to one of four presenter selectors; an id not listed does nothing.
     */
    public void rBtnOnClick(View view) {
        switch (((RadioButton) view).getId()){
            case R.id.positiveGroupRBtnMan:
                presenter.selectHalfAFirst();
                break;
            case R.id.positiveGroupRBtnWoman:
                presenter.selectHalfBFirst();
                break;
            case R.id.negativeGroupRBtnMan:
                presenter.selectHalfASecond();
                break;
            case R.id.negativeGroupRBtnWoman:
                presenter.selectHalfBSecond();
                break;
        }
    }

    @Override
    public void showGroupTypeDialog(int type) {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCustomTitle(createStyledTextView(getString(type)));
        final ListView listView = dialogView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);

        // Copies the shared static array into its own list so the adapter never works on
        // BLOOD_GROUP_NAMES itself.
        List<String> groupNames = new ArrayList<>(Arrays.asList(BLOOD_GROUP_NAMES));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.row_layout, R.id.label11, groupNames);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> onWomanGroupSelected(parent, view, position, id));

        // show returns the created dialog, kept so it can be dismissed later.
        dialog = dialogBuilder.show();
    }

    private void onWomanGroupSelected(AdapterView<?> parent, View view, int position, long id) {
        presenter.onWomanGroupChosen(position);
    }

    @Override
    public void showGroupManDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCustomTitle(createStyledTextView(getString(R.string.blood_group_man)));
        final ListView listView = dialogView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);

        List<String> groupNames = new ArrayList<>(Arrays.asList(BLOOD_GROUP_NAMES));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.row_layout, R.id.label11, groupNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id)
                -> onManGroupSelected(parent, view, position, id));

        dialog = dialogBuilder.show();
    }

    private void onManGroupSelected(AdapterView<?> parent, View view, int position, long id) {
        presenter.onManGroupChosen(position);
    }

    @Override
    public void setTextAndColor(int text, int color) {
        // Both arguments are resource ids, resolved here into a color and a string.
        textViewGender.setTextColor(getResources().getColor(color));
        textViewGender.setText(getResources().getString(text));
        textViewGender.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideViewGender() {
        textViewGender.setVisibility(View.GONE);
    }

    @Override
    public void setResultImage(int res) {
        resultImageButton.setImageResource(res);
    }

    @Override
    public void initBilling() {
        PurchaseManager purchase = new PurchaseManager(this);
        billing = new BillingManager(this, purchase.getPurchaseListener());
    }

    @Override
    public void setBundleAttempts(int count) {
        // For example, a count of 3 shows "x3".
        String attempts = "x" + count;
        tvCounter.setText(attempts);
    }

    @Override
    public void hideTimer() {
        tvTimer.setVisibility(View.GONE);
    }

    @Override
    public void showVideoAdsDialog() {
        int amount = getRewardAmount();
        exitDialog = new GetAttemptsDialog(this, this, amount);
        // The dialog cannot be dismissed by touch or cancel; the key listener below is the only
        // way back out.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setOnKeyListener((dialog, keyCode, event) -> onExitKey(dialog, keyCode, event));
        exitDialog.show();
    }

    private boolean onExitKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for every key means the dialog consumes all keys; back dismisses it and
        // restarts the timer through onStarted.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog.dismiss();
            onStarted();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When Chartboost does not consume the back press, the interstitial presenter decides what
        // happens next.
        if (!Chartboost.onBackPressed()) {
            admobPresenter.showInterstitial();
        }
    }

    @Override
    public void handleBackPressed() {
        // Skips this class's override and runs the default back behaviour.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, the reverse of the resume order.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void disableResultImage() {
        resultImageButton.setEnabled(false);
    }

    @Override
    public void enableResultButton() {
        resultImageButton.setEnabled(true);
    }

    @Override
    public void setStorkResource(int res) {
        imageAist.setImageResource(res);
    }

    @Override
    public void hideDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showShareDialog(int rewardAmount) {
        ShareDialog shareDialog = new ShareDialog(this, rewardAmount);
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        // Shown after a 1000 ms delay; exceptions from show, for example when the window is
        // already gone, are swallowed.
        new Handler().postDelayed(() -> {
            try {
                shareDialog.show();
            } catch (Exception ignored) {
            }
        }, 1000);
    }

    @Override
    public void onStarted() {
        // startTimer(true) here, where onCreate passes false.
        presenter.startTimer(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            billing.destroy();
        }
        // No null check here; this relies on onCreate having created the ad.
        rewardedVideoAd.destroy(this);
        Chartboost.onDestroy(this);

        if (dialog != null) {
            // The dismiss listener is removed first so no listener runs while the activity is
            // being destroyed.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    @Override
    public void setButtonManText(String text) {
        buttonMan.setText(text);
    }

    @Override
    public void setBtnWomanText(String text) {
        buttonWoman.setText(text);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A finished load is reported to the presenter.
        presenter.onAdLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Asks for a fresh ad once one closes. loadRewardedAd requests a load only while
        // presenter.adPending is false.
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        presenter.addAttemptsReward();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        presenter.onVideoLeftApplication();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Kept for onStopped before the presenter is told about the failure.
        connectionState = errorCode;
        presenter.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onListItemClick() {

    }

    /**
     * Calls are serialized on lock. presenter.adPending is set before loadAd, so two overlapping
     * calls never issue two requests.
     */
    private void loadRewardedAd() {
        synchronized(lock) {
            // Also skipped when an ad is already loaded and waiting to be shown.
            if (!presenter.adPending && rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
                presenter.adPending = true;
                rewardedVideoAd.loadAd(AdUnitIds.getRewardedVideoId(),
                        new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Shows the description text with the button's label as the info dialog content.
     */
    public void infoClick(View view) {
        showInfoDialog(this, getString(R.string.descr_by_parents_blood),
                getString(R.string.blood_group_btn));
    }

    @Override
    public void onPaused() {
        // A response code above -1 is taken to mean billing is ready, and only then the in-app
        // purchase of "unlimited_attempts" is started.
        if (billing != null && billing.getBillingResponseCode() > -1) {
            billing.launchPurchaseFlow("unlimited_attempts", "inapp", this);
        } else {
            Toast.makeText(this, "Billing not initialized", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setTimerTime(String time) {
        if (tvTimer.getVisibility() != View.VISIBLE) {
            tvTimer.setVisibility(View.VISIBLE);
        }
        tvTimer.setText(time);
    }

    @Override
    public void onStopped() {
        // The connection toast can appear together with either branch below.
        if (connectionState == 2) {
            Toast.makeText(this, "Internet disabled", Toast.LENGTH_SHORT).show();
        }
        // Plays the ad if one is ready; otherwise asks the user to try again.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSetupComplete() {
        // needsPriceCheck and preferences are inherited fields; price details are only queried
        // when the flag is set and billing exists.
        if (needsPriceCheck) {
            List<String> skuList = new ArrayList<>();
            skuList.add("unlimited_attempts");
            if (billing != null) {
                billing.querySkuDetails(skuList, preferences);
            }
        }
    }

    @Override
    public void hideCounter() {
        llCounterBack.setVisibility(View.GONE);
    }

    @Override
    public void refreshAds(boolean firstRun) {
        // firstRun is not used; the counter is hidden once the unlimited purchase flag is stored.
        if (preferences.getBoolean("purchasedUnlimitedBundles", false)) {
            llCounterBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeInterstitial() {
        // Ends the screen once the interstitial presenter reports it closed.
        finish();
    }
}
