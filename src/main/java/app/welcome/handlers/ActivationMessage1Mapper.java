package app.welcome.handlers;

import f.a.m_2;

import app.account.store.KeyExchangeOnSubscribe;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.ActivationMessage1;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ActivationMessage1Mapper implements f.a.a0.d_2 {
    public final FirstScannerFragment fragment;

    @Override
    public Object d(Object o) {
        ActivationMessage1 response = (ActivationMessage1) o;
        // All seven response fields go to KeyExchangeOnSubscribe in this order, with the shared
        // helper. Swapping a counter with a MAC would still compile.
        return m_2.b(new KeyExchangeOnSubscribe(fragment.helper, response.serverEvidenceMessage, response.activationMessage1Cifrato, response.activationMessage1CifratoCounter, response.activationMessage1MAC, response.staticVectorCifrato, response.staticVectorCifratoCounter, response.staticVectorMAC)).i(f.a.d0.a_2.c);
    }
}
