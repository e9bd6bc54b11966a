/*
 * First step of the fingerprint branch of authenticate. Using the JWT secret it receives and the
 * view model's challengeId, it fetches the transaction details from the enrollment API on io and
 * delivers them on the main thread.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ThreeDsRequestLoader implements Function {

    public final PushAuthViewModel viewModel;
    public final MyApplication application;

    public ThreeDsRequestLoader(PushAuthViewModel viewModel, MyApplication application) {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public final Object apply(Object deviceId) {
        PushAuthViewModel vm = viewModel;
        MyApplication app = application;
        // PushAuthorizeFlow casts each item it gets from here to OperationDetail.
        String id = (String) deviceId;
        // The result goes through StringHelper.wrapCall before PushAuthorizeFlow receives it.
        return StringHelper.wrapCall(app.getEnrollmentConfig().api.getTransactionDetails(vm.challengeId, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }
}
