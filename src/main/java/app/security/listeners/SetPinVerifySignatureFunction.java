/*
 * Set-PIN chain step run after signature verification. It ignores the VerifySignature value and
 * fetches the token with the fragment's context and the manager's current session id.
 */
package app.security.listeners;

import app.account.store.RegistrationManager;

import io.reactivex.functions.Function;

import it.rensarex.identitel.security.section.SetPinFragment;
import it.rensarex.networklayer.model.VerifySignature;
import androidx.fragment.app.Fragment;

public final class SetPinVerifySignatureFunction implements Function {
    public final SetPinFragment fragment;
    public final RegistrationManager manager;

    @Override
    public final Object apply(Object input) {

        Fragment hostFragment = this.fragment;
        RegistrationManager registrationManager = this.manager;
        VerifySignature signature = (VerifySignature) input;

        // The session id comes from the shared manager when the call is made, not from the
        // verification result.
        return registrationManager.fetchTokenAsync(hostFragment.getContext(), registrationManager.sessionId);
    }

    public SetPinVerifySignatureFunction(SetPinFragment fragment, RegistrationManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }
}
