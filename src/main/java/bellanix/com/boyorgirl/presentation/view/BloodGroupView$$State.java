package bellanix.com.boyorgirl.presentation.view;

/**
 * Every override follows one pattern. It builds the command from the arguments and hands it to
 * a.a. It returns early if b is null or empty. Otherwise it calls the same method on each element
 * of b and then hands the command to a.b. The command reaches a.a even when no element of b is
 * called. a.b is reached only after the loop completes, so an exception from an element of b
 * leaves the command passed to a.a but not to a.b.
 */
public class BloodGroupView$$State extends com.a.a.b.a_2<BloodGroupView> implements BloodGroupView {
  public class SetBundleAttemptsCommand extends com.a.a.b.b<BloodGroupView> {
    /**
     * This is final, so a() always forwards the value given to the constructor, whatever later
     * calls pass.
     */
    public final int attempts;

    SetBundleAttemptsCommand(int attempts) {
      // The tag is a plain string copy of the interface method name, so renaming the method does
      // not update it.
      super("setBundleAttempts", com.a.a.b.a.a_2.class);
      this.attempts = attempts;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.setBundleAttempts(attempts);
    }
  }

  public class HideTimerCommand extends com.a.a.b.b<BloodGroupView> {

    HideTimerCommand() {
      super("hideTimer", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.hideTimer();
    }
  }

  public class InitBillingCommand extends com.a.a.b.b<BloodGroupView> {

    InitBillingCommand() {
      super("initBilling", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.initBilling();
    }
  }

  public class HideCounterCommand extends com.a.a.b.b<BloodGroupView> {

    HideCounterCommand() {
      super("hideCounter", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.hideCounter();
    }
  }

  public class ShowVideoAdsDialogCommand extends com.a.a.b.b<BloodGroupView> {

    ShowVideoAdsDialogCommand() {
      super("showVideoAdsDialog", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.showVideoAdsDialog();
    }
  }

  /**
   * textResource and colorResource carry the id and color arguments of setTextAndColor.
   */
  public class SetTextAndColorCommand extends com.a.a.b.b<BloodGroupView> {
    public final int textResource;
    public final int colorResource;

    SetTextAndColorCommand(int textResource, int colorResource) {
      super("setTextAndColor", com.a.a.b.a.a_2.class);
      this.textResource = textResource;
      this.colorResource = colorResource;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      // The order must match the interface. Swapping the two would pass the color as the text id,
      // and the compiler cannot catch it because both are ints.
      mViewCommand.setTextAndColor(textResource, colorResource);
    }
  }

  public class SetResultImageCommand extends com.a.a.b.b<BloodGroupView> {
    public final int resultImage;

    SetResultImageCommand(int resultImage) {
      super("setResultImage", com.a.a.b.a.a_2.class);
      this.resultImage = resultImage;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.setResultImage(resultImage);
    }
  }

  public class SetStorkResourceCommand extends com.a.a.b.b<BloodGroupView> {
    public final int storkResource;

    SetStorkResourceCommand(int storkResource) {
      super("setStorkResource", com.a.a.b.a.a_2.class);
      this.storkResource = storkResource;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.setStorkResource(storkResource);
    }
  }

  public class DisableResultImageCommand extends com.a.a.b.b<BloodGroupView> {

    DisableResultImageCommand() {
      super("disableResultImage", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.disableResultImage();
    }
  }

  public class ShowShareDialogCommand extends com.a.a.b.b<BloodGroupView> {
    public final int type;

    ShowShareDialogCommand(int type) {
      super("showShareDialog", com.a.a.b.a.a_2.class);
      this.type = type;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.showShareDialog(type);
    }
  }

  public class HideDialogCommand extends com.a.a.b.b<BloodGroupView> {

    HideDialogCommand() {
      super("hideDialog", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.hideDialog();
    }
  }

  public class SetTimerTimeCommand extends com.a.a.b.b<BloodGroupView> {
    /**
     * This holds the timer text passed to setTimerTime, despite its name.
     */
    public final String timerTimeCommand;

