/*
 * Runs a guessing screen that picks a boy, girl or both outcome from the man's and woman's blood
 * groups plus two pairs of either/or toggles. Selections update fields and reset the result view,
 * and showResult then runs updateChance and computeResult and pushes text, colour and images to
 * the view state. Each result uses one attempt from the bundleAttempts preference, which starts at
 * 5. At zero, startTimer runs a one-minute countdown whose onDone grants one attempt, and a
 * rewarded video adds an amount read from remote config. Screen opens, rewards, empty attempts and
 * ad events go to Firebase Analytics.
 */
package bellanix.com.boyorgirl.presentation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.TimeUnit;

import bellanix.com.boyorgirl.App;
import bellanix.com.boyorgirl.R;
import bellanix.com.boyorgirl.listener.ValueListener;
import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity;
import bellanix.com.boyorgirl.ui.CallbackCountdown;
import bellanix.com.boyorgirl.presentation.view.BloodGroupView;

public class BloodGroupPresenter extends MvpPresenter<BloodGroupView> implements ValueListener {

    /**
     * Both groups are 1-based (list position + 1). firstGroup is set by onManGroupChosen and
     * secondGroup by onWomanGroupChosen.
     */
    int firstGroup = 1;
    int secondGroup = 1;
    /**
     * Two either/or pairs: every select method leaves exactly one flag of its pair true, and both
     * pairs start on their first option.
     */
    boolean halfAFirst = true;
    boolean halfASecond = false;
    boolean halfBFirst = true;
    boolean halfBSecond = false;
    boolean groupChosen;
    /**
     * Set by updateChance from the two group numbers and read by showResult right after.
     */
    boolean boyCombo;
    private SharedPreferences prefs;
    FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;
    CallbackCountdown countdownTimer;
    public boolean adPending;

