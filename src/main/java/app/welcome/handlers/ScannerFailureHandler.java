/*
 * Passes a throwable straight to the fragment's handleScanError; unlike ScannerErrorHandler, it
 * leaves the progress dialog alone.
 */
package app.welcome.handlers;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Consumer;

@RequiredArgsConstructor
public final class ScannerFailureHandler implements Consumer {
    public final FirstScannerFragment fragment;

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        fragment.handleScanError(error);
    }
}