    SetTimerTimeCommand(String timerTimeCommand) {
      super("setTimerTime", com.a.a.b.a.a_2.class);
      // The string is stored as given. Null is not rejected here and is forwarded unchanged.
      this.timerTimeCommand = timerTimeCommand;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.setTimerTime(timerTimeCommand);
    }
  }

  public class ShowGroupManDialogCommand extends com.a.a.b.b<BloodGroupView> {

    ShowGroupManDialogCommand() {
      super("showGroupManDialog", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.showGroupManDialog();
    }
  }

  public class HideViewGenderCommand extends com.a.a.b.b<BloodGroupView> {

    HideViewGenderCommand() {
      super("hideViewGender", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.hideViewGender();
    }
  }

  public class EnableResultButtonCommand extends com.a.a.b.b<BloodGroupView> {

    EnableResultButtonCommand() {
      super("enableResultButton", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.enableResultButton();
    }
  }

  /**
   * The class is named SetManTextCommand, but its tag and target method are setButtonManText.
   */
  public class SetManTextCommand extends com.a.a.b.b<BloodGroupView> {
    public final String text;

    SetManTextCommand(String text) {
      super("setButtonManText", com.a.a.b.a.a_2.class);
      this.text = text;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.setButtonManText(text);
    }
  }

  public class ShowGroupTypeDialogCommand extends com.a.a.b.b<BloodGroupView> {
    /**
     * This carries the type argument of showGroupTypeDialog.
     */
    public final int condition;

    ShowGroupTypeDialogCommand(int condition) {
      // This is the only command here that passes com.a.a.b.a.b.class instead of
      // com.a.a.b.a.a_2.class. Copy a different command as the template for a new one.
      super("showGroupTypeDialog", com.a.a.b.a.b.class);
      this.condition = condition;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.showGroupTypeDialog(condition);
    }
  }

  public class ListItemClickCommand extends com.a.a.b.b<BloodGroupView> {

    ListItemClickCommand() {
      super("onListItemClick", com.a.a.b.a.a_2.class);
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.onListItemClick();
    }
  }

  /**
   * The class is named SetWomanTextCommand, but its tag and target method are setBtnWomanText.
   */
  public class SetWomanTextCommand extends com.a.a.b.b<BloodGroupView> {
    public final String text;

    SetWomanTextCommand(String text) {
      super("setBtnWomanText", com.a.a.b.a.a_2.class);
      this.text = text;
    }

    @Override public void a(BloodGroupView mViewCommand) {
      mViewCommand.setBtnWomanText(text);
    }
  }

  @Override public void setBundleAttempts(int attempts) {
    SetBundleAttemptsCommand mSetBundleAttemptsCommand =
        new SetBundleAttemptsCommand(attempts);
    // This is handed to a.a before the emptiness check, so a.a receives it even when no element of
    // b is called.
    a.a(mSetBundleAttemptsCommand);

    // Null and empty b are treated alike: both the loop and a.b are skipped.
    if (b == null || b.isEmpty()) {
      return;
    }

    // Every element of b receives the same attempts value, in b's iteration order.
    for (BloodGroupView mViewState : b) {
      mViewState.setBundleAttempts(attempts);
    }

    // This is reached only when b is non-empty and the loop finished without throwing.
    a.b(mSetBundleAttemptsCommand);
  }

  @Override public void hideTimer() {
    HideTimerCommand mHideTimerCommand =
        new HideTimerCommand();
    a.a(mHideTimerCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.hideTimer();
    }

    a.b(mHideTimerCommand);
  }

  @Override public void initBilling() {
    InitBillingCommand mInitBillingCommand =
        new InitBillingCommand();
    a.a(mInitBillingCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.initBilling();
    }

    a.b(mInitBillingCommand);
  }

  @Override public void hideCounter() {
    HideCounterCommand mHideCounterCommand =
        new HideCounterCommand();
    a.a(mHideCounterCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.hideCounter();
    }

    a.b(mHideCounterCommand);
  }

  @Override public void showVideoAdsDialog() {
    ShowVideoAdsDialogCommand mShowVideoAdsDialogCommand =
        new ShowVideoAdsDialogCommand();
    a.a(mShowVideoAdsDialogCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.showVideoAdsDialog();
    }

    a.b(mShowVideoAdsDialogCommand);
  }

