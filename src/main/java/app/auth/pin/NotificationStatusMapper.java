package app.auth.pin;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.StatoNotifica;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Function;

@RequiredArgsConstructor
public final class NotificationStatusMapper implements Function {
    public final String tokenId;
    public final StatoNotifica status;

    @Override
    public Object apply(Object o) {
        AccountRecord settings = (AccountRecord) o;
        // Uses the record's token, the encrypted user code the bank knows the user by, together
        // with the fixed tokenId and status.
        return MyApplication.apiConfig.trackNotification(settings.token, tokenId, status);
    }
}
