/*
 * Shows a biometry-related prompt and exposes its outcome as a Completable backed by a
 * CompletableSubject. When the biometric flag is set, a two-button MessageDialog is shown;
 * otherwise a BiometryBottomSheet is shown. Either way the UI drives the subject, and call()
 * returns it.
 */
package app.auth.pin;

import android.content.Context;

import com.scrignosa.R;

import java.util.concurrent.Callable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class BiometryPromptTask implements Callable {

    public final PinDialog dialog;
    public final boolean biometric;

    public BiometryPromptTask(PinDialog dialog, boolean biometric) {
        this.dialog = dialog;
        this.biometric = biometric;
    }

    @Override
    public final Object call() {
        CompletableSubject source = CompletableSubject.create();
        Context context = dialog.context;
        if(biometric) {
            // Confirming the dialog completes the subject. The second button goes to
            // CancelErrorAction, which is also given the subject.
            MessageDialog.ConfirmCallback confirmCallback = source::onComplete;
            CancelErrorAction cancelAction = new CancelErrorAction(source);
            try {
                MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.POPUP_FACE_TOUCH_BLOCCATO_NEXI_DESCRIZIONE), confirmCallback,
                        context.getString(R.string.CTA_FACE_TOUCH_BLOCCATO_1), context.getString(R.string.CTA_FACE_TOUCH_BLOCCATO_2), cancelAction,
                        true);
                messageDialog.autoDismiss = false;
                messageDialog.title = context.getString(R.string.POPUP_TOUCH_BLOCCATO_TITOLO);
                messageDialog.show();
            } catch (Exception e) {
                Timber.d(e);
                // A failure while building or showing the dialog is logged at debug level and
                // delivered as the subject's error, so it reaches the subscriber instead of
                // escaping call().
                source.onError(e);
            }
        } else {
            // The bottom sheet receives the subject itself and is shown under the tag
            // "BiometryBottomSheet".
            new BiometryBottomSheet(source).show(dialog.context.getSupportFragmentManager(), "BiometryBottomSheet");
        }
        // The dialog work has already run on the thread that invoked call(), and subscribeOn only
        // moves the subscription. CompletableSubject keeps its terminal event, so a subscriber
        // arriving after the user answered still receives it.
        return source.subscribeOn(Schedulers.io());
    }
}
