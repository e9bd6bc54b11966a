package app.ui;

import io.reactivex.functions.Consumer;

/**
 * Hands the generated code to the screen's listener once the progress dialog is closed.
 */
public final class SubmitSuccessConsumer implements Consumer<String> {
    private final BaseScannerFragment fragment;
    private final BaseScannerFragment.ResultListener listener;

    public SubmitSuccessConsumer(BaseScannerFragment fragment, BaseScannerFragment.ResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void accept(String otp) {
        fragment.dismissProgressDialog();
        listener.onResult(otp);
    }
}
