// Stand-in for the Mobile Ads SDK's interstitial: loadAd makes it loaded; show shows nothing,
// logs it, reports the ad closed as a watched ad does, and the ad is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded at once and the listener is not told; the SDK loads asynchronously and reports
     * onAdLoaded or onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "Shown " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
