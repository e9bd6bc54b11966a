package app.ui;

import io.reactivex.functions.Action;

/**
 * Completion action of the quick-access confirmation: runs the reset action it was given (the
 * counterpart of SwitchResetConsumer on the error path).
 */
public final class SuccessHandler implements Action {
  private final BaseScannerFragment.ResetAction action;

  public SuccessHandler(BaseScannerFragment.ResetAction paramResetAction) {
    action = paramResetAction;
  }

  @Override
  public final void run() {
    action.execute();
  }
}
