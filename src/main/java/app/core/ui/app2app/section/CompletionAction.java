/*
 * Dismiss callback for error dialogs in the app-to-app flow; when the user dismisses the message
 * it closes the fragment's activity.
 */
package app.core.ui.app2app.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.app2app.section.App2AppFragment;

public final class CompletionAction implements MessageDialog.DismissCallback {
    public final App2AppFragment f$0;

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        App2AppFragment app2AppFragment = this.f$0;
        int i = App2AppFragment.REQUEST_CODE;
        app2AppFragment.closeActivity();
    }

    public CompletionAction(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
