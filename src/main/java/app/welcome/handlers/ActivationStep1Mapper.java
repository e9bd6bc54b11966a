/*
 * Starts activation step one. The input is ignored; everything comes from the fragment's helper,
 * so its username, secret, encryptedKey and challenge must be filled in before this mapper runs.
 */
package app.welcome.handlers;

import app.util.text.StringHelper;

import app.account.store.RegistrationManager;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.CredenzialiUtente;
import it.rensarex.networklayer.request.ActivationMessage1Request;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@RequiredArgsConstructor
public final class ActivationStep1Mapper implements Function {
    public final FirstScannerFragment fragment;

    @Override
    public Object apply(Object o) {
        RegistrationManager helper = fragment.helper;
        String username = helper.username;
        String signature = helper.secret;
        String signedChallenge = helper.encryptedKey;
        String challenge = helper.challenge;
        // The secret goes into CredenzialiUtente, with encryptedKey and challenge next to it; the
        // username travels as a separate call argument.
        ActivationMessage1Request request = new ActivationMessage1Request(new CredenzialiUtente(signature), signedChallenge, challenge);
        // The io-scheduled service call is passed through StringHelper.applyEmptyObserver and
        // returned as the next stage.
        return StringHelper.applyEmptyObserver(MyApplication.apiConfig.service.getActivationMessage1(username, request).subscribeOn(Schedulers.io()));
    }
}
