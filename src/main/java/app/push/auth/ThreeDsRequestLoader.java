package app.push.auth;

import app.util.text.StringHelper;

import f.a.a0.d_2;

import it.rensarex.identitel.MyApplication;

/**
 * Fetches the 3DS operation detail for challengeId, passing the value loaded by getJwtSecret as
 * the second argument.
 */
public final class ThreeDsRequestLoader implements d_2 {

    public final PushAuthViewModel viewModel;
    public final MyApplication application;

    public ThreeDsRequestLoader(PushAuthViewModel viewModel, MyApplication application) {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public final Object d(Object deviceId) {
        PushAuthViewModel vm = viewModel;
        MyApplication app = application;
        String id = (String) deviceId;
        // The result goes through StringHelper.observeValue before PushAuthorizeFlow receives it.
        return StringHelper.observeValue(app.getEnrollmentConfig().threeDsApi.getOperationDetail(vm.challengeId, id)
                .n(f.a.d0.a_2.c).i(f.a.x.a.a_2.a()));
    }
}
