package app.ui;

import app.auth.pin.MessageDialog;
import io.reactivex.functions.Consumer;

/**
 * Error of BaseScannerFragment.submitRequest for the given account: closes the progress dialog
 * and shows the error.
 */
public final class SubmitErrorConsumer implements Consumer<Throwable> {
    public final BaseScannerFragment fragment;
    public final String accountId;

    public SubmitErrorConsumer(BaseScannerFragment fragment, String accountId) {
        this.fragment = fragment;
        this.accountId = accountId;
    }

    @Override
    public void accept(Throwable error) {
        fragment.dismissProgressDialog();
        if (fragment.getContext() != null) {
            MessageDialog.showError(fragment.getContext(), error, null);
        }
    }
}
