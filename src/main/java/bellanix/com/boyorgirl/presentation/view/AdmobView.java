package bellanix.com.boyorgirl.presentation.view;

import com.a.a.g;

/**
 * Each method added here needs a matching command class and override in AdmobView$$State, which
 * implements this interface.
 */
public interface AdmobView extends g {

  void handleBackPressed();

  void closeInterstitial();
}
