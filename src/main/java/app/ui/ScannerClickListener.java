/*
 * Click handler for the scanner preview that asks the QR reader to refocus.
 */
package app.ui;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import timber.log.Timber;

public final class ScannerClickListener implements View.OnClickListener {
  private final QrScannerFragment scanner;
  
  public ScannerClickListener(QrScannerFragment paramQrScannerFragment) {
    scanner = paramQrScannerFragment;
  }
  
  @Override
  public final void onClick(View paramView) {
    QrScannerFragment fragment = scanner;
    int state = QrScannerFragment.DEFAULT_STATE2;
    Callback.onClick_ENTER(paramView);
    try {
      try {
        // A focus failure is logged with Timber rather than thrown, and Callback.onClick_EXIT runs
        // on every path.
        fragment.binding.qrdecoderview.forceAutoFocus();
      } catch (Exception e) {
        Timber.e(e);
      }
      Callback.onClick_EXIT();
    } catch (Throwable th) {
      Callback.onClick_EXIT();
      throw th;
    }
  }
}
