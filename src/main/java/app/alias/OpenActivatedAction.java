/*
 * Runs when the alias success dialog is dismissed. It starts ActivatedActivity from the fragment's
 * host activity, then finishes that host, so Back does not return to the alias form.
 */
package app.alias;

import android.app.Activity;
import android.content.Intent;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.activated.ActivatedActivity;

public final class OpenActivatedAction implements MessageDialog.DismissCallback {
    public final SetAliasFragment f$0;

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        SetAliasFragment setAliasFragment = this.f$0;
        Activity requireHostActivity = setAliasFragment.requireHostActivity();
        requireHostActivity.startActivity(new Intent(requireHostActivity, ActivatedActivity.class));
        setAliasFragment.requireHostActivity().finish();
    }

    public OpenActivatedAction(SetAliasFragment setAliasFragment) {
        this.f$0 = setAliasFragment;
    }
}
