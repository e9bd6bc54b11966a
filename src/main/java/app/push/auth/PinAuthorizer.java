/*
 * Middle step of the chain started by FirstSignatureAuthorizer: it receives the device-id secret,
 * reads the JWT secret and passes both earlier strings to ThreeDsAuthorizer.
 */
package app.push.auth;

import app.auth.pin.AppUtils;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

public final class PinAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    public final MyApplication application;
    /**
     * Holds FirstSignatureAuthorizer's input string; the device-id secret arrives as apply's
     * argument instead.
     */
    public final String deviceId;

    public PinAuthorizer(PushAuthViewModel viewModel, MyApplication application, String deviceId) {
        this.viewModel = viewModel;
        this.application = application;
        this.deviceId = deviceId;
    }

    @Override
    public final Object apply(Object pin) {
        PushAuthViewModel vm = viewModel;
        MyApplication app = application;
        String d = deviceId;
        String p = (String) pin;
        return AppUtils.getJwtSecret(app.database).flatMapCompletable(new ThreeDsAuthorizer(vm, app, d, p));
    }
}
