/*
 * Handles the broadcast sent when a push notification is dismissed. For a non-3DS notification it
 * finds the OTP instance by idToken and runs AliasStep with the authentication request id, working
 * on the io scheduler and delivering results on the main thread. A dismissal whose is3DS extra is
 * true does nothing.
 */
package it.rensarex.identitel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.account.store.OtpRepository;
import app.auth.pin.AliasStep;
import app.auth.pin.ReceiverCancelAction;
import app.auth.pin.ReceiverErrorAction;

public class PushCanceledBroadcastReceiver extends BroadcastReceiver
{

    public Disposable disposable;
    public static final int NO_FLAGS = 0;

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        boolean pushCanceled3DS = intent.getBooleanExtra("is3DS", false);
        if (! pushCanceled3DS) {
            final String idToken = intent.getStringExtra("idToken");
            final String idRichiestaAutenticazione = intent.getStringExtra("idRichiestaAutenticazione");
            // The subscription is kept in the field, and ReceiverCancelAction and
            // ReceiverErrorAction get this receiver.
            disposable = OtpRepository.getInstance(context).findInstance(idToken)
                    .flatMapCompletable(new AliasStep(idRichiestaAutenticazione))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReceiverCancelAction(this), new ReceiverErrorAction(this));
        }

    }

}
