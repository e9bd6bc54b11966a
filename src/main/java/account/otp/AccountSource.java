/*
 * Single source that builds a new OtpManager from the stored context and database on each
 * subscription. The OtpClient inside is therefore created when subscribed, not when the chain is
 * assembled.
 */
package account.otp;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import it.rensarex.nexi.database.CryptDatabase;

public final class AccountSource implements SingleOnSubscribe {
    public final Context context;
    public final CryptDatabase database;

    @Override
    public final void subscribe(SingleEmitter observableEmitter) {
        observableEmitter.onSuccess(new OtpManager(this.context, this.database));
    }

    public AccountSource(Context context, CryptDatabase cryptDatabase) {
        this.context = context;
        this.database = cryptDatabase;
    }
}
