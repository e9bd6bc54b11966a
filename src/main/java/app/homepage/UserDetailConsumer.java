package app.homepage;

import androidx.lifecycle.MutableLiveData;

import app.util.Outcome;
import app.util.text.StringHelper;

import f.a.a0.c_2;

import it.rensarex.networklayer.model3ds.UserDetail3DS;

import java.util.List;

public final class UserDetailConsumer implements c_2 {
    public final HomeViewModel viewModel;

    public UserDetailConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // f.a.a0.c_2
    public final void b(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        List list = (List) obj;
        if (list.size() > 0) {
            homeViewModel.userDetails.postValue(new Outcome<>(list));
        } else {
            MutableLiveData<Outcome<List<UserDetail3DS>>> userDetails = homeViewModel.userDetails;
            StringHelper.emitError(new Throwable("USER DETAIL IS EMPTY"), userDetails);
        }
    }
}
