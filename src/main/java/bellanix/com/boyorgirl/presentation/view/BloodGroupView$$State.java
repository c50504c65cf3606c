/*
 * Records each BloodGroupView call as a command object and passes the call on to every attached
 * view, so views attached later can be brought up to date by replaying stored commands. Each
 * interface method has a matching inner command class that captures the arguments and names its
 * tag and strategy in the super call. The override builds that command, registers it with
 * mViewCommands, then forwards directly. mViews and mViewCommands are inherited from MvpViewState
 * and shared by all overrides. Whether a command is kept for replay is decided by its strategy,
 * not by the override.
 */
package bellanix.com.boyorgirl.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

/**
 * Every override follows one pattern. It builds the command from the arguments and hands it to
 * mViewCommands.beforeApply. It returns early if mViews is null or empty. Otherwise it calls the
 * same method on each element of mViews and then hands the command to mViewCommands.afterApply.
 * The command reaches beforeApply even when no element of mViews is called. afterApply is reached
 * only after the loop completes, so an exception from an element of mViews leaves the command
 * passed to beforeApply but not to afterApply.
 */
public class BloodGroupView$$State extends MvpViewState<BloodGroupView> implements BloodGroupView {
  /**
   * Captures the attempts count at call time, so a replay to a later-attached view passes the
   * count from that call rather than any current one.
   */
  public class SetBundleAttemptsCommand extends ViewCommand<BloodGroupView> {
    /**
     * This is final, so apply() always forwards the value given to the constructor, whatever later
     * calls pass.
     */
    public final int attempts;

    SetBundleAttemptsCommand(int attempts) {
      // The tag string is the key AddToEndSingleStrategy matches on: a newer command with the same
      // tag replaces the older one in the queue and goes to its end. Every tag in this class is
      // distinct, so commands of different classes never replace each other.
      super("setBundleAttempts", AddToEndSingleStrategy.class);
      this.attempts = attempts;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setBundleAttempts(attempts);
    }
  }

  /**
   * Carries no arguments, so two queued calls would be identical; the strategy keeps just the
   * latest one.
   */
  public class HideTimerCommand extends ViewCommand<BloodGroupView> {

    HideTimerCommand() {
      super("hideTimer", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.hideTimer();
    }
  }

  /**
   * Queued like the other AddToEndSingle commands, so a view attached after the call also receives
   * initBilling() when the stored command is replayed.
   */
  public class InitBillingCommand extends ViewCommand<BloodGroupView> {

    InitBillingCommand() {
      super("initBilling", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.initBilling();
    }
  }

  public class HideCounterCommand extends ViewCommand<BloodGroupView> {

    HideCounterCommand() {
      super("hideCounter", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.hideCounter();
    }
  }

  public class ShowVideoAdsDialogCommand extends ViewCommand<BloodGroupView> {

    ShowVideoAdsDialogCommand() {
      super("showVideoAdsDialog", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.showVideoAdsDialog();
    }
  }

  /**
   * Both resources are stored as a pair under one tag, so a later call replaces both values
   * together and no replay can apply only the color.
   */
  public class SetTextAndColorCommand extends ViewCommand<BloodGroupView> {
    public final int textResource;
    public final int colorResource;

    SetTextAndColorCommand(int textResource, int colorResource) {
      super("setTextAndColor", AddToEndSingleStrategy.class);
      this.textResource = textResource;
      this.colorResource = colorResource;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setTextAndColor(textResource, colorResource);
    }
  }

  public class SetResultImageCommand extends ViewCommand<BloodGroupView> {
    public final int resultImage;

    SetResultImageCommand(int resultImage) {
      super("setResultImage", AddToEndSingleStrategy.class);
      this.resultImage = resultImage;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setResultImage(resultImage);
    }
  }

  public class SetStorkResourceCommand extends ViewCommand<BloodGroupView> {
    public final int storkResource;

    SetStorkResourceCommand(int storkResource) {
      super("setStorkResource", AddToEndSingleStrategy.class);
      this.storkResource = storkResource;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setStorkResource(storkResource);
    }
  }

