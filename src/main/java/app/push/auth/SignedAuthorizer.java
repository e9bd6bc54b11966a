/*
 * Second step of TokenAuthorizer's chain. It stores the string emitted for the first signature in
 * firstSignature. It then either sends the next signature and continues in
 * SecondSignatureAuthorizer, or sends the record's token.
 */
package app.push.auth;

import app.account.model.AccountRecord;
import app.account.store.SecureRequest;
import app.auth.pin.AppUtils;

import io.reactivex.functions.Function;

public final class SignedAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    /**
     * TokenAuthorizer passes its second signature here, so this field holds the signature still to
     * be sent, not the one already sent.
     */
    public final String firstSignature;
    public final AccountRecord record;

    public SignedAuthorizer(PushAuthViewModel viewModel, String firstSignature, AccountRecord accountRecord) {
        this.viewModel = viewModel;
        this.firstSignature = firstSignature;
        this.record = accountRecord;
    }

    @Override
    public final Object apply(Object signature) {
        PushAuthViewModel vm = viewModel;
        String firstSig = firstSignature;
        AccountRecord rec = record;
        vm.firstSignature = (String) signature;
        
        return AppUtils.isNotBlank(firstSig)
                ? new SecureRequest(vm.getApplication(), rec.alias).sendRequestAsync(firstSig)
                        .flatMap(new SecondSignatureAuthorizer(vm, rec))
                : new SecureRequest(vm.getApplication(), rec.alias).sendRequestAsync(rec.token);
    }
}
