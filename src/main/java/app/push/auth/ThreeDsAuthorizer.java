package app.push.auth;

import app.util.text.StringHelper;

import f.a.a0.d_2;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model3ds.Authorize3DSPaymentRequest;

/**
 * Authorizes the 3DS payment built from accountKey, transactionId and challengeId, sending the JWT
 * secret value read by PinAuthorizer.
 */
public final class ThreeDsAuthorizer implements d_2 {

    public final PushAuthViewModel viewModel;
    public final MyApplication application;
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
    public final Object d(Object deviceId) {
        PushAuthViewModel vm = viewModel;
        MyApplication app = application;
        String key = accountKey;
        String transaction = transactionId;
        String d = (String) deviceId;
        // challengeId is read from the view model at this point, so it must be set before this
        // step runs.
        Authorize3DSPaymentRequest req = new Authorize3DSPaymentRequest(key, transaction, vm.challengeId, "PUSH");
        return StringHelper.wrapSource(app.getEnrollmentConfig().threeDsApi.authorizePayment(req, d)
                .q(f.a.d0.a_2.c).l(f.a.x.a.a_2.a()));
    }
}
