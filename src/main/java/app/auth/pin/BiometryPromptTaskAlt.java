/*
 * Like BiometryPromptTask, shows a MessageDialog for the POPUP_TOUCHID_BLOCCATO_30_SEC title and
 * description, and returns a CompletableSubject that the dialog's callbacks terminate. The
 * biometric branch offers one button whose dismiss callback fails the subject. The other branch
 * offers FALLBACK_BIOMETRIA plus a second button, wired to ErrorReporter and CancelListener.
 */
package app.auth.pin;

import android.content.Context;

import com.scrignosa.R;

import java.util.concurrent.Callable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class BiometryPromptTaskAlt implements Callable {

    public final PinDialog dialog;
    public final boolean biometric;

    public BiometryPromptTaskAlt(PinDialog dialog, boolean biometric) {
        this.dialog = dialog;
        this.biometric = biometric;
    }

    @Override
    public final Object call() {
        CompletableSubject source = CompletableSubject.create();
        Context context = dialog.context;
        if(biometric) {
            // CancelListener2 fails the subject with OperationCanceledException when the dialog is
            // dismissed. Nothing in this branch ever completes the subject normally.
            CancelListener2 cancelListener = new CancelListener2(source);
            try {
                MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.POPUP_TOUCHID_BLOCCATO_30_SEC_DESCRIZIONE),
                        context.getString(R.string.CTA_FACE_TOUCH_BLOCCATO_2), cancelListener);
                messageDialog.autoDismiss = false;
                messageDialog.title = context.getString(R.string.POPUP_TOUCHID_BLOCCATO_30_SEC_TITOLO);
                messageDialog.show();
            } catch (Exception e) {
                // As in the other branch, a construction or show failure is logged and becomes the
                // subject's error.
                Timber.d(e);
                source.onError(e);
            }
        } else {
            // Both callbacks receive the same subject, so whichever fires first sets the outcome
            // subscribers see.
            ErrorReporter errorReporter = new ErrorReporter(source);
            CancelListener cancelListener = new CancelListener(source);
            try {
                MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.POPUP_TOUCHID_BLOCCATO_30_SEC_DESCRIZIONE),
                        errorReporter, context.getString(R.string.FALLBACK_BIOMETRIA),
                        context.getString(R.string.CTA_FACE_TOUCH_BLOCCATO_2), cancelListener,
                        false);
                messageDialog.autoDismiss = false;
                messageDialog.title = context.getString(R.string.POPUP_TOUCHID_BLOCCATO_30_SEC_TITOLO);
                messageDialog.show();
            } catch (Exception e) {
                Timber.d(e);
                source.onError(e);
            }
        }
        // The subject keeps its terminal event, so a subscriber arriving after the dialog was
        // answered still receives the result.
        return source.subscribeOn(Schedulers.io());
    }
}
