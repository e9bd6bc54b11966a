package app.security.listeners;

import app.account.store.PinVerifier;
import app.account.store.RegistrationManager;
import app.binding.InputRowBinding;

import f.a.a0.d_2;

import it.rensarex.identitel.security.section.RequestPinFragment;

/**
 * The incoming string is ignored and the PIN is read from the input field. Without hasOlPrefix the
 * PIN goes straight to activation.
 */
public final class RequestPinVerifyFunction implements d_2 {
    public final RequestPinFragment fragment;
    public final RegistrationManager manager;
    public final InputRowBinding binding;

    @Override
    public final Object d(Object input) {

        String value = (String) input;
        f.a.m_2 result;
        if (!manager.hasOlPrefix) {
            result = manager.activateAsync(binding.input.getText(), fragment.getActivity());
        } else {
            // Stages run in this order: PIN check, activation, signature verification, token
            // fetch. Each is built from a separate class below.
            result = f.a.s.d(new PinVerifier(fragment.getContext(), binding.input.getText())).o(f.a.d0.a_2.c).i(new RequestPinPinVerifyFunction(fragment, manager, binding)).e(new RequestPinTokenFunction(manager)).e(new RequestPinVerifySignatureFunction(fragment, manager));

        }

        return result;
    }

    public RequestPinVerifyFunction(RequestPinFragment fragment, RegistrationManager manager, InputRowBinding binding) {
        this.fragment = fragment;
        this.manager = manager;
        this.binding = binding;
    }
}
