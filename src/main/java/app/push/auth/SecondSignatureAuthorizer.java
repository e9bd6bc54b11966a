/*
 * Last step of the two-signature chain. It stores the string emitted for the second signature in
 * secondSignature, then sends the record's token through a SecureRequest keyed by the record's
 * alias; that result is what the whole chain emits.
 */
package app.push.auth;

import app.account.model.AccountRecord;
import app.account.store.SecureRequest;

import io.reactivex.functions.Function;

public final class SecondSignatureAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    public final AccountRecord record;

    public SecondSignatureAuthorizer(PushAuthViewModel viewModel, AccountRecord record) {
        this.viewModel = viewModel;
        this.record = record;
    }

    @Override
    public final Object apply(Object signature) {
        PushAuthViewModel vm = viewModel;
        AccountRecord rec = record;
        vm.secondSignature = (String) signature;
        return new SecureRequest(vm.getApplication(), rec.alias).sendRequestAsync(rec.token);
    }
}
