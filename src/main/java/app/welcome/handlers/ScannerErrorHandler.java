/*
 * On an error, hides the fragment's progress dialog first, so it is gone before handleScanError
 * deals with the throwable.
 */
package app.welcome.handlers;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Consumer;

@RequiredArgsConstructor
public final class ScannerErrorHandler implements Consumer {
    public final FirstScannerFragment fragment;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        fragment.dismissProgressDialog();
        fragment.handleScanError(throwable);
    }
}
