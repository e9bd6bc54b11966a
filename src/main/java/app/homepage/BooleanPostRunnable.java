/*
 * Completion action that posts a boolean, fixed when the object is built, into the view model's
 * booleanResult wrapped in an Outcome. It uses postValue, which is safe to call from any thread.
 */
package app.homepage;

import androidx.lifecycle.MutableLiveData;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class BooleanPostRunnable implements Action {
    public final HomeViewModel viewModel;
    public final boolean value;

    public BooleanPostRunnable(HomeViewModel homeViewModel, boolean z) {
        this.viewModel = homeViewModel;
        this.value = z;
    }

    @Override // Action
    public final void run() {
        HomeViewModel homeViewModel = this.viewModel;
        boolean z = this.value;
        MutableLiveData<Outcome<Boolean>> booleanResult = homeViewModel.booleanResult;
        booleanResult.postValue(new Outcome<>(Boolean.valueOf(z)));
    }
}
