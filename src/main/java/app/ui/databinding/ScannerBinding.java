/*
 * Holds the scanner screen's views in final fields set once by the constructor, so callers read
 * the QR reader, the two icons, the discard button and the result layout straight from the fields.
 */
package app.ui.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * Views of fragment_scanner. The footer text also shows the scan result, and the second root
 * slot is the layout made visible with it.
 */
public final class ScannerBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton buttonDiscard;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatTextView iconCheck;

    @NonNull
    public final AppCompatTextView iconClose;

    @NonNull
    public final QRCodeReaderView qrdecoderview;

    @NonNull
    public final ConstraintLayout layoutResult;

    @NonNull
    public final AppCompatTextView textResult;

    /**
     * Takes seven views; the eighth field, textResult, is not passed in but copied from
     * footerText.
     */
    public ScannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton buttonDiscard,
                          @NonNull AppCompatTextView footerText, @NonNull AppCompatTextView iconCheck,
                          @NonNull AppCompatTextView iconClose, @NonNull QRCodeReaderView qrdecoderview,
                          @NonNull ConstraintLayout layoutResult) {
        this.rootView = rootView;
        this.buttonDiscard = buttonDiscard;
        this.footerText = footerText;
        this.iconCheck = iconCheck;
        this.iconClose = iconClose;
        this.qrdecoderview = qrdecoderview;
        this.layoutResult = layoutResult;
        // Both fields now hold one view object, so text set through textResult appears in the
        // footer.
        this.textResult = footerText;
    }
}
