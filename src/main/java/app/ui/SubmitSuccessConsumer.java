package app.ui;

import io.reactivex.functions.Consumer;

/**
 * OTP result of BaseScannerFragment.submitRequest: closes the progress dialog and hands the code on.
 */
public final class SubmitSuccessConsumer implements Consumer<String> {
    public final BaseScannerFragment fragment;
    public final BaseScannerFragment.ResultListener listener;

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
