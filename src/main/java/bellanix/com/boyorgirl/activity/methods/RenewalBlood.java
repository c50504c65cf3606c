/*
 * Runs a screen where the user picks a man's and a woman's age and taps an image to get a boy or
 * girl result, spending one attempt from a count kept in shared preferences under "bundleAttempts"
 * (default 5). When the count is zero, an AttemptsCountdown runs for one minute, and its start
 * time is stored as "startTimerTime" so a later launch can resume the remaining time. Attempts are
 * refilled by a rewarded video, and an unlimited-attempts purchase skips the attempt check.
 * GetAttemptsDialog is built with this activity, whose LifecycleListener callbacks load and show
 * the video, launch the purchase and refresh the counter and timer.
 */
package bellanix.com.boyorgirl.activity.methods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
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
import bellanix.com.boyorgirl.ui.GetAttemptsDialog;
import bellanix.com.boyorgirl.ui.ShareDialog;

public class RenewalBlood extends BaseActivity implements RewardedVideoAdListener, LifecycleListener {

     /**
      * Holds the attempt count, the countdown start time and the purchase flags that onCreate,
      * tryChance, onStarted and onRewarded read and write.
      */
     private SharedPreferences prefs;
     FirebaseAnalytics analytics;
     private AdRequest adRequest;
     private InterstitialAd interstitialAd;
     private LinearLayout counterLayout;
     private BillingManager billing;

     /**
      * Guards the check-and-start in loadRewardedAd, which onCreate, onStarted and
      * onRewardedVideoAdClosed all call.
      */
     private final Object loadLock = new Object();
     private RewardedVideoAd rewardedAd;
     private TextView counterText;
     /**
      * Stays -1 until a rewarded load fails; onStopped reads the last failure code to choose its
      * toast.
      */
     private int lastAdErrorCode = -1;
     AttemptsCountdown attemptTimer;
     public TextView timerText;
     private TextView chanceText;
     private ImageView pixiStart;
     private GetAttemptsDialog unlockDialog;
     /**
      * Set only by updateChanceFlag and read right after it in tryChance to pick the boy or girl
      * images and text.
      */
     private boolean isBoyChance;
     boolean boyAgeChosen;
     boolean girlAgeChosen;
     /**
      * Both ages default to 16, the same offset the pickers add to the list position, so list
      * position 0 means age 16.
      */
     private int boyAge = 16;
     private int girlAge = 16;
     private android.app.AlertDialog.Builder ageDialogBuilder;
     private FontAdapter ageAdapter;
     /**
      * Shared by both pickers; whichever dialog was opened last is the one the selection handlers
      * dismiss.
      */
     private Dialog ageDialog;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          setContentView(R.layout.activity_renewal);
          prefs = PreferenceManager.getDefaultSharedPreferences(this);
          MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
          analytics = FirebaseAnalytics.getInstance(this);
          Bundle params = new Bundle();
          params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenScreen");
          params.putString(FirebaseAnalytics.Param.ITEM_ID, "RenewalBlood");
          analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

          // A missing key counts as the default 5 attempts, the same default used everywhere the
          // count is read.
          int attempts = prefs.getInt("bundleAttempts", 5);
          counterText = findViewById(R.id.tvCounter);
          counterText.setText("x" + attempts);

          timerText = findViewById(R.id.tvTimer);
          // -1 means no start time was ever stored and 0 means a reward reset it; any other value
          // is the wall-clock millisecond time the countdown began.
          long startTimerTime = prefs.getLong("startTimerTime", -1);
          long endTimer = TimeUnit.MILLISECONDS.toSeconds(startTimerTime);
          long nowTimer = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
          // Whole seconds since the countdown began, e.g. a start stored 20 s ago gives 20.
          long different = nowTimer - endTimer;
          if (attempts == 0) {
               // A reset start time begins a full 60 s countdown and records now as its start.
               if (startTimerTime == 0) {
                    attemptTimer = new AttemptsCountdown(this, 60000, 1000, timerText, counterText);
                    prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                    attemptTimer.start();
               } else if (startTimerTime != -1) {
                    attemptTimer = new AttemptsCountdown(this, (60000 - (1000 * different)), 1000, timerText, counterText);
                    attemptTimer.start();
               }
          } else {
               // The timer text is hidden whenever attempts remain.
               timerText.setVisibility(View.GONE);
          }

