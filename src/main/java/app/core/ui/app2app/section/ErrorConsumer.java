/*
 * Handles a failure in the app-to-app flow: it closes the progress dialog, sets canFinish to true
 * and shows an error dialog. Dismissing that dialog closes the activity through CompletionAction.
 */
package app.core.ui.app2app.section;

import app.auth.pin.MessageDialog;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.app2app.section.App2AppFragment;

public final class ErrorConsumer implements Consumer {
    public final App2AppFragment f$0;

    @Override // Consumer
    public final void accept(Object obj) {
        App2AppFragment app2AppFragment = this.f$0;
        Throwable th = (Throwable) obj;
        app2AppFragment.dismissProgressDialog();
        app2AppFragment.canFinish = Boolean.TRUE;
        MessageDialog.showError(app2AppFragment.getContext(), th, new CompletionAction(app2AppFragment));
    }

    public ErrorConsumer(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
