package app.auth.pin;

import android.view.View;

import com.scrignosa.R;

import app.account.store.error.AccountException;
import app.util.Outcome;
import it.rensarex.identitel.MyApplication;
import io.reactivex.functions.Function;
import io.reactivex.Single;

/**
 * Error handler for PIN verification. An AccountException either re-runs instance verification or
 * is shown inside the PIN dialog. Ordinal 21 and any other throwable go to Single.error unchanged.
 */
public final class PinErrorHandler implements Function {

    public final PinDialog pinDialog;
    public final int instanceId;
    public final boolean allowAll;

    public PinErrorHandler(PinDialog pinDialog, int instanceId, boolean allowAll) {
        this.pinDialog = pinDialog;
        this.instanceId = instanceId;
        this.allowAll = allowAll;
    }

    @Override
    public final Object apply(Object apiException) {
        Throwable throwable = (Throwable) apiException;
        if (throwable instanceof AccountException) {
            AccountException exception = (AccountException) throwable;
            // Ordinals 15 and 16 re-verify the instance, 21 passes the error on, the rest is shown in the dialog
            int ordinal = exception.errorCode.ordinal();
            if (ordinal == 15 || ordinal == 16) {
                // An empty outcome is posted before verification re-runs, so resultLiveData
                // observers get it first.
                pinDialog.resultLiveData.postValue(Outcome.empty());
                return PinDialog.verifyPin((MyApplication) pinDialog.context.getApplication(), instanceId, allowAll)
                        .andThen(Single.error(throwable));
            }
            if (ordinal != 21) {
                // The typed PIN is cleared and the field is marked as in error before the message
                // is set.
                pinDialog.binding.userPin.setText("");
                pinDialog.binding.userPin.setBackgroundResource(R.drawable.bg_pop_so_edit_text_error);
                pinDialog.binding.errorContainer.setVisibility(View.VISIBLE);
                pinDialog.binding.errorText.setText(MessageDialog.getErrorMessage(pinDialog.context, exception));
                pinDialog.binding.userPin.clearFocus();
                return Single.never();
            }
        }
        return Single.error(throwable);
    }
}