  /**
   * Carries no image id; it sits under its own tag beside SetResultImageCommand rather than
   * replacing it.
   */
  public class DisableResultImageCommand extends ViewCommand<BloodGroupView> {

    DisableResultImageCommand() {
      super("disableResultImage", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.disableResultImage();
    }
  }

  /**
   * Example: showShareDialog(1), hideDialog(), showShareDialog(2) leave the queue ordered
   * hideDialog then showShareDialog(2). The second share command replaces the first under the same
   * tag and goes to the end, so a replay shows the dialog with type 2 last.
   */
  public class ShowShareDialogCommand extends ViewCommand<BloodGroupView> {
    public final int type;

    ShowShareDialogCommand(int type) {
      super("showShareDialog", AddToEndSingleStrategy.class);
      this.type = type;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.showShareDialog(type);
    }
  }

  public class HideDialogCommand extends ViewCommand<BloodGroupView> {

    HideDialogCommand() {
      super("hideDialog", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.hideDialog();
    }
  }

  /**
   * Holds the String reference as given, null included, since neither this constructor nor
   * setTimerTime checks it.
   */
  public class SetTimerTimeCommand extends ViewCommand<BloodGroupView> {
    public final String timerTimeCommand;

    SetTimerTimeCommand(String timerTimeCommand) {
      super("setTimerTime", AddToEndSingleStrategy.class);
      this.timerTimeCommand = timerTimeCommand;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setTimerTime(timerTimeCommand);
    }
  }

  public class ShowGroupManDialogCommand extends ViewCommand<BloodGroupView> {

    ShowGroupManDialogCommand() {
      super("showGroupManDialog", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.showGroupManDialog();
    }
  }

  public class HideViewGenderCommand extends ViewCommand<BloodGroupView> {

    HideViewGenderCommand() {
      super("hideViewGender", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.hideViewGender();
    }
  }

  public class EnableResultButtonCommand extends ViewCommand<BloodGroupView> {

    EnableResultButtonCommand() {
      super("enableResultButton", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.enableResultButton();
    }
  }

  /**
   * The class name and the tag differ: the tag is setButtonManText, matching the interface method,
   * and that string is what the queue matches on.
   */
  public class SetManTextCommand extends ViewCommand<BloodGroupView> {
    public final String text;

    SetManTextCommand(String text) {
      super("setButtonManText", AddToEndSingleStrategy.class);
      this.text = text;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setButtonManText(text);
    }
  }

  /**
   * Under SkipStrategy the command is not kept in the queue, so only views attached at call time
   * see this dialog; a view attached afterwards gets no replay of it.
   */
  public class ShowGroupTypeDialogCommand extends ViewCommand<BloodGroupView> {
    public final int condition;

    ShowGroupTypeDialogCommand(int condition) {
      // This is the only command here that passes SkipStrategy.class instead of
      // AddToEndSingleStrategy.class. Copy a different command as the template for a new one.
      super("showGroupTypeDialog", SkipStrategy.class);
      this.condition = condition;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.showGroupTypeDialog(condition);
    }
  }

  /**
   * The tag keeps the on prefix of the method name while the class name drops it; only the tag
   * matters for queue matching.
   */
  public class ListItemClickCommand extends ViewCommand<BloodGroupView> {

    ListItemClickCommand() {
      super("onListItemClick", AddToEndSingleStrategy.class);
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.onListItemClick();
    }
  }

  /**
   * The tag is the literal setBtnWomanText and does not follow a rename of the method, so the two
   * must be kept in step by hand.
   */
  public class SetWomanTextCommand extends ViewCommand<BloodGroupView> {
    public final String text;

    SetWomanTextCommand(String text) {
      super("setBtnWomanText", AddToEndSingleStrategy.class);
      this.text = text;
    }

    @Override public void apply(BloodGroupView mViewCommand) {
      mViewCommand.setBtnWomanText(text);
    }
  }

