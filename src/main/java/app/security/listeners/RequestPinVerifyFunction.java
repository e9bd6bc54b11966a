/*
 * Builds the PIN check for the request-PIN screen and picks one of two paths by the manager's
 * hasOlPrefix flag. When the flag is false, activation starts directly with the typed PIN. When it
 * is true, a PinVerifier Single runs on the io scheduler, and then activation, signature
 * verification and token fetch are chained, each step in its own function class.
 */
package app.security.listeners;

import app.account.store.PinVerifier;
import app.account.store.RegistrationManager;
import app.binding.InputRowBinding;

import io.reactivex.functions.Function;

import it.rensarex.identitel.security.section.RequestPinFragment;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public final class RequestPinVerifyFunction implements Function {
    public final RequestPinFragment fragment;
    public final RegistrationManager manager;
    public final InputRowBinding binding;

    @Override
    public final Object apply(Object input) {

        String value = (String) input;
        Observable result;
        if (!manager.hasOlPrefix) {
            result = manager.activateAsync(binding.input.getText(), fragment.getActivity());
        } else {
            // Each flatMap feeds the previous step's output to the next step, so the order must
            // stay. The verify Boolean leads to activation, that String leads to signature
            // verification, and the VerifySignature leads to the token fetch.
            result = Single.create(new PinVerifier(fragment.getContext(), binding.input.getText())).subscribeOn(Schedulers.io()).flatMapObservable(new RequestPinPinVerifyFunction(fragment, manager, binding)).flatMapSingle(new RequestPinTokenFunction(manager)).flatMap(new RequestPinVerifySignatureFunction(fragment, manager));

        }

        return result;
    }

    public RequestPinVerifyFunction(RequestPinFragment fragment, RegistrationManager manager, InputRowBinding binding) {
        this.fragment = fragment;
        this.manager = manager;
        this.binding = binding;
    }
}
