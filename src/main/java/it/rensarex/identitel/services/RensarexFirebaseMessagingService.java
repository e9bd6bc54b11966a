/*
 * Receives Firebase Cloud Messaging callbacks. A data message is copied into WorkManager input and
 * handed to PushWorker as a one-time job. A new registration token is registered again through an
 * RxJava chain on the io scheduler. The two callbacks share no state, and each token refresh
 * builds its own disposable container.
 */
package it.rensarex.identitel.services;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.account.store.OtpRepository;
import app.push.rx.ClearSessionAction;
import app.push.rx.ErrorLogConsumer;
import app.push.rx.ExtractTokensFunction;
import app.push.rx.RegisterTokenFunction;
import app.auth.pin.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.PushWorker;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RensarexFirebaseMessagingService extends FirebaseMessagingService {

  public static final int DEFAULT_ID = 0;

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

    Timber.d("Message data payload: %s", remoteMessage.getData());
    // Only the data payload is read; a message whose data map is empty enqueues nothing.
    Map<String,String> mapMessaggioPush = remoteMessage.getData();

    if (mapMessaggioPush.size() > 0) {

      String vascoPayload = mapMessaggioPush.get("vascoPayload");
      String title = mapMessaggioPush.get("title");
      String subject = mapMessaggioPush.get("subject");
      String payload = mapMessaggioPush.get("payload");
      String messaggio = mapMessaggioPush.get("messaggio");
      String titolo = mapMessaggioPush.get("titolo");
      String idUtente = mapMessaggioPush.get("idUtente");
      String idMessaggio = mapMessaggioPush.get("idMessaggio");

      // Only these eight keys are forwarded and any other payload key is dropped; a key absent
      // from the payload is still put, with a null value.
      Map<String, String> mappaDatiPush = new HashMap<>();
      mappaDatiPush.put("vascoPayload",vascoPayload);

      mappaDatiPush.put("title",title);
      mappaDatiPush.put("subject",subject);

      mappaDatiPush.put("titolo",titolo);
      mappaDatiPush.put("messaggio",messaggio);

      mappaDatiPush.put("payload",payload);
      mappaDatiPush.put("idUtente",idUtente);
      mappaDatiPush.put("idMessaggio",idMessaggio);

      Data datiPush = new Data(mappaDatiPush);
      // validates the size of the input data
      Data.toByteArrayInternal(datiPush);
      OneTimeWorkRequest pushWork =
          new OneTimeWorkRequest.Builder(PushWorker.class).setInputData(datiPush).build();
      WorkManager.getInstance(this).enqueue(pushWork);
    }

  }

  @Override
  public void onNewToken(String token) {
      final CompositeDisposable disposableContainer = new CompositeDisposable();
      final MyApplication application = (MyApplication) getApplication();
      // The token is registered only when this call returns true; otherwise the refresh is
      // ignored.
      boolean logged = c.q.e_2.a_2.e(this, token);
      if (logged) {
        // Tokens are extracted from every stored OTP instance first, and only after that completes
        // is the device id secret read and the new token registered with it.
        Observable flowable = OtpRepository.getInstance(this).observeInstances().flatMapCompletable(new ExtractTokensFunction(this)).andThen(AppUtils.getDeviceIdSecret(application.database).flatMapObservable(new RegisterTokenFunction(this, application, token)));

        // Emitted items are discarded, so only completion or error matters: ClearSessionAction
        // runs on the main thread at completion, then the container is disposed, while an error
        // goes to ErrorLogConsumer along with the same container.
        Disposable disposable =
            flowable.ignoreElements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new ClearSessionAction(this, token))
                .subscribe(
                    disposableContainer::dispose,
                    new ErrorLogConsumer(disposableContainer));

        // The subscription is added after subscribing; if the container has already been disposed
        // by then, RxJava disposes the added subscription at once.
        disposableContainer.add(disposable);
      }
  }

}
