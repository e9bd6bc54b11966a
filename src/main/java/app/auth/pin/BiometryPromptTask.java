package app.auth.pin;

import android.content.Context;

import com.scrignosa.R;

import java.util.concurrent.Callable;

/**
 * Shows one of two prompts and returns the source that the prompt's callbacks report to.
 */
public final class BiometryPromptTask implements Callable {

    public final PinDialog dialog;
    public final boolean biometric;

    public BiometryPromptTask(PinDialog dialog, boolean biometric) {
        this.dialog = dialog;
        this.biometric = biometric;
    }

    @Override
    public final Object call() {
        f.a.e0.a_2 source = new f.a.e0.a_2();
        Context context = dialog.context;
        if(biometric) {
            MessageDialog.ActionCallback confirmCallback = source::a;
            CancelErrorAction cancelAction = new CancelErrorAction(source);
            try {
                MessageDialog messageDialog = new MessageDialog(context, context.getString(R.string.POPUP_FACE_TOUCH_BLOCCATO_NEXI_DESCRIZIONE), confirmCallback,
                        context.getString(R.string.CTA_FACE_TOUCH_BLOCCATO_1), context.getString(R.string.CTA_FACE_TOUCH_BLOCCATO_2), cancelAction,
                        true);
                // The dialog cannot be dismissed, so only its two actions close it.
                messageDialog.dismissible = false;
                messageDialog.title = context.getString(R.string.POPUP_TOUCH_BLOCCATO_TITOLO);
                messageDialog.show();
            } catch (Exception e) {
                m.a.a_2.d.b(e);
            }
        } else {
            new BiometryBottomSheet(source).show(dialog.context.getSupportFragmentManager(), "BiometryBottomSheet");
        }
        return source.q(f.a.d0.a_2.c);
    }
}
