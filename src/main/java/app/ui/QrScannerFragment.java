/*
 * QR scanning screen built on BaseScannerFragment. onCreateView inflates fragment_scanner and
 * binds its views by hand. initViews, called from the base onViewCreated, sets up the reader,
 * which hands each new decoded text to the subclass through onQrCodeDecoded. The camera restarts
 * in onResume and stops in onPause. A camera failure goes to handleScanError, which dismisses the
 * progress dialog and either navigates back with an error dialog or returns the error as the
 * activity result.
 */
package app.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.scrignosa.R;

import app.ui.databinding.ScannerBinding;
import app.auth.pin.MessageDialog;
import app.util.text.StringHelper;

public abstract class QrScannerFragment
  extends BaseScannerFragment
  implements QRCodeReaderView.OnQRCodeReadListener {
    public static final int DEFAULT_STATE2 = 0;
    /**
     * Starts null, so the first read passes; only a different text replaces it, so the same code
     * is ignored until another one is read.
     */
    public String lastResult;
    public ScannerBinding binding;

  public abstract void onQrCodeDecoded(String contents);

  /**
   * QRCodeReaderView reports every preview frame that holds a code; each new text is handed on once.
   */
  @Override
  public void onQRCodeRead(String text, PointF[] points) {
    if (text.equals(lastResult)) {
      return;
    }
    lastResult = text;
    onQrCodeDecoded(text);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    View view = paramLayoutInflater.inflate(R.layout.fragment_scanner, paramViewGroup, false);
    // i holds the id currently being looked up, so the exception below names the first missing
    // view; for example, a layout without footer_text reports footer_text.
    int i = R.id.button_discard;
    AppCompatButton button = (AppCompatButton)view.findViewById(R.id.button_discard);
    if (button != null) {
      i = R.id.footer_text;
      AppCompatTextView localAppCompatTextView1 = (AppCompatTextView)view.findViewById(R.id.footer_text);
      if (localAppCompatTextView1 != null) {
        i = R.id.icon_check;
        AppCompatTextView localAppCompatTextView2 = (AppCompatTextView)view.findViewById(R.id.icon_check);
        if (localAppCompatTextView2 != null) {
          i = R.id.icon_close;
          AppCompatTextView localAppCompatTextView3 = (AppCompatTextView)view.findViewById(R.id.icon_close);
          if (localAppCompatTextView3 != null) {
            i = R.id.qrdecoderview;
            QRCodeReaderView localQRCodeReaderView = (QRCodeReaderView)view.findViewById(R.id.qrdecoderview);
            if (localQRCodeReaderView != null) {
              ConstraintLayout root = (ConstraintLayout)view;
              // The root ConstraintLayout fills two constructor slots, and one
              // DiscardClickListener serves both the close icon and the discard button.
              binding = new ScannerBinding(root, button, localAppCompatTextView1, localAppCompatTextView2, localAppCompatTextView3, localQRCodeReaderView, root);
              DiscardClickListener discardListener = new DiscardClickListener(this);
              localAppCompatTextView3.setOnClickListener(discardListener);
              binding.buttonDiscard.setOnClickListener(discardListener);
              return view;
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(i);
    StringBuilder message = new StringBuilder();
    message.append("Missing required view with ID: ");
    message.append(resourceName);
    throw new NullPointerException(message.toString());
  }
  
  @Override
  public void initViews() {
    binding.qrdecoderview.setOnQRCodeReadListener(this);
    binding.qrdecoderview.setQRDecodingEnabled(true);
    // Autofocus repeats every 1000 ms, and tapping the preview forces an extra focus through
    // ScannerClickListener.
    binding.qrdecoderview.setAutofocusInterval(1000L);
    binding.qrdecoderview.setPreviewCameraId(0);
    binding.qrdecoderview.setOnClickListener(new ScannerClickListener(this));
    AppCompatTextView localAppCompatTextView = binding.footerText;
    StringHelper.setTextFromResource(R.string.QR_INQUADRA_LICENZA_ISTRUZIONI, getContext(), localAppCompatTextView);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // riavvia la fotocamera
    try {
      // Stopping first means startCamera begins from a stopped reader; a failure here goes to
      // handleScanError instead of escaping onResume.
      binding.qrdecoderview.stopCamera();
      binding.qrdecoderview.startCamera();
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
      handleScanError(localException);
    }
  }
  
  @Override
  public void onPause() {
    super.onPause();
    binding.qrdecoderview.stopCamera();
  }
  
  public void handleScanError(Throwable paramThrowable) {
    dismissProgressDialog();
    try {
      // If navigateUp or showError throws, the catch hands the throwable back as the activity
      // result, with code 25 under the extra "throwable", and finishes the host.
      Navigation.findNavController(binding.qrdecoderview).navigateUp();
      MessageDialog.showError(getContext(), paramThrowable, null);
    } catch (Exception localException) {
      localException.printStackTrace();
      Intent localIntent = new Intent();
      localIntent.putExtra("throwable", paramThrowable);
      requireHostActivity().setResult(25, localIntent);
      requireHostActivity().finish();
    }
  }
}