    /**
     * The remote config fetch started here is asynchronous, so reward reads may see the XML
     * defaults until activation.
     */
    public BloodGroupPresenter(SharedPreferences prefs, FirebaseAnalytics analytics) {
        this.prefs = prefs;
        this.analytics = analytics;
        remoteConfig = setupRemoteConfig();

        Bundle content = new Bundle();
        content.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "OpenScreen");
        content.putString(FirebaseAnalytics.Param.ITEM_ID, "BloodGroupActivity");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, content);
    }

    /**
     * startTimerTime holds -1 when absent or after a reward, 0 after onDone, or the countdown's
     * start in milliseconds. With no attempts left, 0 starts a 60 s countdown and stores the
     * current time. A stored start resumes with 60000 minus the elapsed whole seconds in ms, so a
     * start 25 s ago gives 35000 ms. With -1, a timer is built only when fromTimer is true. With
     * attempts left, the timer is hidden.
     */
    public void startTimer(boolean fromTimer) {
        int bundleAttempts = prefs.getInt("bundleAttempts", 5);
        getViewState().setBundleAttempts(bundleAttempts);
        long startTimerTime = prefs.getLong("startTimerTime", -1);
        long secondsTimerStart = TimeUnit.MILLISECONDS.toSeconds(startTimerTime);
        long nowMillis = System.currentTimeMillis();
        long secondsNow = TimeUnit.MILLISECONDS.toSeconds(nowMillis);
        long dif = secondsNow - secondsTimerStart;

        if (bundleAttempts == 0) {
            if (startTimerTime == 0) {
                countdownTimer = new CallbackCountdown(60000, 1000, this);
                prefs.edit().putLong("startTimerTime", System.currentTimeMillis()).commit();
                countdownTimer.start();
            } else if (startTimerTime != -1) {
                countdownTimer = new CallbackCountdown(60000 - (dif * 1000), 1000, this);
                countdownTimer.start();
            } else if (fromTimer) {
                countdownTimer = new CallbackCountdown(60000 - (dif * 1000), 1000, this);
                countdownTimer.start();
            }
        } else {
            getViewState().hideTimer();
        }
    }

    /**
     * Purchasers of unlimited bundles skip billing and only have the counter hidden.
     */
    public void onBundleClicked() {
        boolean purchasedUnlimitedBundles = prefs.getBoolean("purchasedUnlimitedBundles", false);
        if (!purchasedUnlimitedBundles) {
            getViewState().initBilling();
        } else {
            getViewState().hideCounter();
        }
    }

    public void showVideoAdsDialog() {
        getViewState().showVideoAdsDialog();
    }

    /**
     * Adds the remote-config reward to the stored count, which defaults to 5 when absent; for
     * example, 0 stored plus a reward of 3 gives 3. Setting startTimerTime to -1 leaves no stored
     * start for startTimer to resume.
     */
    public void addAttemptsReward() {
        int reward = getRewardAmount();
        int bundleAttempts = prefs.getInt("bundleAttempts", 5);
        bundleAttempts += reward;
        getViewState().hideTimer();
        getViewState().setBundleAttempts(bundleAttempts);
        prefs.edit()
                .putInt("bundleAttempts", bundleAttempts)
                .putLong("startTimerTime", -1)
                .commit();
        Bundle content = new Bundle();
        content.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
        content.putString(FirebaseAnalytics.Param.ITEM_ID, "Blood Group");
        content.putString(FirebaseAnalytics.Param.ITEM_NAME, reward + " attempts");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, content);
    }

    /**
     * Allowed when unlimited bundles were bought or attempts remain. A boy combination with a true
     * computeResult gives boy, a non-boy combination with false gives girl, and the two mixed
     * cases give both. For example, man group 1 and woman group 2, with both pairs on their first
     * option, give boyCombo true and result true, so boy.
     */
    public void showResult() {
        int bundleAttempts = prefs.getInt("bundleAttempts", 5);
        getViewState().setBundleAttempts(bundleAttempts);
        boolean purchase = prefs.getBoolean("purchasedUnlimitedBundles", false);
        if (purchase || bundleAttempts > 0) {
            updateChance();
            boolean result = computeResult();
            int tmpResultPictRes;
            if (boyCombo && result) {
                getViewState().setTextAndColor(R.string.chance_boy, R.color.aquamarine);
                tmpResultPictRes = R.drawable.boy;
            } else if (!boyCombo && !result) {
                getViewState().setTextAndColor(R.string.chance_girl, R.color.rose);
                tmpResultPictRes = R.drawable.girl;
            } else {
                getViewState().setTextAndColor(R.string.chance_both, R.color.violet);
                tmpResultPictRes = R.drawable.oba;
            }

            getViewState().setResultImage(tmpResultPictRes);
            getViewState().setStorkResource(R.drawable.aist_posle);
            getViewState().disableResultImage();

            // The share dialog appears when the count is 2 before the decrement, that is, on the
            // result that leaves one attempt.
            if (bundleAttempts == 2) {
                getViewState().showShareDialog(tmpResultPictRes);
            }

            bundleAttempts--;
            getViewState().setBundleAttempts(bundleAttempts);
            prefs.edit().putInt("bundleAttempts", bundleAttempts).commit();
        } else {
            // With no attempts and no purchase, the empty case is logged and the rewarded video is
            // offered instead of a result.
            Bundle content = new Bundle();
            content.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Discover sex");
            content.putString(FirebaseAnalytics.Param.ITEM_ID, "Blood Group");
            content.putString(FirebaseAnalytics.Param.ITEM_NAME, "no attempts");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, content);

            getViewState().showVideoAdsDialog();
        }
    }


    /**
     * True when both pairs sit on the same option (first/first or second/second), false when they
     * differ. Because the select methods keep one flag per pair true, the four branches cover
     * every reachable case and the final return is a fallback.
     */
    boolean computeResult() {
        if (halfAFirst && halfBFirst) {
            return true;
        } else if (halfAFirst && halfBSecond) {
            return false;
        } else if (halfASecond && halfBSecond) {
            return true;
        } else if (halfASecond && halfBFirst) {
            return false;
        }
        return true;
    }

    public void showWomanGroupDialog() {
        getViewState().showGroupTypeDialog(R.string.blood_group_woman);
    }

    /**
     * position is the 0-based list index and is stored as position + 1. Unlike the man's choice,
     * this always resets the result view, even when the same group is picked again.
     */
    public void onWomanGroupChosen(int position) {
        getViewState().onListItemClick();
        getViewState().hideViewGender();
        getViewState().setResultImage(R.drawable.selector_uzelok);
        getViewState().enableResultButton();
        getViewState().setStorkResource(R.drawable.aist_do);
        secondGroup = position + 1;
        getViewState().setBtnWomanText(BloodGroupActivity.BLOOD_GROUP_NAMES[position]);
        getViewState().hideDialog();
    }

    /**
     * The table is symmetric, so the partners' order does not matter. It is false only for (1,1),
     * (2,2), (1,3), (3,1), (2,4) and (4,2), and true for the other ten of the sixteen pairs.
     */
    void updateChance() {
        boyCombo = firstGroup == 1 && secondGroup == 2 || firstGroup == 1 && secondGroup == 4 || firstGroup == 2 && secondGroup == 1 ||
                firstGroup == 2 && secondGroup == 3 || firstGroup == 3 && secondGroup == 2 || firstGroup == 3 && secondGroup == 3 ||
                firstGroup == 3 && secondGroup == 4 || firstGroup == 4 && secondGroup == 1 || firstGroup == 4 && secondGroup == 3 ||
                firstGroup == 4 && secondGroup == 4;
    }

    @Override
    public void onValue(int remainingSeconds) {
        String timeString = "00:" + remainingSeconds;
        if (remainingSeconds < 10) {
            timeString = "00:0" + remainingSeconds;
        }
        getViewState().setTimerTime(timeString);
    }

    @Override
    public void onDone() {
        getViewState().setTimerTime("00:00");
        int bundleAttempts = prefs.getInt("bundleAttempts", 0);
        if (bundleAttempts == 0) {
            getViewState().setBundleAttempts(1);
            prefs.edit()
                    .putInt("bundleAttempts", 1)
                    .putLong("startTimerTime", 0)
                    .commit();

            Bundle content = new Bundle();
            content.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Received attempts");
            content.putString(FirebaseAnalytics.Param.ITEM_ID, "From timer");
            content.putString(FirebaseAnalytics.Param.ITEM_NAME, "1 attempts");
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, content);
        }
        getViewState().hideTimer();
    }

    public void showManGroupDialog() {
        getViewState().showGroupManDialog();
    }

    /**
     * The comparison with firstGroup runs before firstGroup is updated, so the result view resets
     * only when a different group is picked; groupChosen is set either way.
     */
    public void onManGroupChosen(int position) {
        groupChosen = true;
        getViewState().hideViewGender();
        if (firstGroup != position + 1) {
            getViewState().setResultImage(R.drawable.selector_uzelok);
            getViewState().setStorkResource(R.drawable.aist_do);
            getViewState().enableResultButton();
        }
        getViewState().setButtonManText(BloodGroupActivity.BLOOD_GROUP_NAMES[position]);
        firstGroup = position + 1;
        getViewState().hideDialog();
    }

    /**
     * Each select method resets the result view only when its pair actually flips, then leaves
     * exactly one flag of the pair true, so choosing the option already selected changes nothing
     * visible.
     */
    public void selectHalfAFirst() {
        if (halfASecond) {
            getViewState().setResultImage(R.drawable.selector_uzelok);
            getViewState().enableResultButton();
            getViewState().setStorkResource(R.drawable.aist_do);
            getViewState().hideViewGender();
        }
        halfAFirst = true;
        halfASecond = false;
    }

    public void selectHalfASecond() {
        if (halfAFirst) {
            getViewState().setResultImage(R.drawable.selector_uzelok);
            getViewState().enableResultButton();
            getViewState().setStorkResource(R.drawable.aist_do);
            getViewState().hideViewGender();
        }
        halfAFirst = false;
        halfASecond = true;
    }

    public void selectHalfBFirst() {
        if (halfBSecond) {
            getViewState().setResultImage(R.drawable.selector_uzelok);
            getViewState().enableResultButton();
            getViewState().setStorkResource(R.drawable.aist_do);
            getViewState().hideViewGender();
        }
        halfBFirst = true;
        halfBSecond = false;
    }

    public void selectHalfBSecond() {
        if (halfBFirst) {
            getViewState().setResultImage(R.drawable.selector_uzelok);
            getViewState().enableResultButton();
            getViewState().setStorkResource(R.drawable.aist_do);
            getViewState().hideViewGender();
        }
        halfBFirst = false;
        halfBSecond = true;
    }

    /**
     * Defaults from the XML resource let getLong answer before any fetch completes. Fetched values
     * take effect only once onConfigFetched activates them after a successful fetch; a failed
     * fetch leaves the earlier values in force.
     */
    private FirebaseRemoteConfig setupRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig.fetch()
                .addOnCompleteListener(task -> onConfigFetched(remoteConfig, task));
        return remoteConfig;
    }

    private static void onConfigFetched(FirebaseRemoteConfig remoteConfig, Task task) {
        if (task.isSuccessful()) {
            Log.d("AwesomeDrawingQuiz", "Remote config value fetched");
            remoteConfig.activateFetched();
        }
    }

    public int getRewardAmount() {
        return (int) remoteConfig.getLong("bog_reward_amount");
    }

    public void onVideoLeftApplication() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobVideoMediation LeftApplication");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Blood Group");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Clears the pending flag and logs the numeric error code together with the screen name.
     */
    public void onAdFailedToLoad(int errorCode) {
        adPending = false;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdmobMediation failedToLoad");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Blood Group");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "failed reason = " + errorCode);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void onAdLoaded() {
        adPending = false;
    }
}
