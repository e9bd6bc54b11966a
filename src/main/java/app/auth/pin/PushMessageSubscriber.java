package app.auth.pin;

import androidx.work.ListenableWorker;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.model.PushItem3DS;
import it.rensarex.identitel.util.PushWorker;
import it.rensarex.networklayer.model.StatoNotifica;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Turns the worker's push input into a shown notification plus a delivery status.
 */
public final class PushMessageSubscriber implements SingleOnSubscribe {

    public final PushWorker worker;

    public PushMessageSubscriber(PushWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        boolean isError = false;
        PushItem pushItem = null;

        PushItem3DS pushItem3DS = null;
        String json = worker.T.b.e("vascoPayload");
        String payload = worker.T.b.e("payload");
        String messageIdentifier = worker.T.b.e("idMessaggio");

        // No "vascoPayload" means a 3DS message: "payload" is parsed as PushItem3DS and shown with
        // "messaggio" as its title.
        if (json == null || json.isEmpty()) {
            String title = worker.T.b.e("messaggio");
            worker.T.b.e("idUtente");

            try {
                pushItem3DS = new e.e.d.i_2().b(payload, PushItem3DS.class);
                worker.showThreeDsNotification(null, title, messageIdentifier, pushItem3DS);
            } catch (e.e.d.v e) {
                // A 3DS parse failure only prints the trace. isError stays false, so with both
                // items null the last branch completes the emitter.
                e.printStackTrace();
            }
        } else {
            String title = worker.T.b.e("title");
            String subject = worker.T.b.e("subject");
            try {
                pushItem = new e.e.d.i_2().b(json, PushItem.class);
                worker.showPushNotification(title, subject, pushItem);
            } catch (e.e.d.v e) {
                e.printStackTrace();
                // A failed standard payload is reported as ERRORE_CLIENT, and isError skips the
                // later status update, so only one status is sent.
                isError = true;
                worker.updateNotificationStatus(null, null, StatoNotifica.ERRORE_CLIENT, emitter);
            }
        }
        if (!isError) {
            if (pushItem != null) {
                worker.updateNotificationStatus(pushItem.idToken, pushItem.idRichiestaAutenticazione, StatoNotifica.CONSEGNATA, emitter);
            } else if (pushItem3DS != null) {
                // A 3DS receipt reads the code and reports it with the message identifier.
                // CancelAction and ErrorLoggingAction end the emitter.
                MyApplication application = (MyApplication) worker.S;
                worker.disposables.add(AppUtils.observeCode(application.database)
                        .flatMapCompletable(new NotificationReceiptMapper(messageIdentifier))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelAction(emitter), new ErrorLoggingAction(emitter)));
            } else {
                ListenableWorker.a_2.c_2 result = new ListenableWorker.a_2.c_2();
                emitter.onSuccess(result);
            }
        }
    }
}
