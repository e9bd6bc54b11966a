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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Handles a push message inside a worker and settles its Single by one of three paths. Without a
 * vascoPayload, it parses the payload as a 3DS item, shows it and sends a receipt for the message
 * id. With a vascoPayload, it parses a PushItem, shows it and reports it as delivered. When no
 * item is parsed and isError is unset, the worker simply succeeds.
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
        String json = worker.getInputData().getString("vascoPayload");
        String payload = worker.getInputData().getString("payload");
        String messageIdentifier = worker.getInputData().getString("idMessaggio");

        // A null or empty vascoPayload selects the 3DS path.
        if (json == null || json.isEmpty()) {
            String title = worker.getInputData().getString("messaggio");
            worker.getInputData().getString("idUtente");

            try {
                pushItem3DS = new Gson().fromJson(payload, PushItem3DS.class);
                worker.showThreeDsNotification(null, title, messageIdentifier, pushItem3DS);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            String title = worker.getInputData().getString("title");
            String subject = worker.getInputData().getString("subject");
            try {
                pushItem = new Gson().fromJson(json, PushItem.class);
                worker.showPushNotification(title, subject, pushItem);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Setting isError keeps the code below from reporting a second time; this branch
                // reports ERRORE_CLIENT with no token or request ids.
                isError = true;
                worker.updateNotificationStatus(null, null, StatoNotifica.ERRORE_CLIENT, emitter);
            }
        }
        if (!isError) {
            if (pushItem != null) {
                worker.updateNotificationStatus(pushItem.idToken, pushItem.idRichiestaAutenticazione, StatoNotifica.CONSEGNATA, emitter);
            } else if (pushItem3DS != null) {
                MyApplication application = (MyApplication) worker.getApplicationContext();
                // The receipt runs on the io scheduler and answers on the main thread. Its
                // subscription lives in the worker's disposables, and both CancelAction and
                // ErrorLoggingAction receive the emitter.
                worker.disposables.add(AppUtils.getJwtSecret(application.database)
                        .flatMapCompletable(new NotificationReceiptMapper(messageIdentifier))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelAction(emitter), new ErrorLoggingAction(emitter)));
            } else {
                ListenableWorker.Result result = ListenableWorker.Result.success();
                emitter.onSuccess(result);
            }
        }
    }
}
