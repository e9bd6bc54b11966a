package app.homepage;

import app.util.Outcome;

import c.o.r;

import io.reactivex.functions.Consumer;

public final class ErrorPostConsumer implements Consumer {
    public final HomeViewModel viewModel;

    public ErrorPostConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        r<Outcome<Void>> voidResult = homeViewModel.voidResult;
        voidResult.k(new Outcome<>((Throwable) obj));
    }
}
