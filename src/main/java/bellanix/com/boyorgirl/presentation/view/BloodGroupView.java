/*
 * Declares nineteen view operations a presenter can call; BloodGroupView$$State implements each
 * one by building a command, registering it with its queue, then forwarding the call to attached
 * views.
 */
package bellanix.com.boyorgirl.presentation.view;

import com.arellomobile.mvp.MvpView;

public interface BloodGroupView extends MvpView {


  void showShareDialog(int type);

  void hideDialog();

  void onListItemClick();

  void showVideoAdsDialog();

  void showGroupManDialog();

  void showGroupTypeDialog(int type);

  void setTextAndColor(int id, int color);

  void setResultImage(int id);

  void setStorkResource(int value);

  void disableResultImage();

  void enableResultButton();

  void hideCounter();

  void hideViewGender();

  void hideTimer();

  void setTimerTime(String s);

  void setBundleAttempts(int value);

  void setButtonManText(String text);

  void setBtnWomanText(String text);

  void initBilling();
}
