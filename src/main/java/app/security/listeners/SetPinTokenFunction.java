/*
 * Set-PIN chain step that ignores its incoming string and asks the app's API configuration to
 * verify a signature from the registration manager's username, secret, activation message and push
 * token.
 */
package app.security.listeners;

import app.account.store.RegistrationManager;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.security.section.SetPinFragment;

public final class SetPinTokenFunction implements Function {
    public final RegistrationManager manager;

    @Override
    public final Object apply(Object input) {

        RegistrationManager registrationManager = this.manager;
        String value = (String) input;
        int defaultValue = SetPinFragment.DEFAULT_VALUE;
        // The manager's fields are read at call time, so changes made to them before this step are
        // used.
        return MyApplication.apiConfig.verifySignature(registrationManager.username, registrationManager.secret, registrationManager.activationMessage, registrationManager.pushToken);
    }

    public SetPinTokenFunction(RegistrationManager manager) {
        this.manager = manager;
    }
}
