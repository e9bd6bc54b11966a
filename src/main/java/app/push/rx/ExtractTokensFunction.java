/*
 * Given the account records, observes the messaging token and, for each token, sends the records
 * to identify through InstanceListMapper. The result completes once the token stream and every
 * identify call complete.
 */
package app.push.rx;

import app.account.model.AccountRecord;
import app.account.store.TokenSource;

import it.rensarex.identitel.services.RensarexFirebaseMessagingService;

import java.util.List;
import io.reactivex.functions.Function;

public final class ExtractTokensFunction implements Function {

    public final RensarexFirebaseMessagingService service;

    public ExtractTokensFunction(RensarexFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(Object o) {
        List<AccountRecord> instances = (List<AccountRecord>) o;
        return new TokenSource(service).observeToken().flatMapCompletable(new InstanceListMapper(instances));
    }
}
