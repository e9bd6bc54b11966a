/*
 * Applies the server's ActivationMessage2 reply to the fragment's registration helper. On success
 * it saves the instance id and opens SecurityActivity in place of the host activity.
 */
package app.welcome.handlers;

import android.app.Activity;
import android.content.Intent;

import app.account.store.RegistrationManager;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;

import it.rensarex.identitel.security.SecurityActivity;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.ActivationMessage2;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Consumer;

@RequiredArgsConstructor
public final class ActivationMessage2Consumer implements Consumer {
    public final FirstScannerFragment fragment;

    @Override
    public void accept(Object o) throws AccountException {
        ActivationMessage2 response = (ActivationMessage2) o;
        RegistrationManager helper = fragment.helper;
        String activationMessage2 = response.activationMessage2;
        try {
            // The field is set before applying, so it still holds the new message if
            // applyActivationMessage2 throws.
            helper.activationMessage2 = activationMessage2;
            helper.applyActivationMessage2(activationMessage2);
        } catch (Exception exception) {
            // Any failure while applying becomes an AccountException with QRCODE_ERROR, and the
            // original exception is not attached.
            throw new AccountException(ErrorCode.QRCODE_ERROR);
        }
        // Reached only after a successful apply, so a failed reply leaves deviceIdentifier
        // unchanged.
        fragment.helper.deviceIdentifier = response.idTokenIstanza;
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, SecurityActivity.class));
        fragment.requireHostActivity().finish();
    }
}
