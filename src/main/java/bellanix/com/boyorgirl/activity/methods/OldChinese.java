/*
 * Runs a boy-or-girl guess in which the user picks the mother's age and conception month, then
 * taps a bundle image to reveal a result computed from the parity of those two values. Each reveal
 * spends one attempt from the "bundleAttempts" preference, which defaults to 5. When no attempts
 * remain, a dialog offers a rewarded video or an in-app purchase, and a one-minute countdown runs
 * whose start time is kept in "startTimerTime". Rewarded-ad callbacks add attempts back and reset
 * that start time, while the billing manager is created only while "purchasedUnlimitedBundles" is
 * unset. The interstitial, Chartboost and rewarded-ad objects are forwarded the activity's
 * lifecycle events.
 */
package bellanix.com.boyorgirl.activity.methods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.listener.LifecycleListener;
import bellanix.com.boyorgirl.activity.BaseActivity;
import bellanix.com.boyorgirl.adapter.FontAdapter;
import bellanix.com.boyorgirl.billing.BillingManager;
import bellanix.com.boyorgirl.billing.PurchaseManager;
import bellanix.com.boyorgirl.ui.AgeOptions;
import bellanix.com.boyorgirl.ui.AttemptsCountdown;
import bellanix.com.boyorgirl.ui.GetAttemptsDialog;
import bellanix.com.boyorgirl.ui.ShareDialog;

