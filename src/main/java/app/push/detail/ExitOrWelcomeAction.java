/*
 * Dismiss callback for a message dialog. Only when built with showWelcome true does it act: it
 * redirects to WelcomeActivity if the OTP repository lists no instances, then calls closeActivity.
 * With false it does nothing.
 */
package app.push.detail;

import android.content.Intent;

import app.account.store.OtpRepository;
import app.auth.pin.MessageDialog;

import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.identitel.welcome.WelcomeActivity;

import java.util.ArrayList;

public final class ExitOrWelcomeAction implements MessageDialog.DismissCallback {
    public final PushDetailFragment fragment;
    /**
     * Chosen at construction; false makes onDismissed a no-op, so closeActivity is never reached.
     */
    public final boolean showWelcome;

    public ExitOrWelcomeAction(PushDetailFragment pushDetailFragment, boolean showWelcome) {
        this.fragment = pushDetailFragment;
        this.showWelcome = showWelcome;
    }

    @Override
    public final void onDismissed() {
        PushDetailFragment pushDetailFragment = this.fragment;
        boolean showWelcome = this.showWelcome;
        pushDetailFragment.getClass();
        if (showWelcome) {
            if (((ArrayList) OtpRepository.getInstance(pushDetailFragment.getContext()).listInstances()).isEmpty()) {
                Intent intent = new Intent(pushDetailFragment.getContext(), WelcomeActivity.class);
                // NEW_TASK plus CLEAR_TASK makes WelcomeActivity the root of a new task, dropping
                // the current back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pushDetailFragment.startActivity(intent);
            }
            pushDetailFragment.closeActivity();
        }
    }
}
