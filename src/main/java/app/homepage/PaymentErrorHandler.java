/*
 * Error consumer for requestOtp. It passes the Throwable to StringHelper.emitError together with
 * booleanResult, the same LiveData that carries the success flag.
 */
package app.homepage;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class PaymentErrorHandler implements Consumer {
    public final HomeViewModel viewModel;

    public PaymentErrorHandler(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        StringHelper.emitError((Throwable) obj, homeViewModel.booleanResult);
    }
}
