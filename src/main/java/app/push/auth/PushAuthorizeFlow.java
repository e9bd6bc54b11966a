package app.push.auth;

import f.a.a0.d_2;

import it.rensarex.identitel.push.model.PushSign;
import it.rensarex.networklayer.model.OperationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the push signatures in order, then the account token. It masks the final response and
 * pairs it with the operation detail.
 */
public final class PushAuthorizeFlow implements d_2 {

    public final PushAuthViewModel viewModel;

    public PushAuthorizeFlow(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object d(Object operationDetail) {
        PushAuthViewModel vm = viewModel;
        OperationDetail op = (OperationDetail) operationDetail;
        List<String> signatures = new ArrayList<>();
        
        // Fingerprint mode collects no signatures here, so only the token is sent.
        if (!vm.useFingerprint && vm.getSignatures() != null && !vm.getSignatures().isEmpty()) {
            for (PushSign pushSign : vm.getSignatures()) {
                signatures.add(pushSign.parametroFirmaCifrato);
            }
        }
        
        // Only the first two signatures are used. Example: with three signatures, the third is
        // dropped.
        String firstSig = signatures.size() > 0 ? signatures.get(0) : null;
        String secondSig = signatures.size() > 1 ? signatures.get(1) : null;
        
        return new f.a.b0.e.d.w<>(vm.loadAuthSource().e(new TokenAuthorizer(vm, firstSig, secondSig)), null)
                .g(MaskCardNumber.INSTANCE).g(new AuthResultMapper(op))
                .k(f.a.x.a.a_2.a()).o(f.a.d0.a_2.c);
    }
}
