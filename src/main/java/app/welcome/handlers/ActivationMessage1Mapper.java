/*
 * Turns the server's ActivationMessage1 reply into an Observable backed by KeyExchangeOnSubscribe.
 * That source gets the fragment's helper, the evidence message, and both encrypted blocks, each
 * with its counter and MAC.
 */
package app.welcome.handlers;

import io.reactivex.Observable;

import app.account.store.KeyExchangeOnSubscribe;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.ActivationMessage1;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@RequiredArgsConstructor
public final class ActivationMessage1Mapper implements Function {
    public final FirstScannerFragment fragment;

    @Override
    public Object apply(Object o) {
        ActivationMessage1 response = (ActivationMessage1) o;
        // observeOn(io) moves only the downstream emissions onto the io scheduler; the source's
        // own subscription is not moved.
        return Observable.create(new KeyExchangeOnSubscribe(fragment.helper, response.serverEvidenceMessage, response.activationMessage1Cifrato, response.activationMessage1CifratoCounter, response.activationMessage1MAC, response.staticVectorCifrato, response.staticVectorCifratoCounter, response.staticVectorMAC)).observeOn(Schedulers.io());
    }
}
