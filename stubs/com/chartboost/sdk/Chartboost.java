// Stand-in for the Chartboost SDK: no Chartboost ad is ever on screen, so back is never consumed
// and the lifecycle calls do nothing.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

    /**
     * Always false here; Chartboost returns true when it closes an ad that is showing.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
