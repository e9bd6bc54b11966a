/*
 * Rx Function that turns the stored account records and a token into a request. It builds one
 * UtentiIstanze per record from its instance token id and encrypted user code, calls identify with
 * that list, the token and the platform string, and only afterwards fetches the push token through
 * FirebaseTokenSource and hands it to SaveTokenFunction.
 */
package app.activation.view;

import io.reactivex.Single;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.UtentiIstanze;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.functions.Function;

public final class UserInstancesSubmitter implements Function {

    public final ActivationFragment fragment;
    public final List instances;

    public UserInstancesSubmitter(ActivationFragment fragment, List instances) {
        this.fragment = fragment;
        this.instances = instances;
    }

    @Override
    public final Object apply(Object obj) {
        ActivationFragment fragment = this.fragment;
        List records = this.instances;
        String token = (String) obj;
        ArrayList<UtentiIstanze> requestValue = new ArrayList<>();

        AccountRecord record;
        UtentiIstanze request;
        // The request is added in the loop's update clause, so it is appended after its fields are
        // filled; an empty record list still yields an empty request list that is sent.
        for (Iterator iterator = records.iterator(); iterator.hasNext(); requestValue.add(request)) {
            record = (AccountRecord) iterator.next();
            request = new UtentiIstanze();
            request.idTokenIstanza = record.instanceTokenId;
            request.codiceUtenteCifrato = record.encryptedUserCode;
        }

        // Register the instances, then fetch and store the push token
        return MyApplication.apiConfig.identify(requestValue, token, "ANDROID").andThen(Single.create(new FirebaseTokenSource(fragment)).flatMapCompletable(new SaveTokenFunction(fragment)));
    }
}
