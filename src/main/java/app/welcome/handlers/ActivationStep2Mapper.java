/*
 * Starts activation step two. The input is ignored; the request is built only from the fragment's
 * helper, so its username, secret and accountToken must be set beforehand.
 */
package app.welcome.handlers;

import app.util.text.StringHelper;

import app.account.store.RegistrationManager;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.CredenzialiUtente;
import it.rensarex.networklayer.request.ActivationMessage2Request;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@RequiredArgsConstructor
public final class ActivationStep2Mapper implements Function {
    public final FirstScannerFragment fragment;

    @Override
    public Object apply(Object o) {
        RegistrationManager helper = fragment.helper;
        String username = helper.username;
        String signature = helper.secret;
        // The helper's accountToken, not its activationMessage2 field, fills the request's
        // activation message argument.
        String activationMessage2 = helper.accountToken;
        ActivationMessage2Request request = new ActivationMessage2Request(new CredenzialiUtente(signature), activationMessage2);
        // subscribeOn(io) makes the network call run on the io scheduler when subscribed; the
        // result passes through applyEmptyObserver.
        return StringHelper.applyEmptyObserver(MyApplication.apiConfig.service.getActivationMessage2(username, request).subscribeOn(Schedulers.io()));
    }
}