          // counterLayout must be assigned before refreshAds below, which hides it for purchasers.
          counterLayout = findViewById(R.id.llCounterBack);
          assert counterLayout != null;
          // Billing is only set up for users without the unlimited purchase, so billing stays null
          // otherwise and later billing calls check for that.
          if (!prefs.getBoolean("purchasedUnlimitedBundles", false)) {
               PurchaseManager pm = new PurchaseManager(this);
               billing = new BillingManager(this, pm.getPurchaseListener());
          } else {
               refreshAds(false);
          }
          counterLayout.setOnClickListener(this::onCounterClick);
          adRequest = new AdRequest.Builder().build();
          interstitialAd = new InterstitialAd(this);
          interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());

          // The interstitial is only loaded for users without the "purchased" flag, so for others
          // isLoaded stays false and back behaves normally.
          if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("purchased", false)) {
               interstitialAd.loadAd(adRequest);
               interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                         super.onAdClosed();
                         // Closing the interstitial ends the activity, since onBackPressed shows
                         // it in place of the normal back handling.
                         finish();
                    }
               });
          }
          chanceText = findViewById(R.id.textView6);
          // The result text stays hidden until a chance is tried.
          chanceText.setVisibility(View.GONE);

          ageAdapter = new FontAdapter(this, AgeOptions.ages);
          Button girlPicker = findViewById(R.id.button2);
          pixiStart = findViewById(R.id.imageView4);
          ImageView pixiResult = findViewById(R.id.imageView3);
          pixiStart.setOnClickListener(view -> tryChance(pixiResult, view));
          Button boyPicker = findViewById(R.id.button3);
          assert boyPicker != null;
          boyPicker.setOnClickListener(view -> openBoyAgePicker(pixiResult, boyPicker, view));
          assert girlPicker != null;
          girlPicker.setOnClickListener(view -> openGirlAgePicker(pixiResult, girlPicker, view));
          // The rewarded ad reports to this activity's RewardedVideoAd callbacks, which clear the
          // loading flag and grant attempts.
          rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
          rewardedAd.setRewardedVideoAdListener(this);
          loadRewardedAd();
     }

     private void onCounterClick(View view) {
          showPurchaseDialog();
     }

     /**
      * Reveals a result for the chosen ages, then takes one attempt off the stored count.
      */
     private void tryChance(ImageView pixiResult, View view) {
          int attempts = prefs.getInt("bundleAttempts", 5);
          counterText.setText("x" + attempts);
          // Users with the unlimited purchase skip the zero-attempt check; the stored count is
          // still decremented below for them.
          if (!prefs.getBoolean("purchasedUnlimitedBundles", false)) {
               // With no attempts left, the event is logged and the purchase dialog opens instead
               // of a result.
               if (attempts <= 0) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Discover sex");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "Renewal Blood");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "no attempts");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    showPurchaseDialog();
                    return;
               }
          }
          updateChanceFlag();
          int pixiImage;
          // Clears the start image's background before the result image replaces it.
          pixiStart.setBackgroundResource(0);
          if (isBoyChance) {
               chanceText.setTextColor(getResources().getColor(R.color.aquamarine));
               chanceText.setText(getResources().getString(R.string.chance_boy));
               pixiImage = R.drawable.boy;
          } else {
               chanceText.setTextColor(getResources().getColor(R.color.rose));
               chanceText.setText(getResources().getString(R.string.chance_girl));
               pixiImage = R.drawable.girl;
          }
          chanceText.setVisibility(View.VISIBLE);
          pixiStart.setImageResource(pixiImage);
          pixiResult.setImageResource(R.drawable.aist_posle);
          // The start image stays disabled until a different age is picked in either picker.
          pixiStart.setEnabled(false);

          // The count is checked before the decrement, so the share dialog follows the try that
          // leaves one attempt, shown one second later.
          if (attempts == 2) {
               ShareDialog shareDialog = new ShareDialog(this, pixiImage);
               shareDialog.setCancelable(false);
               shareDialog.setCanceledOnTouchOutside(false);
               new Handler().postDelayed(() -> showChanceDialog(shareDialog), 1000);
          }

          attempts--;
          counterText.setText("x" + attempts);
          // commit writes synchronously so the new count is stored before any later read.
          prefs.edit().putInt("bundleAttempts", attempts).commit();
     }

     /**
      * Any exception from show() is swallowed so the delayed call cannot crash the screen if
      * showing fails by the time it runs.
      */
     private static void showChanceDialog(ShareDialog shareDialog) {
          try {
               shareDialog.show();
          } catch (Exception e) {
               // ignore
          }
     }

     /**
      * Builds a fresh dialog each time, sharing the one age adapter with the girl picker.
      */
     private void openBoyAgePicker(ImageView pixiResult, Button boyPicker, View view) {
          ageDialogBuilder = new android.app.AlertDialog.Builder(this);
          View dialog = getLayoutInflater().inflate(R.layout.custom, null);
          ageDialogBuilder.setView(dialog);
          TextView title = createStyledTextView(getString(R.string.man_age));
          ageDialogBuilder.setCustomTitle(title);
          ListView wheelView = dialog.findViewById(R.id.list);
          ageDialogBuilder.setCancelable(true);
          wheelView.setAdapter(ageAdapter);
          wheelView.setOnItemClickListener(
                  (adapterView, v, position, id) -> onBoyAgeSelected(pixiResult, boyPicker, adapterView, v, position, id));
          ageDialog = ageDialogBuilder.show();
     }

     /**
      * The chosen age is the list position plus 16, e.g. position 2 gives 18.
      */
     private void onBoyAgeSelected(ImageView pixiResult, Button boyPicker, AdapterView adapterView, View v, int position, long id) {
          boyAgeChosen = true;
          // Only a changed age clears the shown result and re-enables the start image; picking the
          // same age leaves the result as is.
          if (boyAge != position + 16) {
               chanceText.setVisibility(View.GONE);
               pixiStart.setEnabled(true);
               pixiStart.setImageResource(R.drawable.selector_uzelok);
               pixiResult.setImageResource(R.drawable.aist_do);
          }
          boyAge = position + 16;
          String chosenNumber;
          chosenNumber = "" + (boyAge);
          boyPicker.setText(chosenNumber);
          ageDialog.dismiss();
     }

     /**
      * Mirrors the boy picker with the woman's title and the girl age handler.
      */
     private void openGirlAgePicker(ImageView pixiResult, Button girlPicker, View view) {
          ageDialogBuilder = new android.app.AlertDialog.Builder(this);
          View dialog = getLayoutInflater().inflate(R.layout.custom, null);
          ageDialogBuilder.setView(dialog);
          TextView girlTitle = createStyledTextView(getString(R.string.woman_age));
          ageDialogBuilder.setCustomTitle(girlTitle);
          ListView wheelView = dialog.findViewById(R.id.list);
          ageDialogBuilder.setCancelable(true);
          wheelView.setAdapter(ageAdapter);
          wheelView.setOnItemClickListener(
                  (adapterView, v, position, id) -> onGirlAgeSelected(pixiResult, girlPicker, adapterView, v, position, id));
          ageDialog = ageDialogBuilder.show();
     }

     private void onGirlAgeSelected(ImageView pixiResult, Button girlPicker, AdapterView adapterView, View v, int position, long id) {
          // As for the boy age, only a different age resets the result and re-enables the start
          // image; position 0 gives 16.
          if (girlAge != position + 16) {
               chanceText.setVisibility(View.GONE);
               pixiStart.setImageResource(R.drawable.selector_uzelok);
               pixiStart.setEnabled(true);
               pixiResult.setImageResource(R.drawable.aist_do);
          }
          girlAgeChosen = true;
          girlAge = position + 16;
          String chosenNumber;
          chosenNumber = "" + (girlAge);
          girlPicker.setText(chosenNumber);
          ageDialog.dismiss();
     }

     void showPurchaseDialog() {

          // The dialog gets this activity both as context and as listener, and shows the amount a
          // reward would add.
          unlockDialog = new GetAttemptsDialog(this, this, getRewardAmount());
          // Cancel and outside touches are turned off so back is handled only by
          // onUnlockDialogKey.
          unlockDialog.setCancelable(false);
          unlockDialog.setCanceledOnTouchOutside(false);
          unlockDialog.setOnKeyListener(this::onUnlockDialogKey);
          unlockDialog.show();
     }

     /**
      * Returns true for every key, so the dialog consumes them all; back dismisses it and calls
      * onStarted to refresh the counter and timer.
      */
     private boolean onUnlockDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
               unlockDialog.dismiss();
               onStarted();
          }
          return true;
     }

     // The renewal method compares the fractional parts of the man's age / 4 and the woman's age / 3.
     void updateChanceFlag() {
          // Worked example: boy 18 gives 4.5 % 1 = 0.5 and girl 16 gives 5.333 % 1 = 0.333; 0.5 is
          // not less, so the result is girl. Both at 16 give 0 and 0.333, so boy.
          double boyChance = boyAge / 4d % 1;
          double girlChance = girlAge / 3d % 1;
          if (boyChance < girlChance) {
               isBoyChance = true;
          } else {
               isBoyChance = false;
          }
     }

     @Override
     public void onBackPressed() {
          // Chartboost handles back first when it reports the press as consumed.
          if (Chartboost.onBackPressed()) {
               return;
          }
          // A loaded interstitial replaces the normal back; its close listener then finishes the
          // activity.
          if (interstitialAd.isLoaded()) {
               interstitialAd.show();
          } else {
               super.onBackPressed();
          }
     }

     @Override
     protected void onResume() {
          super.onResume();
          // The rewarded ad is paused and resumed with the activity, and paused before
          // super.onPause.
          if (rewardedAd != null) {
               rewardedAd.resume(this);
          }
          Chartboost.onResume(this);
     }

     @Override
     public void onPause() {
          if (rewardedAd != null) {
               rewardedAd.pause(this);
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
     public void onDestroy() {
          // billing is null for purchasers, and the countdown is cancelled so it stops updating
          // the views.
          if (billing != null) billing.destroy();
          if (attemptTimer != null) attemptTimer.cancel();
          rewardedAd.destroy(this);
          super.onDestroy();
          Chartboost.onDestroy(this);
     }

     @Override
     public void onStarted() {
          loadRewardedAd();
          int attempts = prefs.getInt("bundleAttempts", 5);
          counterText.setText("x" + attempts);
          long startTimerTime = prefs.getLong("startTimerTime", -1);
          long endTimer = TimeUnit.MILLISECONDS.toSeconds(startTimerTime);
          long nowTimer = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
          long different = nowTimer - endTimer;
          if (attempts == 0) {
               timerText.setVisibility(View.VISIBLE);
               // Any running countdown is cancelled first so two never update the same views.
               if (attemptTimer != null) {
                    attemptTimer.cancel();
               }
               // -1 (never stored) and 0 (reset after a reward) start a fresh timer; any other
               // value resumes from the stored time.
               if (startTimerTime == -1 || startTimerTime == 0) {
                    prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                    attemptTimer = new AttemptsCountdown(this, 60000, 1000, timerText, counterText);

               } else {
                    // Resumes from the stored start, e.g. 45 s elapsed gives 60000 - 45000 = 15000
                    // ms.
                    attemptTimer = new AttemptsCountdown(this, (60000 - (1000 * different)), 1000, timerText, counterText);
               }
               attemptTimer.start();
          } else {
               timerText.setVisibility(View.GONE);
          }
     }

     private void loadRewardedAd() {
          synchronized (loadLock) {
               // rewardedAdLoading marks a load in flight. It is set here and cleared when the load
               // succeeds or fails, and the lock keeps two callers from starting loads at once.
               if (!rewardedAdLoading && rewardedAd != null && !rewardedAd.isLoaded()) {
                    rewardedAdLoading = true;
                    rewardedAd.loadAd(AdUnitIds.getRewardedVideoId(),
                            new AdRequest.Builder().build());
               }
          }
     }

     @Override
     public void onRewardedVideoAdLeftApplication() {
          Bundle params = new Bundle();
          params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobVideoMediation LeftApplication");
          params.putString(FirebaseAnalytics.Param.ITEM_ID, "Renewal Blood");
          analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
     }

     @Override
     public void onRewardedVideoAdLoaded() {
          // Clears the in-flight mark so a later loadRewardedAd call can start again once this ad
          // is used.
          rewardedAdLoading = false;
     }

     @Override
     public void onRewardedVideoAdClosed() {
          // Starts the next load as soon as one video closes, so a later request can show at once.
          loadRewardedAd();
     }

     @Override
     public void onRewarded(RewardItem item) {
          // The grant comes from getRewardAmount, not from the RewardItem, e.g. 0 stored plus 3
          // gives "x3".
          int newAttempts = getRewardAmount();
          int currentAttempts = prefs.getInt("bundleAttempts", 5) + newAttempts;
          timerText.setVisibility(View.GONE);
          counterText.setText("x" + currentAttempts);
          prefs.edit().putInt("bundleAttempts", currentAttempts)
                  .putLong("startTimerTime", 0).commit();
          Bundle params = new Bundle();
          params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
          params.putString(FirebaseAnalytics.Param.ITEM_ID, "Renewal Blood");
          params.putString(FirebaseAnalytics.Param.ITEM_NAME, newAttempts + " attempts");
          analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
     }

     @Override
     public void onRewardedVideoAdFailedToLoad(int errorCode) {
          // Clears the in-flight mark so a later call can retry the load.
          rewardedAdLoading = false;
          // Kept for onStopped, where code 2 gives the "Internet disabled" toast.
          lastAdErrorCode = errorCode;
          Bundle params = new Bundle();
          params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobMediation failedToLoad");
          params.putString(FirebaseAnalytics.Param.ITEM_ID, "Renewal Blood");
          params.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed reason = " + errorCode);
          analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
     }

     @Override
     public void onRewardedVideoAdOpened() {
     }

     @Override
     public void onRewardedVideoStarted() {
     }

     public void infoClick(View view) {
          showInfoDialog(this, getString(R.string.descr_renewal), getString(R.string.blood_updating_btn));
     }

     @Override
     public void onRewardedVideoCompleted() {

     }

     @Override
     public void onPaused() {
          if (billing != null && billing.getBillingResponseCode() > -1) {
               billing.launchPurchaseFlow("unlimited_attempts", "inapp", this);
          } else
               Toast.makeText(this, "Billing not initialized", Toast.LENGTH_SHORT).show();
     }

     @Override
     public void onSetupComplete() {
          // Prices are queried only when needsPriceCheck is set, and only for non-purchasers,
          // since billing is null for others.
          if (needsPriceCheck) {
               ArrayList<String> skuList = new ArrayList<>();
               skuList.add("unlimited_attempts");
               if (billing != null) {
                    billing.querySkuDetails(skuList, preferences);
               }
          }
     }

     @Override
     public void refreshAds(boolean enableAds) {
          if (preferences.getBoolean("purchasedUnlimitedBundles", false)) {
               counterLayout.setVisibility(View.GONE);
          }
     }

     @Override
     public void onStopped() {
          if (lastAdErrorCode == 2) {
               Toast.makeText(this, "Internet disabled", Toast.LENGTH_SHORT).show();
          }
          if (rewardedAd.isLoaded()) {
               rewardedAd.show();
          } else {
               Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
          }
     }
}
