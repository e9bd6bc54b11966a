/*
 * Maps the server's ServerKey reply to an Observable backed by EnrollmentStep1. That source gets
 * the fragment's helper, chiavePubblica and salt; observeOn(io) moves only the downstream
 * emissions to the io scheduler.
 */
package app.welcome.handlers;

import io.reactivex.Observable;

import app.account.store.EnrollmentStep1;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.ServerKey;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@RequiredArgsConstructor
public final class PublicKeyMapper implements Function {
    public final FirstScannerFragment fragment;

    @Override
    public Object apply(Object o) {
        ServerKey info = (ServerKey) o;
        return Observable.create(new EnrollmentStep1(fragment.helper, info.chiavePubblica, info.salt)).observeOn(Schedulers.io());
    }
}
