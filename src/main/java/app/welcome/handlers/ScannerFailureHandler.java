package app.welcome.handlers;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ScannerFailureHandler implements f.a.a0.c_2 {
    public final FirstScannerFragment fragment;

    @Override
    public void b(Object o) {
        // Unlike in ScannerErrorHandler, the progress dialog is left open here.
        Throwable error = (Throwable) o;
        fragment.handleScanError(error);
    }
}
