package app.welcome.handlers;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ScannerErrorHandler implements f.a.a0.c_2 {
    public final FirstScannerFragment fragment;

    @Override
    public void b(Object o) {
        Throwable throwable = (Throwable) o;
        // The progress dialog is closed before the error is handled, unlike in
        // ScannerFailureHandler.
        fragment.dismissProgressDialog();
        fragment.handleScanError(throwable);
    }
}