  @Override public void setBundleAttempts(int attempts) {
    SetBundleAttemptsCommand mSetBundleAttemptsCommand =
        new SetBundleAttemptsCommand(attempts);
    // This is handed to beforeApply before the emptiness check, so beforeApply receives it even
    // when no element of mViews is called.
    mViewCommands.beforeApply(mSetBundleAttemptsCommand);

    // Null and empty mViews are treated alike: both the loop and afterApply are skipped.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    // Every element of mViews receives the same attempts value, in mViews' iteration order.
    for (BloodGroupView mViewState : mViews) {
      mViewState.setBundleAttempts(attempts);
    }

    // This is reached only when mViews is non-empty and the loop finished without throwing.
    mViewCommands.afterApply(mSetBundleAttemptsCommand);
  }

  /**
   * beforeApply runs even with no views, which is what lets the strategy store the command for a
   * view attached later.
   */
  @Override public void hideTimer() {
    HideTimerCommand mHideTimerCommand =
        new HideTimerCommand();
    mViewCommands.beforeApply(mHideTimerCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.hideTimer();
    }

    mViewCommands.afterApply(mHideTimerCommand);
  }

  /**
   * An exception from one view ends the loop, so views after it in mViews never get initBilling()
   * from this call.
   */
  @Override public void initBilling() {
    InitBillingCommand mInitBillingCommand =
        new InitBillingCommand();
    mViewCommands.beforeApply(mInitBillingCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.initBilling();
    }

    mViewCommands.afterApply(mInitBillingCommand);
  }

  /**
   * hideCounter and hideTimer have separate tags, so the queue can hold either one or both, in the
   * order of their latest calls.
   */
  @Override public void hideCounter() {
    HideCounterCommand mHideCounterCommand =
        new HideCounterCommand();
    mViewCommands.beforeApply(mHideCounterCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.hideCounter();
    }

    mViewCommands.afterApply(mHideCounterCommand);
  }

  /**
   * No argument is captured, so repeated calls only move the single stored
   * ShowVideoAdsDialogCommand to the end of the queue.
   */
  @Override public void showVideoAdsDialog() {
    ShowVideoAdsDialogCommand mShowVideoAdsDialogCommand =
        new ShowVideoAdsDialogCommand();
    mViewCommands.beforeApply(mShowVideoAdsDialogCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.showVideoAdsDialog();
    }

    mViewCommands.afterApply(mShowVideoAdsDialogCommand);
  }

  /**
   * textResource and colorResource reach each view in the order given; neither int is
   * range-checked.
   */
  @Override public void setTextAndColor(int textResource, int colorResource) {
    SetTextAndColorCommand mSetTextAndColorCommand =
        new SetTextAndColorCommand(textResource, colorResource);
    mViewCommands.beforeApply(mSetTextAndColorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.setTextAndColor(textResource, colorResource);
    }

    mViewCommands.afterApply(mSetTextAndColorCommand);
  }

  /**
   * Example: setResultImage(a) followed by disableResultImage() leaves both commands queued in
   * that order, so a replay sets the image and then disables it.
   */
  @Override public void setResultImage(int resultImage) {
    SetResultImageCommand mSetResultImageCommand =
        new SetResultImageCommand(resultImage);
    mViewCommands.beforeApply(mSetResultImageCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.setResultImage(resultImage);
    }

    mViewCommands.afterApply(mSetResultImageCommand);
  }

  /**
   * Every view gets the same storkResource, unchecked and unchanged, and the queued command holds
   * that same value.
   */
  @Override public void setStorkResource(int storkResource) {
    SetStorkResourceCommand mSetStorkResourceCommand =
        new SetStorkResourceCommand(storkResource);
    mViewCommands.beforeApply(mSetStorkResourceCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.setStorkResource(storkResource);
    }

    mViewCommands.afterApply(mSetStorkResourceCommand);
  }

  @Override public void disableResultImage() {
    DisableResultImageCommand mDisableResultImageCommand =
        new DisableResultImageCommand();
    mViewCommands.beforeApply(mDisableResultImageCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.disableResultImage();
    }

    mViewCommands.afterApply(mDisableResultImageCommand);
  }

  /**
   * The type is forwarded unchanged to each view and stored in the command, so a direct call and a
   * later replay see the same value.
   */
  @Override public void showShareDialog(int type) {
    ShowShareDialogCommand mShowShareDialogCommand =
        new ShowShareDialogCommand(type);
    mViewCommands.beforeApply(mShowShareDialogCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.showShareDialog(type);
    }

    mViewCommands.afterApply(mShowShareDialogCommand);
  }

