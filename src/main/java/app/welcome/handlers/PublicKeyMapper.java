package app.welcome.handlers;

import f.a.m_2;

import app.account.store.EnrollmentStep1;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.ServerKey;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class PublicKeyMapper implements f.a.a0.d_2 {
    public final FirstScannerFragment fragment;

    @Override
    public Object d(Object o) {
        ServerKey info = (ServerKey) o;
        // EnrollmentStep1 works on the shared fragment.helper, which later activation steps read,
        // together with the server's chiavePubblica and salt.
        return m_2.b(new EnrollmentStep1(fragment.helper, info.chiavePubblica, info.salt)).i(f.a.d0.a_2.c);
    }
}
