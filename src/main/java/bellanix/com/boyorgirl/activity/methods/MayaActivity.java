/*
 * Runs a screen that predicts a baby's sex from the mother's age and the year of conception. Each
 * prediction spends one attempt from the "bundleAttempts" count in default shared preferences, and
 * more can come from a rewarded video or an in-app purchase. The age and year buttons open list
 * dialogs, and a changed pick resets the result view. Tapping the main image parses both button
 * texts, picks boy or girl by parity, shows the result and lowers the stored count. The button
 * texts are the only record of the current choice. Rewarded video, interstitial and Chartboost
 * calls follow the activity lifecycle, and LifecycleListener callbacks load or show a video, start
 * billing or refresh the counter.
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

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.activity.BaseActivity;
import bellanix.com.boyorgirl.adapter.FontAdapter;
import bellanix.com.boyorgirl.listener.LifecycleListener;
import bellanix.com.boyorgirl.billing.BillingManager;
import bellanix.com.boyorgirl.billing.PurchaseManager;
import bellanix.com.boyorgirl.ui.AgeOptions;
import bellanix.com.boyorgirl.ui.AttemptsCountdown;
import bellanix.com.boyorgirl.ui.GetAttemptsDialog;
import bellanix.com.boyorgirl.ui.ShareDialog;

public class MayaActivity extends BaseActivity implements RewardedVideoAdListener, LifecycleListener {

    private Button ageButton;
    private Button yearButton;
    /**
     * Holds the age or year picker currently shown; each item-click handler dismisses it, and
     * opening a new picker overwrites the reference.
     */
    private Dialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private FontAdapter ageAdapter;
    private FontAdapter yearAdapter;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private FirebaseAnalytics analytics;
    private TextView resultText;
    private ImageView mainImage;
    private ImageView secondImage;
    private TextView attemptsCounter;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Stays -1 until a rewarded video fails to load, then keeps the last failure code; onStopped
     * treats code 2 as no internet.
     */
    private int errorCode = -1;
    /**
     * Countdown returned by updateCountdown; it is replaced on each onStarted and cancelled in
     * onDestroy.
     */
    private AttemptsCountdown timerHelper;
    private TextView timerView;
    private BillingManager billingHelper;
    /**
     * Default shared preferences holding "bundleAttempts" (read as 5 when absent) and
     * "purchasedUnlimitedBundles".
     */
    private SharedPreferences preferences3;
    private LinearLayout counterLayout;
    /**
     * Guards the check-and-set of rewardedAdLoading in loadRewardedVideo.
     */
    private final Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made fullscreen before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_maya);
        preferences3 = PreferenceManager.getDefaultSharedPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);
        ageButton = findViewById(R.id.button2);
        yearButton = findViewById(R.id.button3);
        resultText = findViewById(R.id.textView6);
        mainImage = findViewById(R.id.imageView4);
        secondImage = findViewById(R.id.imageView3);
        attemptsCounter = findViewById(R.id.tvCounter);
        counterLayout = findViewById(R.id.llCounterBack);
        timerView = findViewById(R.id.tvTimer);
        // onAgeSelected turns a list position back into an age as 16 + position, so row 0 of this
        // adapter is read as age 16.
        ageAdapter = new FontAdapter(this, AgeOptions.ages);
        yearAdapter = new FontAdapter(this, AgeOptions.getYears());
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currentYear = calendar.get(Calendar.YEAR);
        // The year button starts at the current year in the default time zone; showYearDialog
        // searches the year list for this text.
        yearButton.setText(currentYear + "");
        // Billing is set up only while unlimited attempts are not bought; otherwise billingHelper
        // stays null, which onPaused, onSetupComplete and onDestroy check, and refreshAds hides
        // the counter.
        if (!preferences3.getBoolean("purchasedUnlimitedBundles", false))
            billingHelper = new BillingManager(this, new PurchaseManager(this).getPurchaseListener());
        else refreshAds(false);
        counterLayout.setOnClickListener(v -> onCounterClick(v));
        int attempts = preferences3.getInt("bundleAttempts", 5);
        attemptsCounter.setText("x" + attempts);
        // The countdown starts from the stored count right away, and onStarted builds it again
        // later.
        timerHelper = updateCountdown(preferences3, attempts, timerView, timerHelper, attemptsCounter);
        ageButton.setOnClickListener(v -> showAgeDialog(v));
        yearButton.setOnClickListener(v -> showYearDialog(v));
        mainImage.setOnClickListener(v -> onChanceClick(v));

        adRequest = new AdRequest.Builder()
                .build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());
        // The interstitial loads only when "purchased" is false; its close listener finishes the
        // activity, so a back press that shows the ad leaves the screen once the ad is closed.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("purchased", false)) {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        }

        // The listener is set before the first load so the loaded or failed callback can clear
        // rewardedAdLoading.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideo();
    }

    private void onCounterClick(View v) {
        showPurchaseDialog();
    }

    private void showAgeDialog(View view) {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);
        TextView tView = createStyledTextView(getString(R.string.woman_age));
        dialogBuilder.setCustomTitle(tView);
        final ListView listView = dialogView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        listView.setAdapter(ageAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> onAgeSelected(parent, v, position, id));
        dialog = dialogBuilder.show();
    }

    private void onAgeSelected(AdapterView parent, View v, int position, long id) {
        // The current age is parsed from the button text. If the pick differs, the result is
        // hidden and the main image re-enabled so a new prediction can be made. The same pick only
        // closes the dialog. Example: position 9 gives age 25.
        int currentAge = Integer.parseInt(ageButton.getText().toString());
        int selectedAge = 16 + position;
        if (currentAge != selectedAge) {
            resultText.setVisibility(View.GONE);
            mainImage.setImageResource(R.drawable.selector_uzelok);
            mainImage.setEnabled(true);
            secondImage.setImageResource(R.drawable.aist_do);
            ageButton.setText(selectedAge + "");
        }
        dialog.dismiss();
    }

    private void showYearDialog(View view) {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom, null);
        dialogBuilder.setView(dialogView);
        TextView tView = createStyledTextView(getString(R.string.year_of_conceiving));
        dialogBuilder.setCustomTitle(tView);
        final ListView listView = dialogView.findViewById(R.id.list);
        dialogBuilder.setCancelable(true);
        listView.setAdapter(yearAdapter);
        int itemSelectedPos = 0;
        int selectedYear = Integer.parseInt(yearButton.getText().toString());
        // Compares strings to find the row of the year shown on the button so the list opens
        // scrolled to it; when no row matches, the position stays 0.
        for (int i = 0; i < AgeOptions.getYears().length; i++) {
            if (AgeOptions.getYears()[i].equals(selectedYear + "")) {
                itemSelectedPos = i;
                break;
            }
        }
        listView.setSelection(itemSelectedPos);
        listView.setOnItemClickListener((parent, v, position, id) -> onYearSelected(parent, v, position, id));
        dialog = dialogBuilder.show();
    }

    private void onYearSelected(AdapterView parent, View v, int position, long id) {
        String yearVal = yearButton.getText().toString();
        // Mirrors onAgeSelected but compares year strings rather than ints; an unchanged year only
        // closes the dialog.
        String selectedVal = AgeOptions.getYears()[position] + "";
        if (!yearVal.equals(selectedVal)) {
            resultText.setVisibility(View.GONE);
            mainImage.setImageResource(R.drawable.selector_uzelok);
            mainImage.setEnabled(true);
            secondImage.setImageResource(R.drawable.aist_do);
            yearButton.setText(AgeOptions.getYears()[position] + "");
        }
        dialog.dismiss();
    }

    private void onChanceClick(View v) {
        // The count is read fresh from preferences on each tap, so changes from onRewarded or
        // other screens are seen.
        int currentBundles = preferences3.getInt("bundleAttempts", 5);
        attemptsCounter.setText("x" + currentBundles);
        // A prediction is blocked only when unlimited attempts are not bought and the count is
        // zero or less; the event is logged and the purchase dialog opens without touching the
        // count.
        if (!preferences3.getBoolean("purchasedUnlimitedBundles", false) && (currentBundles <= 0)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Discover sex");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Maya");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "no attempts");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            showPurchaseDialog();
            return;
        }

        mainImage.setBackgroundResource(0);
        int imageRes;
        if (isBoyChance()) {
            resultText.setTextColor(getResources().getColor(R.color.aquamarine));
            resultText.setText(getResources().getString(R.string.chance_boy));
            imageRes = R.drawable.boy;
        } else {
            resultText.setTextColor(getResources().getColor(R.color.rose));
            resultText.setText(getResources().getString(R.string.chance_girl));
            imageRes = R.drawable.girl;
        }
        resultText.setVisibility(View.VISIBLE);
        mainImage.setImageResource(imageRes);
        secondImage.setImageResource(R.drawable.aist_posle);
        // Disabling the image allows one prediction per age and year pair until a picker changes a
        // value and re-enables it.
        mainImage.setEnabled(false);
        // The share dialog appears on the tap that starts from 2 attempts, leaving 1, and is
        // posted one second later.
        if (currentBundles == 2) {
            final ShareDialog shareDialog = new ShareDialog(this, imageRes);
            shareDialog.setCancelable(false);
            shareDialog.setCanceledOnTouchOutside(false);
            new Handler().postDelayed(() -> showDialogSafely(shareDialog), 1000);
        }
        // The count drops even with unlimited attempts bought and may then go below zero, since
        // the gate above skips the check in that case.
        currentBundles--;
        attemptsCounter.setText("x" + currentBundles);
        // commit writes synchronously, so the next read in onChanceClick or onStarted sees the new
        // value.
        preferences3.edit().putInt("bundleAttempts", currentBundles).commit();
    }

    private static void showDialogSafely(ShareDialog shareDialog) {
        try {
            // Any exception from show is swallowed, so a dialog posted after the activity has gone
            // away fails without a crash.
            shareDialog.show();
        } catch (Exception ignored) {
        }
    }

    void showPurchaseDialog() {
        // getRewardAmount is passed in, and onRewarded adds the same amount. The dialog cannot be
        // cancelled by touch, and the back key is routed to onDialogKey.
        GetAttemptsDialog dialog = new GetAttemptsDialog(this, this, getRewardAmount());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((d, c, event) -> onDialogKey(dialog, d, c, event));
        dialog.show();
    }

    /**
     * Returns true for every key, so the dialog consumes all keys. On back it dismisses itself and
     * calls onStarted to reload the video and refresh the counter and countdown.
     */
    private boolean onDialogKey(GetAttemptsDialog dialog, DialogInterface d, int c, KeyEvent event) {
        if (c == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            onStarted();
        }
        return true;
    }

    // A boy when the parities of the age and the year differ
    boolean isBoyChance() {
        int age = Integer.parseInt(ageButton.getText().toString());
        int year = Integer.parseInt(yearButton.getText().toString());
        // Example: age 25 and year 2024 meet both clauses, so boy. Age 24 with 2024 fails the
        // first clause, and age 25 with 2025 fails the second, so both give girl.
        return (age % 2 != 0 || year % 2 != 0)
                && (age % 2 == 0 || year % 2 == 0);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Clearing the flag lets the next loadRewardedVideo call send a request again.
        rewardedAdLoading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new load is requested after each close so a video is ready for the next request of
        // more attempts.
        loadRewardedVideo();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The added amount comes from getRewardAmount, not from rewardItem. Example: a stored 0
        // with a reward of 3 shows x3, and the countdown view is hidden.
        int reward = getRewardAmount();
        int currentBundles = preferences3.getInt("bundleAttempts", 5) + reward;
        attemptsCounter.setText("x" + currentBundles);
        timerView.setVisibility(View.GONE);
        preferences3.edit().putInt("bundleAttempts", currentBundles).commit();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "MayaActivity");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, reward + " attempts");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobVideoMediation LeftApplication");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "MayaActivity");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        rewardedAdLoading = false;
        // The code is kept for onStopped and also logged as the failure reason.
        errorCode = i;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobMediation failedToLoad");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "MayaActivity");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed reason = " + i);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void loadRewardedVideo() {
        // rewardedAdLoading marks a request in flight. It is set here and cleared by the loaded or
        // failed callback, so repeated calls from onCreate, onStarted and ad close send at most
        // one request at a time.
        synchronized (lock) {
            // A video that is already loaded is kept rather than replaced, and nothing is
            // requested while the instance is null.
            if (!rewardedAdLoading && rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
                rewardedAdLoading = true;
                rewardedVideoAd.loadAd(AdUnitIds.getRewardedVideoId(), new AdRequest.Builder().build());
            }
        }
    }

    @Override
    public void onStarted() {
        // Reloads the video if needed, then re-reads the count and rebuilds the countdown, passing
        // the old timerHelper into updateCountdown.
        loadRewardedVideo();
        int currentBundles = preferences3.getInt("bundleAttempts", 5);
        attemptsCounter.setText("x" + currentBundles);
        timerHelper = updateCountdown(preferences3, currentBundles, timerView, timerHelper, attemptsCounter);
    }

    @Override
    public void onPaused() {
        // Starts the purchase of "unlimited_attempts" only when billing exists and its response
        // code is above -1. Otherwise, including when unlimited attempts are already bought and
        // billingHelper is null, only a toast appears.
        if (billingHelper != null && billingHelper.getBillingResponseCode() > -1)
            billingHelper.launchPurchaseFlow("unlimited_attempts", "inapp", this);
        else
            Toast.makeText(this, "Billing not initialized", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStopped() {
        // Error code 2 adds an extra toast, and then a loaded video is shown or a try-again toast
        // appears, so two toasts can appear in a row.
        if (errorCode == 2)
            Toast.makeText(this, "Internet disabled", Toast.LENGTH_SHORT).show();
        if (rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
        else
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetupComplete() {
        // SKU details for "unlimited_attempts" are queried only when needsPriceCheck is set and
        // billing exists, and the preferences object is passed in with them.
        if (needsPriceCheck) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("unlimited_attempts");
            if (billingHelper != null)
                billingHelper.querySkuDetails(strings, preferences);
        }
    }

    @Override
    public void refreshAds(boolean noAds) {
        // The noAds argument is not read; only the stored "purchasedUnlimitedBundles" flag decides
        // whether the counter is hidden.
        if (preferences.getBoolean("purchasedUnlimitedBundles", false)) {
            counterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Billing, the countdown and the rewarded video are released before super.onDestroy, and
        // Chartboost is told afterwards.
        if (billingHelper != null)
            billingHelper.destroy();
        if (timerHelper != null)
            timerHelper.cancel();
        rewardedVideoAd.destroy(this);
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets the first chance to consume back. Next a loaded interstitial is shown
        // and finishes the activity when closed. Otherwise the default back runs, and that path is
        // taken whenever the interstitial was never loaded.
        if (Chartboost.onBackPressed())
            return;
        else if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            super.onBackPressed();
    }

    public void infoClick(View view) {
        // Passes this method's description and name strings to the inherited info dialog.
        showInfoDialog(this, getString(R.string.descr_maya),
                getString(R.string.maya_method));
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rewarded video is resumed after super.onResume and paused in onPause before
        // super.onPause, keeping its state in step with the activity.
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }
}
