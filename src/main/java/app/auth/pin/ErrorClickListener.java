/*
 * Handles a click on the sheet's footer view: it fails the emitter with GenericException and then
 * dismisses the sheet.
 */
package app.auth.pin;

import android.view.View;

import app.error2.GenericException;

public final class ErrorClickListener implements View.OnClickListener {
    public final BiometryBottomSheet host;

    public ErrorClickListener(BiometryBottomSheet host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.emitter.onError(new GenericException());
        host.dismiss();
    }
}
