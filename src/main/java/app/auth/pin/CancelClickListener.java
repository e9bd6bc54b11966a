/*
 * Handles a click on the bottom sheet's title view: it fails the sheet's emitter with
 * OperationCanceledException, then dismisses the sheet.
 */
package app.auth.pin;

import android.os.OperationCanceledException;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final BiometryBottomSheet host;

    public CancelClickListener(BiometryBottomSheet host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // The error is signalled before dismiss(), so a subscriber hears the cancellation before
        // the sheet goes away.
        host.emitter.onError(new OperationCanceledException());
        host.dismiss();
    }
}
