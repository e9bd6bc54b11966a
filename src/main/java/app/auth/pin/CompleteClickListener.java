package app.auth.pin;

import android.view.View;

public final class CompleteClickListener implements View.OnClickListener {
    public final BiometryBottomSheet host;

    public CompleteClickListener(BiometryBottomSheet host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // The emitter is signalled before the host's dismiss() runs.
        host.emitter.onComplete();
        host.dismiss();
    }
}
