/*
 * First step of the signing chain that PushAuthorizeFlow runs for each account record. With two
 * signatures, it sends the first, then SignedAuthorizer sends the second and
 * SecondSignatureAuthorizer sends the token. With one signature, it sends the signature and then
 * the token; with none, it sends only the token. Each send goes through a SecureRequest keyed by
 * the record's alias, and the token's result is what the chain emits.
 */
package app.push.auth;

import app.account.model.AccountRecord;
import app.account.store.SecureRequest;
import app.auth.pin.AppUtils;

import io.reactivex.functions.Function;

public final class TokenAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    public final String firstSignature;
    public final String secondSignature;

    public TokenAuthorizer(PushAuthViewModel viewModel, String firstSignature, String secondSignature) {
        this.viewModel = viewModel;
        this.firstSignature = firstSignature;
        this.secondSignature = secondSignature;
    }

    @Override
    public final Object apply(Object accountRecord) {
        PushAuthViewModel vm = viewModel;
        String firstSig = firstSignature;
        String secondSig = secondSignature;
        return AppUtils.isNotBlank(firstSig)
                ? new SecureRequest(vm.getApplication(), ((AccountRecord) accountRecord).alias).sendRequestAsync(firstSig)
                        .flatMap(new SignedAuthorizer(vm, secondSig, (AccountRecord) accountRecord))
                : new SecureRequest(vm.getApplication(), ((AccountRecord) accountRecord).alias)
                        .sendRequestAsync(((AccountRecord) accountRecord).token);
    }
}
