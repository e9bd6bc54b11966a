package app.ui;

import io.reactivex.functions.Consumer;

import app.auth.pin.MessageDialog;

import timber.log.Timber;

/**
 * Closes the progress dialog and shows why the code for the token with this prefix could not be
 * made.
 */
public final class SubmitErrorConsumer implements Consumer<Throwable> {
    private final BaseScannerFragment fragment;
    private final String prefix;

    public SubmitErrorConsumer(BaseScannerFragment fragment, String prefix) {
        this.fragment = fragment;
        this.prefix = prefix;
    }

    @Override
    public void accept(Throwable throwable) {
        Timber.d(throwable, "OTP request failed for %s", prefix);
        fragment.dismissProgressDialog();
        MessageDialog.showError(fragment.getContext(), throwable, null);
    }
}
