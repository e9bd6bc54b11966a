/*
 * Request-PIN chain step that runs after local PIN verification. It ignores the boolean result and
 * starts activation with the text currently in the PIN field and the fragment's activity.
 */
package app.security.listeners;

import app.account.store.RegistrationManager;
import app.binding.InputRowBinding;

import io.reactivex.functions.Function;

import it.rensarex.identitel.security.section.RequestPinFragment;
import androidx.fragment.app.Fragment;

public final class RequestPinPinVerifyFunction implements Function {
    public final RequestPinFragment fragment;
    public final RegistrationManager manager;
    public final InputRowBinding binding;

    @Override
    public final Object apply(Object input) {

        Fragment hostFragment = this.fragment;
        RegistrationManager registrationManager = this.manager;
        InputRowBinding pinBinding = this.binding;
        Boolean verified = (Boolean) input;

        // The field is read when this step runs, not when the chain was built, so an edit made in
        // between changes the PIN that is sent.
        return registrationManager.activateAsync(pinBinding.input.getText(), hostFragment.getActivity());
    }

    public RequestPinPinVerifyFunction(RequestPinFragment fragment, RegistrationManager manager, InputRowBinding binding) {
        this.fragment = fragment;
        this.manager = manager;
        this.binding = binding;
    }
}
