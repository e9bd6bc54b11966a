/*
 * Turns an OperationDetail into a Single of AuthResult. It takes up to two encrypted signature
 * parameters from the push item, runs TokenAuthorizer's signing chain for the account record,
 * masks the emitted string and pairs it with the detail. The work subscribes on io and delivers on
 * the main thread.
 */
package app.push.auth;

import io.reactivex.functions.Function;

import it.rensarex.identitel.push.model.PushSign;
import it.rensarex.networklayer.model.OperationDetail;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PushAuthorizeFlow implements Function {

    public final PushAuthViewModel viewModel;

    public PushAuthorizeFlow(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object operationDetail) {
        PushAuthViewModel vm = viewModel;
        OperationDetail op = (OperationDetail) operationDetail;
        List<String> signatures = new ArrayList<>();
        
        // In fingerprint mode no signatures are used; with three push signatures, only the first
        // two are passed on.
        if (!vm.useFingerprint && vm.getSignatures() != null && !vm.getSignatures().isEmpty()) {
            for (PushSign pushSign : vm.getSignatures()) {
                signatures.add(pushSign.parametroFirmaCifrato);
            }
        }
        
        String firstSig = signatures.size() > 0 ? signatures.get(0) : null;
        String secondSig = signatures.size() > 1 ? signatures.get(1) : null;
        
        // singleOrError fails unless loadAuthSource yields exactly one signed result.
        return vm.loadAuthSource().flatMapSingle(new TokenAuthorizer(vm, firstSig, secondSig)).singleOrError()
                .flatMap(MaskCardNumber.INSTANCE).flatMap(new AuthResultMapper(op))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
