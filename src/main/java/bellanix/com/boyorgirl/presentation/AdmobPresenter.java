/*
 * Gates an interstitial ad on a stored purchase flag and sends the view either through that ad or
 * straight to back handling. The constructor sets the unit id and, for non-purchasers only, starts
 * loading the ad and attaches a close listener. showInterstitial shows a loaded ad, and closing
 * that ad calls closeInterstitial on the view state.
 */
package bellanix.com.boyorgirl.presentation;

import android.content.SharedPreferences;

import com.arellomobile.mvp.MvpPresenter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import bellanix.com.boyorgirl.AdUnitIds;
import bellanix.com.boyorgirl.presentation.view.AdmobView;

public class AdmobPresenter extends MvpPresenter<AdmobView> {

    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    private AdRequest adRequest;

    public AdmobPresenter(InterstitialAd interstitialAd, SharedPreferences prefs) {
        this.interstitialAd = interstitialAd;
        this.prefs = prefs;
        adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId());

        if (!Boolean.valueOf(prefs.getBoolean("purchased", false))) {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdmobPresenter.this.getViewState().closeInterstitial();
                }
            });
        }
    }

    /**
     * With the purchase flag set, the ad was never loaded, so isLoaded is false and the view
     * handles back at once.
     */
    public void showInterstitial(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            getViewState().handleBackPressed();
        }
    }

}
