package app.homepage;

import app.util.Outcome;

import androidx.lifecycle.MutableLiveData;

import f.a.a0.c_2;

public final class ErrorPostConsumer implements c_2 {
    public final HomeViewModel viewModel;

    public ErrorPostConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // f.a.a0.c_2
    public final void b(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        MutableLiveData<Outcome<Void>> voidResult = homeViewModel.voidResult;
        voidResult.setValue(new Outcome<>((Throwable) obj));
    }
}
