package app.welcome.handlers;

import app.account.store.RegistrationManager;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.CredenzialiUtente;
import it.rensarex.networklayer.request.ActivationMessage1Request;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ActivationStep1Mapper implements f.a.a0.d_2 {
    public final FirstScannerFragment fragment;

    @Override
    public Object d(Object o) {
        RegistrationManager helper = fragment.helper;
        String username = helper.username;
        String signature = helper.secret;
        String signedChallenge = helper.encryptedKey;
        String challenge = helper.challenge;
        // secret goes into CredenzialiUtente, and encryptedKey is sent as the signed challenge.
        ActivationMessage1Request request = new ActivationMessage1Request(new CredenzialiUtente(signature), signedChallenge, challenge);
        return e.a.a.a.a_2.y(MyApplication.apiConfig.service.message1(username, request).n(f.a.d0.a_2.c));
    }
}
