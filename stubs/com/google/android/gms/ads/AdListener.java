// Stand-in for the Mobile Ads SDK's interstitial listener.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
