/*
 * RxJava function that passes the incoming String and the current token's instanceId to
 * deleteInstance, then uses andThen to chain an observation of the OtpRepository entry at that
 * token's index.
 */
package app.quickaccess.listeners;

import app.account.store.OtpRepository;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;
import io.reactivex.functions.Function;

public final class TokenDetailsLoader implements Function {
    public final GestisciTokenFragment fragment;

    public TokenDetailsLoader(GestisciTokenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object obj) {
        // The token result is read each time apply runs, not when the loader is built.
        return MyApplication.apiConfig.deleteInstance((String) obj, this.fragment.viewModel8.getTokenResult().instanceId).andThen(OtpRepository.getInstance(this.fragment.getContext()).observeInstanceIndex(this.fragment.viewModel8.getTokenResult().index));
    }
}
