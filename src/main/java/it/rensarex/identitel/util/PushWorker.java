/*
 * Turns each FCM data message enqueued by the messaging service into a system notification.
 * createWork wraps PushMessageSubscriber in a Single. The two show methods build a PushActivity
 * intent and a dismissal intent, which showNotification posts on a high-importance channel.
 * Dismissal reaches PushCanceledBroadcastReceiver. updateNotificationStatus stores a message
 * status on the OTP instance and completes the Single's emitter; its subscription sits in
 * disposables, so onStopped cancels it.
 */
package it.rensarex.identitel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.scrignosa.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.account.store.OtpRepository;
import app.auth.pin.InitErrorHandler;
import app.auth.pin.NotificationStatusMapper;
import app.auth.pin.PushMessageSubscriber;
import app.auth.pin.SuccessCompleter;

import it.rensarex.identitel.push.PushActivity;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.model.PushItem3DS;
import it.rensarex.networklayer.model.StatoNotifica;

/**
 * Push worker to receive new notifications
 */
public class PushWorker extends RxWorker {
  public final CompositeDisposable disposables = new CompositeDisposable();



  public PushWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
    super(appContext, params);
  }

  @Override
  public void onStopped(){
      super.onStopped();
      disposables.dispose();
  }

  @NonNull
  @Override
  public Single<Result> createWork() {
    return Single.create(new PushMessageSubscriber(this));
  }

  public final void showNotification(String transactionId, String message, Intent intent, Intent canceledIntent) {

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
    stackBuilder.addNextIntentWithParentStack(intent);
    // Request codes come from the clock cast to int, which keeps its low 32 bits, so each call
    // gets its own PendingIntent instead of matching an earlier one. FLAG_ONE_SHOT lets each
    // PendingIntent be sent only once.
    final PendingIntent pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    // Sent when the user dismisses the notification, and delivers canceledIntent to the receiver.
    PendingIntent canceledPedingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), canceledIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    final NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "it.rensarex.identitel.pushnoticationchannel")
            .setContentText(message) // message for notification
            .setAutoCancel(true) // clear after click
            .setSound(soundUri)
            .setSmallIcon(R.drawable.ic_push_identitel)
            .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
            .setDeleteIntent(canceledPedingIntent);

    notification.setContentIntent(pendingIntent);

    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(message);
    notification.setStyle(bigTextStyle);

    // A null or empty value leaves the notification without a title.
    if (!TextUtils.isEmpty(transactionId)) {
      notification.setContentTitle(transactionId);
    }

    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());

// The id of the channel.
    String id = "it.rensarex.identitel.pushnoticationchannel";

// The user-visible name of the channel.
    CharSequence name = getApplicationContext().getString(R.string.app_name);

    int importance = NotificationManager.IMPORTANCE_HIGH;


// Create the notification channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel mChannel = new NotificationChannel(id, name, importance);
      notificationManagerCompat.createNotificationChannel(mChannel);
    }


    // The clock also supplies the notification id, so two notifications posted in the same
    // millisecond share an id and the later one replaces the earlier.
    int id_notify= (int) System.currentTimeMillis();

    Notification notification1 = notification.build();
    notificationManagerCompat.notify(null, id_notify, notification1);
  }

  /**
   * Finds the OTP instance for transactionId and applies the status to idMessage through
   * NotificationStatusMapper on the io scheduler. It then resolves the emitter on the main thread,
   * with SuccessCompleter on completion and InitErrorHandler on error.
   */
  public final void updateNotificationStatus(String transactionId, String idMessage, StatoNotifica notificationsStatus, final SingleEmitter<Result> emitter) {
    disposables.add(
        OtpRepository.getInstance(getApplicationContext()).findInstance(transactionId)
            .flatMapCompletable(new NotificationStatusMapper(idMessage, notificationsStatus))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SuccessCompleter(emitter), new InitErrorHandler(emitter)));
  }

  public final void showThreeDsNotification(String title, String subtitle, String idMessage, PushItem3DS pushItem) {

    // Tapping opens PushActivity in 3DS mode with the transaction and message ids. The is3DS extra
    // on both intents keeps the two flows apart.
    final Intent intent = new Intent(getApplicationContext(), PushActivity.class);
    intent.putExtra("is3DS", true);
    intent.putExtra("idTransazione3DS", pushItem.transactionId);
    intent.putExtra("idMessaggio", idMessage);


// For Notification Cancel handling ...

    Intent canceledIntent = new Intent(getApplicationContext(), PushCanceledBroadcastReceiver.class);
    canceledIntent.setAction("notification_canceled");

    canceledIntent.putExtra("idTransazione3DS", pushItem.transactionId);
    canceledIntent.putExtra("idMessaggio",idMessage);
    canceledIntent.putExtra("is3DS", true);


    // transactionId is passed as null, so a 3DS notification shows only the subtitle text, with no
    // title.
    showNotification(null,subtitle, intent, canceledIntent);
  }

  public final void showPushNotification(String title, String subtitle, PushItem pushItem) {

    final Intent intent = new Intent(getApplicationContext(), PushActivity.class);
    // The whole PushItem travels as an extra, so PushItem must be Parcelable or Serializable.
    intent.putExtra("pushItem", pushItem);
    intent.putExtra("is3DS", false);


// For Notification Cancel handling ...

    Intent canceledIntent = new Intent(getApplicationContext(), PushCanceledBroadcastReceiver.class);
    canceledIntent.setAction("notification_canceled");

    // The receiver needs idToken and idRichiestaAutenticazione to find the instance and run
    // AliasStep on dismissal.
    canceledIntent.putExtra("idToken", pushItem.idToken);
    canceledIntent.putExtra("is3DS", false);
    canceledIntent.putExtra("idRichiestaAutenticazione",pushItem.idRichiestaAutenticazione);

    // Here title fills the transactionId parameter, so it becomes the content title when it is not
    // empty.
    showNotification(title,subtitle, intent, canceledIntent);
  }
}
