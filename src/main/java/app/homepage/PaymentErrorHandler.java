package app.homepage;

import app.util.text.StringHelper;

import f.a.a0.c_2;

public final class PaymentErrorHandler implements c_2 {
    public final HomeViewModel viewModel;

    public PaymentErrorHandler(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // f.a.a0.c_2
    public final void b(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        StringHelper.emitError((Throwable) obj, homeViewModel.booleanResult);
    }
}
