/*
 * Error consumer that wraps the received Throwable in an Outcome and sets it on the view model's
 * voidResult. setValue needs the main thread, which loadUserList provides through observeOn.
 */
package app.homepage;

import app.util.Outcome;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

public final class ErrorPostConsumer implements Consumer {
    public final HomeViewModel viewModel;

    public ErrorPostConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        MutableLiveData<Outcome<Void>> voidResult = homeViewModel.voidResult;
        voidResult.setValue(new Outcome<>((Throwable) obj));
    }
}