public class OldChinese extends BaseActivity implements RewardedVideoAdListener,LifecycleListener {
    private ImageView bundleImage, sideImage;
    private Button ageButton;
    private Button monthButton;
    private FontAdapter ageAdapter, monthAdapter;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Holds whichever picker dialog was shown last, so the age and month selection handlers can
     * dismiss it.
     */
    private Dialog dialog;
    private TextView chanceText, counterText;
    /**
     * Zero-based month, as Calendar.MONTH returns it, so January is 0; it feeds both the month
     * button label and isBoySign.
     */
    private int monthIndex = 0;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private RewardedVideoAd rewardedAd;
    private SharedPreferences prefs;
    public TextView timerText;
    private AttemptsCountdown countdownTimer;
    private FirebaseAnalytics analytics;
    /**
     * Last rewarded-ad load failure code, -1 until a failure arrives; onStopped reads it.
     */
    private int lastErrorCode = -1;
    private LinearLayout counterLayout;
    private BillingManager billing;
    /**
     * Monitor for the check-and-set of the loading flag in loadRewardedAd.
     */
    private final Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_old_chinese);
        counterLayout = findViewById(R.id.llCounterBack);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenScreen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "OldCheneez");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Five attempts is the default before anything is stored; the same default is repeated at
        // every read of this key.
        int attempts = prefs.getInt("bundleAttempts", 5);
        counterText = findViewById(R.id.tvCounter);
        counterText.setText("x" + attempts);
        counterLayout.setOnClickListener(this::onCounterClick);
        ageButton = findViewById(R.id.button2);
        ageAdapter = new FontAdapter(this, AgeOptions.ages);
        ageButton.setOnClickListener(this::showAgePicker);
        timerText = findViewById(R.id.tvTimer);
        // -1 means no start time was ever written; 0 is what onRewarded writes after a reward.
        long startTimerTime = prefs.getLong("startTimerTime", -1);
        long startT = TimeUnit.MILLISECONDS.toSeconds(startTimerTime);
        long currT = System.currentTimeMillis();
        long currTime = TimeUnit.MILLISECONDS.toSeconds(currT);
        // Elapsed whole seconds since the stored start; both times are truncated to seconds before
        // subtracting.
        long diffTime = (currTime - startT);
        // With no attempts left, a stored 0 starts a full 60000 ms countdown and records now as
        // its start; any other value except -1 resumes with the time remaining, e.g. a start 20 s
        // ago gives 60000 - 20 * 1000 = 40000 ms. A stored -1 starts no timer here.
        if (attempts == 0) {
            if (startTimerTime == 0) {
                countdownTimer = new AttemptsCountdown(this, 60000, 1000, timerText, counterText);
                prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                countdownTimer.start();
            } else {
                if (startTimerTime != -1) {
                    countdownTimer = new AttemptsCountdown(this, 60000 - diffTime * 1000, 1000, timerText, counterText);
                    countdownTimer.start();
                }
            }
        } else {
            timerText.setVisibility(View.GONE);
        }
        // Billing is set up only while the unlimited flag is unset; once it is set, refreshAds
        // hides the attempts counter and billing stays null.
        boolean isPurchasedBundles = prefs.getBoolean("purchasedUnlimitedBundles", false);
        if (!isPurchasedBundles) {
            PurchaseManager pm = new PurchaseManager(this);
            billing = new BillingManager(this, pm.getPurchaseListener());
        } else {
            refreshAds(false);
        }
        bundleImage = findViewById(R.id.imageView4);
        sideImage = findViewById(R.id.imageView3);
        chanceText = findViewById(R.id.textView6);
        chanceText.setVisibility(View.GONE);
        bundleImage.setOnClickListener(this::onChanceClick);
        monthAdapter = new FontAdapter(this, AgeOptions.getMonthNames(this));
        monthButton = findViewById(R.id.button3);
        monthButton.setTransformationMethod(null);
        // Defaults the month to the current month in the device time zone.
        monthIndex = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH);
        monthButton.setText(AgeOptions.getMonthNames(this)[monthIndex]);
        monthButton.setOnClickListener(this::showMonthPicker);
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());
        // The interstitial uses a separate "purchased" flag; when it is set, no ad is loaded and
        // no close listener is attached, so onBackPressed falls through to normal Back handling.
        boolean purchased = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("purchased", false);
        if (!purchased) {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial shown from onBackPressed ends the activity,
                    // completing the Back navigation the ad interrupted.
                    finish();
                }
            });
        }
        // The activity itself receives the rewarded-video callbacks, which drive the attempt
        // refill.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
    }

    private void onCounterClick(View v) {
        showPurchaseDialog();
    }

    private void showAgePicker(View v) {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCustomTitle(createStyledTextView(getString(R.string.woman_age)));
        ListView listView = dialogView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        listView.setAdapter(ageAdapter);
        listView.setOnItemClickListener(this::onAgeSelected);
        dialog = dialogBuilder.show();
    }

    private void onAgeSelected(AdapterView<?> parent, View view, int position, long id) {
        // The button text is parsed as the current age, so it must hold a plain integer.
        int currentAge = Integer.parseInt(ageButton.getText().toString());
        // List position 0 maps to age 16, position 1 to 17, and so on.
        int newAge = position + 16;
        // A changed age resets the screen to its unrevealed state and re-enables the bundle so a
        // new result can be drawn; picking the same age only closes the dialog.
        if (currentAge != newAge) {
            chanceText.setVisibility(View.GONE);
            bundleImage.setImageResource(R.drawable.selector_uzelok);
            bundleImage.setEnabled(true);
            sideImage.setImageResource(R.drawable.aist_do);
            ageButton.setText(newAge + "");
        }
        dialog.dismiss();
    }

    private void onChanceClick(View v) {
        // Re-reads the stored count on each tap rather than trusting the label, and refreshes the
        // label from it.
        int attemptsLeft = prefs.getInt("bundleAttempts", 5);
        counterText.setText("x" + attemptsLeft);
        boolean isPurchasedBundles = prefs.getBoolean("purchasedUnlimitedBundles", false);
        // Without the unlimited purchase and with no attempts left, the tap only logs an analytics
        // event and opens the attempts dialog; nothing is revealed or spent.
        if (!isPurchasedBundles && attemptsLeft <= 0) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Discover sex");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "OldChinese");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "no attempts");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            showPurchaseDialog();
            return;
        }
        bundleImage.setBackgroundResource(0);
        int resId;
        if (isBoySign()) {
            chanceText.setTextColor(getResources().getColor(R.color.aquamarine));
            chanceText.setText(getResources().getString(R.string.chance_boy));
            resId = R.drawable.boy;
        } else {
            chanceText.setTextColor(getResources().getColor(R.color.rose));
            chanceText.setText(getResources().getString(R.string.chance_girl));
            resId = R.drawable.girl;
        }
        bundleImage.setImageResource(resId);
        chanceText.setVisibility(View.VISIBLE);
        sideImage.setImageResource(R.drawable.aist_posle);
        // Disabling the bundle stops repeated taps from spending attempts until the age or month
        // changes and re-enables it.
        bundleImage.setEnabled(false);
        // Checked before the decrement, so the share dialog appears on the tap that takes the
        // count from 2 to 1, one second after the result is shown.
        if (attemptsLeft == 2) {
            ShareDialog shareDialog = new ShareDialog(this, resId);
            shareDialog.setCancelable(false);
            shareDialog.setCanceledOnTouchOutside(false);
            new Handler().postDelayed(() -> showQuietly(shareDialog), 1000);
        }
        // The count is decremented and stored even when the unlimited flag is set.
        attemptsLeft--;
        counterText.setText("x" + attemptsLeft);
        prefs.edit().putInt("bundleAttempts", attemptsLeft).commit();
    }

    /**
     * Called from a one-second delayed post, by which time the activity may no longer be able to
     * host the dialog.
     */
    private static void showQuietly(ShareDialog shareDialog) {
        try {
            shareDialog.show();
        } catch (Exception ignore) {
            // Failures to show the dialog are ignored.
        }
    }

    private void showMonthPicker(View v) {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCustomTitle(createStyledTextView(getString(R.string.month_of_conceiving)));
        ListView listView = dialogView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        listView.setAdapter(monthAdapter);
        listView.setOnItemClickListener(this::onMonthSelected);
        dialog = dialogBuilder.show();
    }

    private void onMonthSelected(AdapterView<?> parent, View view, int position, long id) {
        // Same reset as the age handler; the list position is used directly as the zero-based
        // month index.
        if (monthIndex != position) {
            chanceText.setVisibility(View.GONE);
            bundleImage.setImageResource(R.drawable.selector_uzelok);
            bundleImage.setEnabled(true);
            sideImage.setImageResource(R.drawable.aist_do);
            monthButton.setText(AgeOptions.getMonthNames(this)[position]);
            monthIndex = position;
        }
        dialog.dismiss();
    }

    /**
     * The attempts dialog cannot be closed by touch or by cancel; its key listener consumes every
     * key, and only Back closes it, after which onStarted refreshes the counter and timer.
     */
    void showPurchaseDialog() {
        final GetAttemptsDialog getAttemptsDialog = new GetAttemptsDialog(this, this, getRewardAmount());
        getAttemptsDialog.setCancelable(false);
        getAttemptsDialog.setCanceledOnTouchOutside(false);
        getAttemptsDialog.setOnKeyListener((dialog, keyCode, event) -> onKeyDialog(getAttemptsDialog, dialog, keyCode, event));
        getAttemptsDialog.show();
    }

    private boolean onKeyDialog(GetAttemptsDialog getAttemptsDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getAttemptsDialog.dismiss();
            onStarted();
        }
        // Returning true for every key keeps all keys, Back included, from reaching the dialog's
        // own handling.
        return true;
    }

    /**
     * Subtracts the age from 63 and adds the zero-based month, predicting a boy when the sum is
     * even. For age 25 in April (index 3), 63 - 25 = 38 and 38 + 3 = 41 is odd, so girl; the same
     * age in May gives 42, so boy.
     */
    boolean isBoySign() {
        int selectedAge = 63 - Integer.parseInt(ageButton.getText().toString());
        int sum = selectedAge + monthIndex;
        return sum % 2 == 0;
    }

    /**
     * Re-syncs the counter and countdown with the stored values and asks for a new rewarded ad
     * when none is loaded or loading.
     */
    @Override
    public void onStarted() {
        loadRewardedAd();
        int attempts = prefs.getInt("bundleAttempts", 5);
        counterText.setText("x" + attempts);

        long startTimerTime = prefs.getLong("startTimerTime", -1);
        long startT = TimeUnit.MILLISECONDS.toSeconds(startTimerTime);

        long currT = System.currentTimeMillis();
        long currTime = TimeUnit.MILLISECONDS.toSeconds(currT);

        long diffTime = (currTime - startT);
        if (attempts == 0) {
            timerText.setVisibility(View.VISIBLE);
            // Any running countdown is cancelled before a new one is built, so two timers never
            // update the same views.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // -1 (never stored) and 0 (reset after a reward) start a fresh timer. Any other stored
            // value is resumed as elapsed time.
            if (startTimerTime == -1 || startTimerTime == 0) {
                prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                countdownTimer = new AttemptsCountdown(this, 60000, 1000, timerText, counterText);
            } else {
                countdownTimer = new AttemptsCountdown(this, 60000 - diffTime * 1000, 1000, timerText, counterText);
            }
            countdownTimer.start();
        } else {
            timerText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the in-app purchase of "unlimited_attempts"; a billing response code above -1 is
     * treated as ready, and a null manager, which is the case once the unlimited flag is set,
     * gives the toast instead.
     */
    @Override
    public void onPaused() {
        if (billing != null && billing.getBillingResponseCode() > -1) {
            billing.launchPurchaseFlow("unlimited_attempts", "inapp", this);
        } else {
            Toast.makeText(this, "Billing not initialized", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the rewarded video if one is loaded, else a retry toast; a previous load failure with
     * code 2 adds an "Internet disabled" toast first.
     */
    @Override
    public void onStopped() {
        if (lastErrorCode == 2) {
            Toast.makeText(this, "Internet disabled", Toast.LENGTH_SHORT).show();
        }
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing the loading flag lets loadRewardedAd request again later.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        rewardedAdLoading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    /**
     * Loads the next video once one is closed, so another is ready for the next request.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedAd();
    }

    /**
     * Adds the reward amount to the stored count, e.g. 0 stored plus a reward of 3 gives 3, hides
     * the timer, and stores 0 as the start time so the next empty count starts a fresh full
     * countdown.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        int gift = getRewardAmount();
        int gotAttempts = prefs.getInt("bundleAttempts", 5) + gift;
        timerText.setVisibility(View.GONE);
        counterText.setText("x" + gotAttempts);
        prefs.edit().putInt("bundleAttempts", gotAttempts).putLong("startTimerTime", 0).commit();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Old Chinese");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, gift + " attempts");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobVideoMediation LeftApplication");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Old Chinese");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Clears the loading flag and keeps the code for onStopped before logging it.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardedAdLoading = false;
        lastErrorCode = errorCode;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobMediation failedToLoad");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Old Chinese");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed reason = " + errorCode);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Chartboost gets the first chance at the Back key; if it declines, a loaded interstitial is
     * shown instead of leaving, and its close listener finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (Chartboost.onBackPressed()) {
            // Back press was handled by Chartboost.
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedAd != null) {
            rewardedAd.resume(this);
        }
        Chartboost.onResume(this);
    }

    /**
     * The rewarded ad is paused before the superclass pause, while onResume resumes it after the
     * superclass call.
     */
    @Override
    public void onPause() {
        if (rewardedAd != null) {
            rewardedAd.pause(this);
        }
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    /**
     * Releases billing, stops the countdown and destroys the rewarded ad before the superclass
     * teardown; billing and the timer are null-checked because either may never have been created.
     */
    @Override
    public void onDestroy() {
        if (billing != null) {
            billing.destroy();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        rewardedAd.destroy(this);
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    /**
     * Called from onCreate, onStarted and after an ad closes, so the guard below is what keeps
     * these calls from overlapping.
     */
    private void loadRewardedAd() {
        synchronized (lock) {
            // rewardedAdLoading is set while a load is in flight. The loaded and failed callbacks clear
            // it, so repeated calls made before either arrives do not request a second load.
            if (!rewardedAdLoading && rewardedAd != null && !rewardedAd.isLoaded()) {
                rewardedAdLoading = true;
                rewardedAd.loadAd(AdUnitIds.getRewardedVideoId(), new AdRequest.Builder().build());
            }
        }
    }

    public void infoClick(View view) {
        showInfoDialog(this, getString(R.string.descr_chinese), getString(R.string.old_cheneez_btn));
    }

    /**
     * Hides the attempts counter once the unlimited flag is set; onCreate calls this when that
     * flag is already stored.
     */
    @Override
    public void refreshAds(boolean needLoad) {
        boolean isPurchasedBundles = preferences.getBoolean("purchasedUnlimitedBundles", false);
        if (isPurchasedBundles) {
            counterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when billing setup finishes; if a price check is pending, asks for details of the
     * "unlimited_attempts" product. The null check matters because billing exists only without the
     * unlimited purchase.
     */
    @Override
    public void onSetupComplete() {
        if (needsPriceCheck) {
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add("unlimited_attempts");
            if (billing != null) {
                billing.querySkuDetails(skuList, preferences);
            }
        }
    }
}
