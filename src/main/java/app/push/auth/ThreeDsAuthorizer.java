/*
 * Last step of the chain started by FirstSignatureAuthorizer. It builds an
 * Authorize3DSPaymentRequest from two strings gathered earlier, the view model's challengeId and
 * the literal "PUSH", and sends it with authorizeOtp of the enrollment API. The call subscribes on
 * io, delivers on the main thread and is passed through StringHelper.wrapSource.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model3ds.Authorize3DSPaymentRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ThreeDsAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    public final MyApplication application;
    /**
     * In that chain, this field receives FirstSignatureAuthorizer's input and transactionId
     * receives the device-id secret; apply's argument is the JWT secret.
     */
    public final String accountKey;
    public final String transactionId;

    public ThreeDsAuthorizer(PushAuthViewModel viewModel, MyApplication application, 
                             String accountKey, String transactionId) {
        this.viewModel = viewModel;
        this.application = application;
        this.accountKey = accountKey;
        this.transactionId = transactionId;
    }

    @Override
    public final Object apply(Object deviceId) {
        PushAuthViewModel vm = viewModel;
        MyApplication app = application;
        String key = accountKey;
        String transaction = transactionId;
        String d = (String) deviceId;
        Authorize3DSPaymentRequest req = new Authorize3DSPaymentRequest(key, transaction, vm.challengeId, "PUSH");
        return StringHelper.wrapSource(app.getEnrollmentConfig().api.authorizeOtp(req, d)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }
}