  /**
   * hideDialog has its own tag, separate from each show-dialog command, so after a replay the
   * visible dialog depends on which of them was called last.
   */
  @Override public void hideDialog() {
    HideDialogCommand mHideDialogCommand =
        new HideDialogCommand();
    mViewCommands.beforeApply(mHideDialogCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.hideDialog();
    }

    mViewCommands.afterApply(mHideDialogCommand);
  }

  /**
   * timerTimeCommand is forwarded to each view unchanged, null included.
   */
  @Override public void setTimerTime(String timerTimeCommand) {
    SetTimerTimeCommand mSetTimerTimeCommand =
        new SetTimerTimeCommand(timerTimeCommand);
    mViewCommands.beforeApply(mSetTimerTimeCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.setTimerTime(timerTimeCommand);
    }

    mViewCommands.afterApply(mSetTimerTimeCommand);
  }

  /**
   * Unlike showGroupTypeDialog, this dialog command is queued, so a view attached later is shown
   * the dialog again on replay.
   */
  @Override public void showGroupManDialog() {
    ShowGroupManDialogCommand mShowGroupManDialogCommand =
        new ShowGroupManDialogCommand();
    mViewCommands.beforeApply(mShowGroupManDialogCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.showGroupManDialog();
    }

    mViewCommands.afterApply(mShowGroupManDialogCommand);
  }

  /**
   * Parameterless; repeated calls leave a single queued HideViewGenderCommand.
   */
  @Override public void hideViewGender() {
    HideViewGenderCommand mHideViewGenderCommand =
        new HideViewGenderCommand();
    mViewCommands.beforeApply(mHideViewGenderCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.hideViewGender();
    }

    mViewCommands.afterApply(mHideViewGenderCommand);
  }

  /**
   * Views receive enableResultButton() in mViews' iteration order, each with no arguments.
   */
  @Override public void enableResultButton() {
    EnableResultButtonCommand mEnableResultButtonCommand =
        new EnableResultButtonCommand();
    mViewCommands.beforeApply(mEnableResultButtonCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.enableResultButton();
    }

    mViewCommands.afterApply(mEnableResultButtonCommand);
  }

  /**
   * text goes to each view exactly as passed, and the queued SetManTextCommand holds the same
   * reference.
   */
  @Override public void setButtonManText(String text) {
    SetManTextCommand mSetManTextCommand =
        new SetManTextCommand(text);
    mViewCommands.beforeApply(mSetManTextCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.setButtonManText(text);
    }

    mViewCommands.afterApply(mSetManTextCommand);
  }

  /**
   * With SkipStrategy nothing is left to replay, so this loop is the only delivery of the dialog;
   * with no attached views the call reaches no view at all.
   */
  @Override public void showGroupTypeDialog(int condition) {
    ShowGroupTypeDialogCommand mShowGroupTypeDialogCommand =
        new ShowGroupTypeDialogCommand(condition);
    // As in every override, beforeApply receives the command before mViews is checked.
    mViewCommands.beforeApply(mShowGroupTypeDialogCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.showGroupTypeDialog(condition);
    }

    mViewCommands.afterApply(mShowGroupTypeDialogCommand);
  }

  /**
   * Queued with AddToEndSingleStrategy, so a view attached later receives onListItemClick() on
   * replay as though the click had just happened.
   */
  @Override public void onListItemClick() {
    ListItemClickCommand mListItemClickCommand =
        new ListItemClickCommand();
    mViewCommands.beforeApply(mListItemClickCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.onListItemClick();
    }

    mViewCommands.afterApply(mListItemClickCommand);
  }

  /**
   * Mirrors setButtonManText for the other button, under its own tag, so the two texts are stored
   * independently.
   */
  @Override public void setBtnWomanText(String text) {
    SetWomanTextCommand mSetWomanTextCommand =
        new SetWomanTextCommand(text);
    mViewCommands.beforeApply(mSetWomanTextCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (BloodGroupView mViewState : mViews) {
      mViewState.setBtnWomanText(text);
    }

    mViewCommands.afterApply(mSetWomanTextCommand);
  }
}
