/*
 * Turns a list of AccountRecord into UtentiIstanze entries, copying the instance id and encrypted
 * user code of each, and sends them with the user code to apiConfig.identify.
 */
package app.auth.pin;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.UtentiIstanze;

import java.util.ArrayList;
import java.util.List;

import app.account.model.AccountRecord;

public final class TokenListMapper implements Function {
    public final String userCode;

    public TokenListMapper(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public final Object apply(Object accountRecords) {

        // This is an unchecked cast: the input must be a List of AccountRecord, or the loop fails
        // with ClassCastException.
        List<AccountRecord> records = (List<AccountRecord>) accountRecords;
        ArrayList<UtentiIstanze> tokenArray = new ArrayList<>();
        for (AccountRecord record : records) {
            UtentiIstanze token = new UtentiIstanze();
            token.idTokenIstanza = record.tokenInstanceId;
            token.codiceUtenteCifrato = record.encryptedUserCode;
            tokenArray.add(token);
        }
        // onErrorComplete turns any identify failure into completion so the caller's stream goes
        // on, and an empty list still makes the call with no entries.
        return MyApplication.apiConfig.identify(tokenArray, userCode, "ANDROID").onErrorComplete();
    }
}
