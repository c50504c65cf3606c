package bellanix.com.boyorgirl.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Each override hands its command to mViewCommands.beforeApply first, calls the same method on
 * every element of mViews, then hands the command to mViewCommands.afterApply.
 */
public class AdmobView$$State extends MvpViewState<AdmobView> implements AdmobView {
  public class BackPressedCommand extends ViewCommand<AdmobView> {

    BackPressedCommand() {
      // The tag string is not the method name handleBackPressed, so a search for the method name
      // will not find it.
      super("onBackPressedFromPresenter", AddToEndSingleStrategy.class);
    }

    @Override public void apply(AdmobView mViewCommand) {
      mViewCommand.handleBackPressed();
    }
  }

  public class CloseInterstitialCommand extends ViewCommand<AdmobView> {

    CloseInterstitialCommand() {
      super("onCloseInterstitial", AddToEndSingleStrategy.class);
    }

    @Override public void apply(AdmobView mViewCommand) {
      mViewCommand.closeInterstitial();
    }
  }

  @Override public void handleBackPressed() {
    BackPressedCommand mBackPressedCommand =
        new BackPressedCommand();
    mViewCommands.beforeApply(mBackPressedCommand);

    // Returning here skips afterApply, so with mViews null or empty only beforeApply receives the
    // command.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (AdmobView mViewState : mViews) {
      mViewState.handleBackPressed();
    }

    mViewCommands.afterApply(mBackPressedCommand);
  }

  @Override public void closeInterstitial() {
    CloseInterstitialCommand mCloseInterstitialCommand =
        new CloseInterstitialCommand();
    mViewCommands.beforeApply(mCloseInterstitialCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (AdmobView mViewState : mViews) {
      mViewState.closeInterstitial();
    }

    mViewCommands.afterApply(mCloseInterstitialCommand);
  }
}
