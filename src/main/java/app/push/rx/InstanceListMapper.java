/*
 * Maps a token to one identify call that covers all the given account records.
 */
package app.push.rx;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.UtentiIstanze;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public final class InstanceListMapper implements Function {

    public final List<AccountRecord> instances;

    public InstanceListMapper(List<AccountRecord> instances) {
        this.instances = instances;
    }

    @Override
    public final Object apply(Object o) {
        String token = (String) o;
        ArrayList<UtentiIstanze> mapped = new ArrayList<>();
        // Each record contributes only its instance token id and its encrypted user code; an empty
        // list sends an empty list.
        for (AccountRecord instance : this.instances) {
            UtentiIstanze istanze = new UtentiIstanze();
            istanze.idTokenIstanza = instance.instanceTokenId;
            istanze.codiceUtenteCifrato = instance.encryptedUserCode;
            mapped.add(istanze);
        }
        // The platform is fixed as ANDROID. The returned value feeds flatMapCompletable in
        // ExtractTokensFunction, so it must be a CompletableSource.
        return MyApplication.apiConfig.identify(mapped, token, "ANDROID");
    }
}
