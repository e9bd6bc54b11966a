package app.auth.pin;

import android.content.DialogInterface;
import android.os.OperationCanceledException;
import io.reactivex.FlowableEmitter;
import io.reactivex.plugins.RxJavaPlugins;

public final class DismissCancelListener implements DialogInterface.OnDismissListener {

    public final FlowableEmitter emitter;

    public DismissCancelListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        FlowableEmitter createEmitter = this.emitter;
        // Dismissal only acts while isCancelled() is false and turns into OperationCanceledException. If
        // tryOnError does not accept it, it is handed to RxJavaPlugins.onError.
        if (!createEmitter.isCancelled()) {
            OperationCanceledException cancel = new OperationCanceledException();
            if (!createEmitter.tryOnError(cancel)) {
                RxJavaPlugins.onError(cancel);
            }
        }
    }
}
