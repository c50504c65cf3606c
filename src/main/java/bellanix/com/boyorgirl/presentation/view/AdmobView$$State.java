package bellanix.com.boyorgirl.presentation.view;

/**
 * Each override hands its command to a.a first, calls the same method on every element of b, then
 * hands the command to a.b.
 */
public class AdmobView$$State extends com.a.a.b.a_2<AdmobView> implements AdmobView {
  public class BackPressedCommand extends com.a.a.b.b<AdmobView> {

    BackPressedCommand() {
      // The tag string is not the method name handleBackPressed, so a search for the method name
      // will not find it.
      super("onBackPressedFromPresenter", com.a.a.b.a.a_2.class);
    }

    @Override public void a(AdmobView mViewCommand) {
      mViewCommand.handleBackPressed();
    }
  }

  public class CloseInterstitialCommand extends com.a.a.b.b<AdmobView> {

    CloseInterstitialCommand() {
      super("onCloseInterstitial", com.a.a.b.a.a_2.class);
    }

    @Override public void a(AdmobView mViewCommand) {
      mViewCommand.closeInterstitial();
    }
  }

  @Override public void handleBackPressed() {
    BackPressedCommand mBackPressedCommand =
        new BackPressedCommand();
    a.a(mBackPressedCommand);

    // Returning here skips a.b, so with b null or empty only a.a receives the command.
    if (b == null || b.isEmpty()) {
      return;
    }

    for (AdmobView mViewState : b) {
      mViewState.handleBackPressed();
    }

    a.b(mBackPressedCommand);
  }

  @Override public void closeInterstitial() {
    CloseInterstitialCommand mCloseInterstitialCommand =
        new CloseInterstitialCommand();
    a.a(mCloseInterstitialCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (AdmobView mViewState : b) {
      mViewState.closeInterstitial();
    }

    a.b(mCloseInterstitialCommand);
  }
}
