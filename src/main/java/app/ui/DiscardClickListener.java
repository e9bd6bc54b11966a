package app.ui;

import android.view.View;

import com.dynatrace.android.callback.Callback;

/**
 * The scanner's close icon and discard button: leave the scan by closing the screen.
 */
public final class DiscardClickListener implements View.OnClickListener {
  private final QrScannerFragment scanner;

  public DiscardClickListener(QrScannerFragment paramQrScannerFragment) {
    scanner = paramQrScannerFragment;
  }

  @Override
  public final void onClick(View paramView) {
    Callback.onClick_ENTER(paramView);
    try {
      scanner.closeActivity();
      Callback.onClick_EXIT();
    } catch (Throwable th) {
      Callback.onClick_EXIT();
      throw th;
    }
  }
}