  @Override public void setTextAndColor(int textResource, int colorResource) {
    SetTextAndColorCommand mSetTextAndColorCommand =
        new SetTextAndColorCommand(textResource, colorResource);
    a.a(mSetTextAndColorCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.setTextAndColor(textResource, colorResource);
    }

    a.b(mSetTextAndColorCommand);
  }

  @Override public void setResultImage(int resultImage) {
    SetResultImageCommand mSetResultImageCommand =
        new SetResultImageCommand(resultImage);
    a.a(mSetResultImageCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.setResultImage(resultImage);
    }

    a.b(mSetResultImageCommand);
  }

  @Override public void setStorkResource(int storkResource) {
    SetStorkResourceCommand mSetStorkResourceCommand =
        new SetStorkResourceCommand(storkResource);
    a.a(mSetStorkResourceCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.setStorkResource(storkResource);
    }

    a.b(mSetStorkResourceCommand);
  }

  @Override public void disableResultImage() {
    DisableResultImageCommand mDisableResultImageCommand =
        new DisableResultImageCommand();
    a.a(mDisableResultImageCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.disableResultImage();
    }

    a.b(mDisableResultImageCommand);
  }

  @Override public void showShareDialog(int type) {
    ShowShareDialogCommand mShowShareDialogCommand =
        new ShowShareDialogCommand(type);
    a.a(mShowShareDialogCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.showShareDialog(type);
    }

    a.b(mShowShareDialogCommand);
  }

  @Override public void hideDialog() {
    HideDialogCommand mHideDialogCommand =
        new HideDialogCommand();
    a.a(mHideDialogCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.hideDialog();
    }

    a.b(mHideDialogCommand);
  }

  @Override public void setTimerTime(String timerTimeCommand) {
    SetTimerTimeCommand mSetTimerTimeCommand =
        new SetTimerTimeCommand(timerTimeCommand);
    a.a(mSetTimerTimeCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.setTimerTime(timerTimeCommand);
    }

    a.b(mSetTimerTimeCommand);
  }

  @Override public void showGroupManDialog() {
    ShowGroupManDialogCommand mShowGroupManDialogCommand =
        new ShowGroupManDialogCommand();
    a.a(mShowGroupManDialogCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.showGroupManDialog();
    }

    a.b(mShowGroupManDialogCommand);
  }

  @Override public void hideViewGender() {
    HideViewGenderCommand mHideViewGenderCommand =
        new HideViewGenderCommand();
    a.a(mHideViewGenderCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.hideViewGender();
    }

    a.b(mHideViewGenderCommand);
  }

  @Override public void enableResultButton() {
    EnableResultButtonCommand mEnableResultButtonCommand =
        new EnableResultButtonCommand();
    a.a(mEnableResultButtonCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.enableResultButton();
    }

    a.b(mEnableResultButtonCommand);
  }

  @Override public void setButtonManText(String text) {
    SetManTextCommand mSetManTextCommand =
        new SetManTextCommand(text);
    a.a(mSetManTextCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.setButtonManText(text);
    }

    a.b(mSetManTextCommand);
  }

  @Override public void showGroupTypeDialog(int condition) {
    ShowGroupTypeDialogCommand mShowGroupTypeDialogCommand =
        new ShowGroupTypeDialogCommand(condition);
    // As in every override, a.a receives the command before b is checked.
    a.a(mShowGroupTypeDialogCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.showGroupTypeDialog(condition);
    }

    a.b(mShowGroupTypeDialogCommand);
  }

  @Override public void onListItemClick() {
    ListItemClickCommand mListItemClickCommand =
        new ListItemClickCommand();
    a.a(mListItemClickCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.onListItemClick();
    }

    a.b(mListItemClickCommand);
  }

  @Override public void setBtnWomanText(String text) {
    SetWomanTextCommand mSetWomanTextCommand =
        new SetWomanTextCommand(text);
    a.a(mSetWomanTextCommand);

    if (b == null || b.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : b) {
      mViewState.setBtnWomanText(text);
    }

    a.b(mSetWomanTextCommand);
  }
}
