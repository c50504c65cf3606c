/*
 * Predicts a baby's sex from three chosen months (the mother's, the father's and the month of
 * conceiving) by chaining two lookup tables. Each prediction spends one attempt from a stored
 * counter, which rewarded video ads or an in-app purchase can refill or lift. The month pickers
 * write motherMonth, fatherMonth and conceivingMonth and re-arm the result image; tapping that
 * image spends an attempt and shows boy, girl or both. The attempt count, the unlimited-purchase
 * flag and the countdown start time live in default SharedPreferences and are reread where they
 * are used rather than cached. When attempts hit zero, a one-minute AttemptsCountdown is started
 * from the stored start time, and Activity lifecycle calls are forwarded to the Chartboost and
 * AdMob rewarded SDKs.
 */
package bellanix.com.boyorgirl.activity.methods;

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
import bellanix.com.boyorgirl.activity.BaseActivity;
import bellanix.com.boyorgirl.adapter.FontAdapter;
import bellanix.com.boyorgirl.billing.BillingManager;
import bellanix.com.boyorgirl.billing.PurchaseManager;
import bellanix.com.boyorgirl.listener.LifecycleListener;
import bellanix.com.boyorgirl.ui.AgeOptions;
import bellanix.com.boyorgirl.ui.AttemptsCountdown;
import bellanix.com.boyorgirl.ui.FontUtils;
import bellanix.com.boyorgirl.ui.GetAttemptsDialog;
import bellanix.com.boyorgirl.ui.ShareDialog;

/**
 * The rewarded-video callbacks grant attempts and track load state. The LifecycleListener
 * callbacks (onStarted, onPaused, onStopped, onSetupComplete) are where this activity restarts the
 * countdown, launches the purchase, shows the rewarded ad and queries prices.
 */
public class JapanActivity extends BaseActivity implements RewardedVideoAdListener, LifecycleListener
{
    private SharedPreferences prefs;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * -1 until a rewarded load fails; afterwards it holds the failure code that onStopped checks.
     */
    private int lastErrorCode = -1;
    /**
     * Guards the check-then-set of rewardedAdLoading in loadRewardedAd.
     */
    private final Object lock = new Object();
    private InterstitialAd interstitialAd;
    private BillingManager billing;
    private TextView chanceText;
    private FirebaseAnalytics analytics;
    private FontAdapter monthAdapter;
    Button motherButton;
    Button fatherButton;
    Button conceivingButton;
    ImageView resultImage;
    ImageView stateImage;
    TextView timerText;
    private TextView counterText;
    AttemptsCountdown timer;
    AdRequest adRequest;
    private LinearLayout counterLayout;
    /**
     * Zero-based month indexes into both tables (0 to 11). The parents' months start at the first
     * month, while conceivingMonth is replaced by the current month in onCreate.
     */
    int motherMonth = 0;
    int fatherMonth = 0;
    int conceivingMonth = 0;

    // Row: mother's month, column: father's month; value is the 1-based row of sexOutcomeTable
    int[][] sexIndexTable = {
            {1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9},
            {10, 2, 6, 10, 2, 6, 10, 2, 6, 10, 2, 6},
            {7, 11, 3, 7, 11, 3, 7, 11, 3, 7, 11, 3},
            {4, 8, 12, 4, 8, 12, 4, 8, 12, 4, 8, 12},
            {1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9},
            {10, 2, 6, 10, 2, 6, 10, 2, 6, 10, 2, 6},
            {7, 11, 3, 7, 11, 3, 7, 11, 3, 7, 11, 3},
            {4, 8, 12, 4, 8, 12, 4, 8, 12, 4, 8, 12},
            {1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9},
            {10, 2, 6, 10, 2, 6, 10, 2, 6, 10, 2, 6},
            {7, 11, 3, 7, 11, 3, 7, 11, 3, 7, 11, 3},
            {4, 8, 12, 4, 8, 12, 4, 8, 12, 4, 8, 12},
    };
    // Column: month of conceiving; 1 = boy, 2 = girl, otherwise both
    int[][] sexOutcomeTable = {
            {0, 2, 2, 2, 1, 0, 0, 0, 1, 2, 1, 1},
            {1, 0, 2, 2, 2, 1, 0, 0, 0, 1, 2, 1},
            {0, 1, 0, 2, 2, 2, 1, 0, 0, 0, 1, 2},
            {2, 0, 1, 0, 2, 2, 2, 1, 0, 0, 0, 1},
            {1, 2, 0, 1, 0, 2, 2, 2, 1, 0, 0, 0},
            {0, 1, 2, 0, 1, 0, 2, 2, 2, 1, 0, 0},
            {0, 1, 2, 1, 1, 0, 0, 2, 0, 1, 2, 2},
            {0, 0, 1, 2, 1, 1, 0, 0, 2, 0, 1, 2},
            {0, 0, 0, 1, 2, 1, 1, 0, 0, 2, 0, 1},
            {1, 0, 0, 0, 1, 2, 1, 1, 0, 0, 2, 0},
            {0, 1, 0, 0, 0, 1, 2, 1, 1, 0, 0, 2},
            {2, 2, 1, 0, 0, 0, 1, 1, 2, 1, 0, 0}
    };

