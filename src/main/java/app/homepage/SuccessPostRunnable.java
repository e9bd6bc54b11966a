package app.homepage;

import app.util.Outcome;

import androidx.lifecycle.MutableLiveData;

import f.a.a0.a_2;

public final class SuccessPostRunnable implements a_2 {
    public final HomeViewModel viewModel;

    public SuccessPostRunnable(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // f.a.a0.a_2
    public final void run() {
        MutableLiveData<Outcome<Void>> voidResult = this.viewModel.voidResult;
        Outcome<Void> outcome = Outcome.empty();
        voidResult.setValue(outcome);
    }
}
