/*
 * Error consumer for loadUserDetails that forwards any stream failure, including a re-emitted
 * AuthSessionException, to StringHelper.emitError with userDetails as the target.
 */
package app.homepage;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class UserDetailErrorHandler implements Consumer {
    public final HomeViewModel viewModel;

    public UserDetailErrorHandler(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        HomeViewModel homeViewModel = this.viewModel;
        StringHelper.emitError((Throwable) obj, homeViewModel.userDetails);
    }
}
