/*
 * Rx error consumer for the second scanner screen: it casts the emitted item to Throwable and
 * shows it in an error dialog built on the fragment's context, with null as the last argument.
 */
package app.activation.license;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.activation.section.SecondScannerFragment;
import io.reactivex.functions.Consumer;

public final class ScannerErrorHandler implements Consumer {
    public final SecondScannerFragment fragment;

    public ScannerErrorHandler(SecondScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        MessageDialog.showError(this.fragment.getContext(), error, null);
    }
}
