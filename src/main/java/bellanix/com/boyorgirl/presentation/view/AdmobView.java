/*
 * Declares two parameterless view operations, back-press handling and closing an interstitial, for
 * a presenter to call through its view state.
 */
package bellanix.com.boyorgirl.presentation.view;

import com.arellomobile.mvp.MvpView;

public interface AdmobView extends MvpView {

  void handleBackPressed();

  void closeInterstitial();
}