    private android.app.AlertDialog.Builder dialogBuilder;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_japan);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);

        motherButton = findViewById(R.id.button2);
        fatherButton = findViewById(R.id.button3);
        conceivingButton = findViewById(R.id.button4);
        chanceText = findViewById(R.id.textView6);
        resultImage = findViewById(R.id.imageView4);
        stateImage = findViewById(R.id.imageView3);
        timerText = findViewById(R.id.tvTimer);
        counterText = findViewById(R.id.tvCounter);
        counterLayout = findViewById(R.id.llCounterBack);
        ImageView info = findViewById(R.id.imageView5);

        FontUtils.setComicFont(this, motherButton);
        FontUtils.setComicFont(this, fatherButton);
        FontUtils.setComicFont(this, conceivingButton);
        FontUtils.setComicFont(this, (TextView) findViewById(R.id.textView));
        FontUtils.setComicFont(this, (TextView) findViewById(R.id.textView2));
        FontUtils.setComicFont(this, (TextView) findViewById(R.id.textView5));
        FontUtils.setComicFont(this, timerText);

        motherButton.setTransformationMethod(null);
        fatherButton.setTransformationMethod(null);
        conceivingButton.setTransformationMethod(null);

        info.setOnClickListener(view -> showDescription(view));

        // True means the unlimited bundle has not been bought. Billing is only created in that
        // case, so for buyers billing stays null and every later use checks for null.
        boolean arePurchasesEnabledAndInitialized = !prefs.getBoolean("purchasedUnlimitedBundles", false);
        if (arePurchasesEnabledAndInitialized) {
            final PurchaseManager purchaseManager = new PurchaseManager(this);
            billing = new BillingManager(this, purchaseManager.getPurchaseListener());
        } else {
            // For buyers, refreshAds hides the attempts counter.
            refreshAds(false);
        }

        counterLayout.setOnClickListener(view -> onCounterClick(view));

        // An install that has never stored a count starts with 5 attempts.
        int attemptsTemp = prefs.getInt("bundleAttempts", 5);
        long startTimeMilli = prefs.getLong("startTimerTime", -1);
        long startTime = TimeUnit.MILLISECONDS.toSeconds(startTimeMilli);
        long curTime = System.currentTimeMillis();
        long curTimeSec = TimeUnit.MILLISECONDS.toSeconds(curTime);
        long times = ((curTimeSec - startTime));
        counterText.setText("x" + attemptsTemp);
        // The countdown only matters at zero attempts. Example: a start stored 20 s ago gives
        // 60000 - 20 * 1000 = 40000 ms left on the timer.
        if (attemptsTemp == 0) {
            // A stored start of 0 gets a full minute, and the current time is saved as the new
            // start.
            if (startTimeMilli == 0) {
                timer = new AttemptsCountdown(this, 1000 * 60, 1000, timerText, counterText);
                prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                timer.start();
            } else if (startTimeMilli != -1) {
                //Условие если программу закрыли досрочно и игроку придеться ждать меньше чем 1 минца

                timer = new AttemptsCountdown(this, 1000 * 60 - times * 1000, 1000, timerText, counterText);
                timer.start();
            }
        } else {
            // With attempts left, the timer text is hidden.
            timerText.setVisibility(View.GONE);
        }

        // One adapter instance is shared by all three month pickers.
        monthAdapter = new FontAdapter(this, AgeOptions.getMonthNames(this));

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.MONTH is zero-based, which matches the list positions the pickers return, so
        // the button shows the current month's name.
        conceivingMonth = calendar.get(Calendar.MONTH);
        conceivingButton.setText(AgeOptions.getMonthNames(this)[conceivingMonth]);

        motherButton.setOnClickListener(view -> showMotherPicker(view));
        fatherButton.setOnClickListener(view -> showFatherPicker(view));
        conceivingButton.setOnClickListener(view -> showConceivingPicker(view));
        resultImage.setOnClickListener(view -> onResultClick(view));

        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());
        // This reads a different key ("purchased") than the unlimited-bundle flag, and it only
        // controls the interstitial.
        boolean arePurchasesEnabled = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("purchased", false);
        if (arePurchasesEnabled) {
            interstitialAd.loadAd(adRequest);
            // The interstitial calls finish() when closed, so once onBackPressed shows it,
            // dismissing the ad leaves the activity.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    finish();
                }
            });
        }

        // This activity is the listener, so load, failure and reward events arrive in the
        // callbacks below.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        // The first rewarded ad is requested up front, so it may already be loaded when the
        // attempts dialog asks for it.
        loadRewardedAd();
    }

    private void showDescription(View view)
    {
        showInfoDialog(this, getString(R.string.descr_japan), getString(R.string.japan_method));
    }

    private void onCounterClick(View view)
    {
        showPurchaseDialog();
    }

    private void showMotherPicker(View view)
    {
        // A new builder and view are made on every open. The dialog field keeps the latest one, so
        // the item handler dismisses the dialog that is showing.
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);

        TextView title = createStyledTextView(getString(R.string.month_of_mother));
        dialogBuilder.setCustomTitle(title);

        ListView list = dialogView.findViewById(R.id.list);

        dialogBuilder.setCancelable(true);
        list.setAdapter(monthAdapter);

        // The chosen list position becomes the mother's month index.
        list.setOnItemClickListener((parent, view1, position, id) -> onMotherMonthSelected(parent, view1, position, id));

        dialog = dialogBuilder.show();
    }

    private void onMotherMonthSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Picking the month already set changes nothing. A different month clears the shown
        // prediction, restores the before-result images and re-enables the result image, so a new
        // attempt can be spent.
        if (motherMonth != position) {
            chanceText.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.selector_uzelok);
            resultImage.setEnabled(true);
            stateImage.setImageResource(R.drawable.aist_do);
            motherButton.setText(AgeOptions.getMonthNames(this)[position]);
            motherMonth = position;
        }

        // The dialog closes in both cases.
        dialog.dismiss();
    }

    private void showFatherPicker(View view)
    {
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);

        TextView title = createStyledTextView(getString(R.string.month_of_father));
        dialogBuilder.setCustomTitle(title);

        ListView list = dialogView.findViewById(R.id.list);

        dialogBuilder.setCancelable(true);
        list.setAdapter(monthAdapter);

        // Same reset rule as the mother picker, applied to fatherMonth.
        list.setOnItemClickListener((parent, view1, position, id) -> onFatherMonthSelected(parent, view1, position, id));

        dialog = dialogBuilder.show();
    }

    private void onFatherMonthSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (fatherMonth != position) {
            chanceText.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.selector_uzelok);
            resultImage.setEnabled(true);
            stateImage.setImageResource(R.drawable.aist_do);
            fatherButton.setText(AgeOptions.getMonthNames(this)[position]);
            fatherMonth = position;
        }

        dialog.dismiss();
    }

    private void showConceivingPicker(View view)
    {
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);

        TextView title = createStyledTextView(getString(R.string.month_of_conceiving));
        dialogBuilder.setCustomTitle(title);

        ListView list = dialogView.findViewById(R.id.list);

        dialogBuilder.setCancelable(true);
        list.setAdapter(monthAdapter);

        // Same reset rule, applied to conceivingMonth.
        list.setOnItemClickListener((parent, view1, position, id) -> onConceivingMonthSelected(parent, view1, position, id));

        dialog = dialogBuilder.show();
    }

    private void onConceivingMonthSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (conceivingMonth != position) {
            chanceText.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.selector_uzelok);
            resultImage.setEnabled(true);
            stateImage.setImageResource(R.drawable.aist_do);
            conceivingButton.setText(AgeOptions.getMonthNames(this)[position]);
            conceivingMonth = position;
        }

        dialog.dismiss();
    }

    private void onResultClick(View view)
    {
        int attemptsTemp = prefs.getInt("bundleAttempts", 5);
        counterText.setText("x" + attemptsTemp);

        // True only when no unlimited purchase exists and no attempts remain. In that case the tap
        // is logged and the purchase dialog opens without computing or spending anything.
        boolean available = !prefs.getBoolean("purchasedUnlimitedBundles", false) && attemptsTemp <= 0;
        if (available) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Discover sex");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Japan");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "no attempts");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            showPurchaseDialog();
            return;
        }
        resultImage.setBackgroundResource(0);

        int resourceId;

        // Outcome 1 gives the boy text, image and colour, and 2 gives the girl ones. Any other
        // value, including 0, falls to the "both" branch.
        if (getChanceIndex() == 1) {
            chanceText.setTextColor(getResources().getColor(R.color.aquamarine));
            chanceText.setText(getResources().getString(R.string.chance_boy));
            resourceId = R.drawable.boy;
        } else if (getChanceIndex() == 2) {
            chanceText.setTextColor(getResources().getColor(R.color.rose));
            chanceText.setText(getResources().getString(R.string.chance_girl));
            resourceId = R.drawable.girl;
        } else {
            chanceText.setTextColor(getResources().getColor(R.color.violet));
            chanceText.setText(getResources().getString(R.string.chance_both));
            resourceId = R.drawable.oba;
        }

        chanceText.setVisibility(View.VISIBLE);
        resultImage.setImageResource(resourceId);
        stateImage.setImageResource(R.drawable.aist_posle);
        // Disabling the image stops the same inputs from spending another attempt; only a month
        // change re-enables it.
        resultImage.setEnabled(false);
        // The share dialog appears only on the tap made with exactly 2 stored attempts, which
        // leaves 1. It is posted 1000 ms later on the main thread.
        if (attemptsTemp == 2) {
            final ShareDialog resultDialog = new ShareDialog(this, resourceId);
            resultDialog.setCancelable(false);
            resultDialog.setCanceledOnTouchOutside(false);
            Handler handler = new Handler();
            handler.postDelayed(() -> showResultDialog(resultDialog), 1000);
        }
        // The count is decremented for unlimited buyers too; for them the counter view is hidden,
        // so the value is not seen.
        attemptsTemp = attemptsTemp - 1;
        counterText.setText("x" + attemptsTemp);
        // commit() writes synchronously, so the new count is stored before the next tap reads it.
        prefs.edit().putInt("bundleAttempts", attemptsTemp).commit();
    }

    /**
     * Runs one second after the result. Any exception from show(), such as one thrown once the
     * activity's window is gone, is ignored, so the delayed call cannot crash the app.
     */
    private static void showResultDialog(ShareDialog resultDialog)
    {
        try {
            resultDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void refreshAds(boolean enabled)
    {
        // Reads the inherited preferences field. It only hides the counter once the unlimited
        // bundle is bought and never shows it again.
        if (preferences.getBoolean("purchasedUnlimitedBundles", false))
            counterLayout.setVisibility(View.GONE);
    }

    int getChanceIndex()
    {
        // Example: mother index 0 and father index 1 give sexIndexTable[0][1] = 5. Then
        // sexOutcomeTable[4][0] for conceiving index 0 is 1, which means boy. Rows of the first
        // table repeat every four mothers and columns every three fathers.
        int sexIndex = sexIndexTable[motherMonth][fatherMonth];
        int sexOutcomeIndex = sexOutcomeTable[sexIndex - 1][conceivingMonth];
        return sexOutcomeIndex;
    }

    private void loadRewardedAd()
    {

        // The lock and rewardedAdLoading keep to one load request at a time. The flag is cleared when
        // the load succeeds or fails, which allows the next request.
        synchronized (lock) {
            if (!rewardedAdLoading && rewardedVideoAd != null) {
                // An ad that is already loaded is kept, not replaced by a new request.
                if (rewardedVideoAd.isLoaded()) {
                    return;
                }
                rewardedAdLoading = true;
                rewardedVideoAd.loadAd(AdUnitIds.getRewardedVideoId(), new AdRequest.Builder()
                        .build());
            }
        }
    }

    /**
     * Built with getRewardAmount() so the dialog can show how many attempts a video grants. Making
     * it non-cancelable leaves the key listener as the only way the back key closes it.
     */
    void showPurchaseDialog()
    {GetAttemptsDialog purchaseDialog = new GetAttemptsDialog(this, this,
            getRewardAmount());
        purchaseDialog.setCancelable(false);
        purchaseDialog.setCanceledOnTouchOutside(false);
        purchaseDialog.setOnKeyListener((dialog, keyCode, event) -> onPurchaseDialogKey(purchaseDialog, dialog, keyCode, event));
        purchaseDialog.show();
    }

    private boolean onPurchaseDialogKey(GetAttemptsDialog purchaseDialog, DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Back closes the dialog and calls onStarted to reload the ad, refresh the counter and
        // restart the countdown if needed. Returning true for every key stops the dialog's default
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            purchaseDialog.dismiss();
            onStarted();
        }
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Billing is null when the unlimited bundle was bought before this activity was created.
        if (billing != null) {
            billing.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        // The rewarded instance is released before super.onDestroy() and Chartboost's own
        // teardown.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        // Clearing the flag lets the next loadRewardedAd call run.
        rewardedAdLoading = false;
    }

    @Override
    public void onRewarded(RewardItem reward)
    {
        // The amount comes from getRewardAmount(), not from the RewardItem. Example: with 0 stored
        // and a reward amount of 3, 3 is saved and shown as "x3".
        int attemptsToAdd = getRewardAmount();
        int attempts = prefs.getInt("bundleAttempts", 5) + attemptsToAdd;

        // Attempts are back above zero, so the countdown text is hidden.
        timerText.setVisibility(View.GONE);
        counterText.setText("x" + attempts);
        prefs.edit().putInt("bundleAttempts", attempts).commit();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "JapanActivity");
        // The analytics item name records how many attempts were granted.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, attemptsToAdd + " attempts");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    }

    @Override
    public void onRewardedVideoStarted()
    {
    }

    @Override
    public void onRewardedVideoAdClosed()
    {

    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobVideoMediation LeftApplication");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "JapanActivity");
        // Logs that the user left the app from a rewarded video.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

    }

    @Override
    public void onRewardedVideoCompleted()
    {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        // A failure also clears the loading flag so a retry is possible, and the code is kept for
        // onStopped.
        rewardedAdLoading = false;
        lastErrorCode = errorCode;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobMediation failedToLoad");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "JapanActivity");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed reason = " + errorCode);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onStarted()
    {
        // Each call first requests a rewarded ad, unless one is loaded or loading, then refreshes
        // the counter from storage.
        loadRewardedAd();
        int attemptsTemp = prefs.getInt("bundleAttempts", 5);
        counterText.setText("x" + attemptsTemp);

        long startTimeMilli = prefs.getLong("startTimerTime", -1);
        long startTime = TimeUnit.MILLISECONDS.toSeconds(startTimeMilli);
        long curTime = System.currentTimeMillis();
        long curTimeSec = TimeUnit.MILLISECONDS.toSeconds(curTime);
        long times = ((curTimeSec - startTime));
        // An existing timer is cancelled before a new one is made, so two countdowns never drive
        // the same views.
        if (attemptsTemp == 0) {
            timerText.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
            }
            // With no stored start, or one reset to 0, record now and wait a full minute.
            if (startTimeMilli == -1 || startTimeMilli == 0) {
                prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                timer = new AttemptsCountdown(this, 1000 * 60, 1000, timerText, counterText);
            } else {
                // A stored start is resumed with the seconds still left out of the minute, as in
                // onCreate.
                timer = new AttemptsCountdown(this, 1000 * 60 - times * 1000, 1000, timerText, counterText);
            }
            timer.start();
        } else {
            timerText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaused()
    {
        // The purchase flow for "unlimited_attempts" starts only when billing exists and has
        // reported a response code of at least 0; otherwise a toast is shown.
        if (billing != null && billing.getBillingResponseCode() > -1) {
            String skuId = "unlimited_attempts";
            String type = "inapp";
            billing.launchPurchaseFlow(skuId, type, this);
        } else {
            Toast.makeText(this, "Billing not initialized", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Chartboost gets the back press first. Next a loaded interstitial is shown, which
        // finishes the activity on close, and only then does normal back handling run.
        if (Chartboost.onBackPressed())
            return;
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            super.onBackPressed();
    }

    public void infoClick(View v)
    {
        showInfoDialog(this, getString(R.string.descr_maya), getString(R.string.maya_method));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The rewarded SDK is resumed and paused in step with the activity.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        Chartboost.onResume(this);
    }

    @Override
    public void onPause()
    {
        // Pausing the rewarded SDK happens before super.onPause().
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onSetupComplete()
    {
        // needsPriceCheck and preferences are inherited. Only the unlimited-attempts SKU is
        // queried, and only when billing was created.
        if (needsPriceCheck) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("unlimited_attempts");

            if (billing != null) {
                billing.querySkuDetails(skuList, preferences);
            }
        }
    }

    @Override
    public void onStopped()
    {
        // A stored failure code of 2 adds an "Internet disabled" toast. Apart from that, the
        // rewarded ad is shown if loaded; otherwise a try-again toast appears, so two toasts can
        // follow each other.
        if (lastErrorCode == 2) {
            Toast.makeText(this, "Internet disabled", Toast.LENGTH_SHORT).show();
        }
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
    }
}
