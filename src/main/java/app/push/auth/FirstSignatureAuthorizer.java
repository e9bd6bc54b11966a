/*
 * Opens a three-step chain. It reads the device-id secret from the app database and hands that
 * secret, together with its own input string, to PinAuthorizer. PinAuthorizer reads the JWT secret
 * and ends the chain in ThreeDsAuthorizer.
 */
package app.push.auth;

import app.auth.pin.AppUtils;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

public final class FirstSignatureAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    public final MyApplication application;

    public FirstSignatureAuthorizer(PushAuthViewModel viewModel, MyApplication application) {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public final Object apply(Object token) {
        PushAuthViewModel vm = viewModel;
        MyApplication app = application;
        String t = (String) token;
        return AppUtils.getDeviceIdSecret(app.database).flatMapCompletable(new PinAuthorizer(vm, app, t));
    }
}
