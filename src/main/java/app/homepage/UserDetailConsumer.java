/*
 * Success consumer for loadUserDetails. A non-empty user-detail list is posted to userDetails
 * inside an Outcome, and an empty list is reported as an error through StringHelper.emitError.
 */
package app.homepage;

import androidx.lifecycle.MutableLiveData;

import app.util.Outcome;
import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

import it.rensarex.networklayer.model3ds.UserDetail3DS;

import java.util.List;

public final class UserDetailConsumer implements Consumer {
    public final HomeViewModel viewModel;

    public UserDetailConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        List list = (List) obj;
        // An empty response is never delivered as a value, so observers of userDetails only ever
        // see a list with at least one entry.
        if (list.size() > 0) {
            homeViewModel.userDetails.postValue(new Outcome<>(list));
        } else {
            MutableLiveData<Outcome<List<UserDetail3DS>>> userDetails = homeViewModel.userDetails;
            StringHelper.emitError(new Throwable("USER DETAIL IS EMPTY"), userDetails);
        }
    }
}
