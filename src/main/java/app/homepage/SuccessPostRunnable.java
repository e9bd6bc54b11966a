/*
 * Completion action for loadUserList that sets an empty Outcome on voidResult to mark success. It
 * uses setValue, so it must run on the main thread, which observeOn there guarantees.
 */
package app.homepage;

import app.util.Outcome;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Action;

public final class SuccessPostRunnable implements Action {
    public final HomeViewModel viewModel;

    public SuccessPostRunnable(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // Action
    public final void run() {
        MutableLiveData<Outcome<Void>> voidResult = this.viewModel.voidResult;
        Outcome<Void> outcome = Outcome.empty();
        voidResult.setValue(outcome);
    }
}
