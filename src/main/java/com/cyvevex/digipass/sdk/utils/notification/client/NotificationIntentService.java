package com.cyvevex.digipass.sdk.utils.notification.client;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import auth.notification.config.NotificationConfig;

import auth.result.error.ResultException;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import e.e.a.c.a_2;

import java.util.Map;
import java.util.UUID;

/**
 * {@link FirebaseMessagingService} sub-class to retrieve FCM messages and convert them into a formatted push notifications.
 */
public class NotificationIntentService extends FirebaseMessagingService {

    private static final String PACKAGE_NAME = "com.cyvevex.digipass.sdk.utils.notification";

    /**
     * Name of the extra for the VASCO payload of the notification
     */
    public static final String VASCO_PAYLOAD_EXTRA = PACKAGE_NAME + ".VASCO_PAYLOAD";

    /**
     * Name of the extra corresponding to whether or not the message was sent in the current foreground activity
     */
    public static final String FOREGROUND_EXTRA = PACKAGE_NAME + ".FOREGROUND_NOTIFICATION";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String notificationId = data.get("notificationId");
        String title = data.get("title");
        String subject = data.get("subject");
        String vascoPayload = data.get("vascoPayload");
        // Only the exact string "1" enables heads-up. Null or any other value means normal
        // priority.
        boolean headsUp = "1".equals(data.get("headsUp"));
        //Set the notification id to a random UUID
        int id = a_2.isNullOrEmpty(notificationId) ? (int) UUID.randomUUID().getMostSignificantBits() : Integer.parseInt(notificationId);
        //If the id passed by the server was -1, set the notification id to a random UUID
        if (id == -1) {
            // The cast keeps only the low 32 bits, so the random id can be any int, negative
            // included.
            id = (int) UUID.randomUUID().getMostSignificantBits();
        }
        // The id is already drawn at this point, even for messages dropped for lacking a field.
        if (title == null || subject == null || vascoPayload == null) {
            return;
        }

        final Context context = getBaseContext();
        String packageName = getPackageName();
        // Only ResultException is caught here. Any other exception leaves this method.
        try {

            //Get the mime type that was defined by the user
            String mimeType = NotificationConfig.getInstance(context).mimeType;
            //Create the intent that will open the application
            Intent startMainActivity = new Intent();

            // The activity is resolved by ACTION_VIEW and this MIME type, not by a named
            // component.
            startMainActivity.setType(mimeType);
            startMainActivity.setPackage(packageName);
            startMainActivity.putExtra(VASCO_PAYLOAD_EXTRA, vascoPayload);
            startMainActivity.setAction(Intent.ACTION_VIEW);

            if (NotificationConfig.getInstance(context).useForegroundNotification) {
                //Check if current app is in foreground or background
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);
                // VISIBLE counts too, so a partly covered app still gets the activity started
                // directly.
                boolean isInForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

                //If the app is in foreground, start the activity directly instead of showing a notification
                if (isInForeground) {
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startMainActivity.putExtra(FOREGROUND_EXTRA, true);
                    startActivity(startMainActivity);
                    // No notification is posted on this path. The receiver tells the two paths
                    // apart by FOREGROUND_EXTRA.
                    return;
                }
            }
            //If we aren't in foreground mode (or the option is disabled), let's build the notification
            startMainActivity.putExtra(FOREGROUND_EXTRA, false);
            //Build the actual notification
            Notification notif = buildNotification(startMainActivity, packageName, title, subject, headsUp, id, context);
            //Show a notification
            NotificationManager manager;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tag plus id identify the notification, so a repeated id replaces the earlier one.
            manager.notify(PACKAGE_NAME + ".client", id, notif);

        } catch (ResultException e) {
            if (e.code == -5450) {
                e.getCause();
            }
        }

    }

    /**
     * Method to build the notification
     *
     * @param startMainActivity The intent to open the current activity
     * @param packageName       The name of the application package
     * @param title             The title of the notification
     * @param subject           The subject of the notification
     * @param headsUp           Whether the notification should be shown with high priority
     * @param id                The id of the notification
     * @param context           The context of the application
     * @return The built notification
     */
    public final Notification buildNotification(Intent startMainActivity, String packageName, String title, String subject, boolean headsUp, int id, Context context) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder;
        // Channels exist only from API 26. Before that the channel id is null and the priority
        // field decides heads-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For a package name "x.y" the heads-up channel is "x.y.high". The default channel
            // uses the package name itself.
            String channelId = packageName + ".high";

            // Both channels are ensured on every call, but an existing channel keeps its first
            // importance.
            createNotificationChannel(context, packageName, NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel(context, channelId, NotificationManager.IMPORTANCE_HIGH);

            builder = new NotificationCompat.Builder(context, headsUp ? channelId : packageName);
        } else {
            builder = new NotificationCompat.Builder(context, (String) null);
        }

        // DEFAULT_ALL includes DEFAULT_LIGHTS, so the builder also sets FLAG_SHOW_LIGHTS.
        builder.setDefaults(Notification.DEFAULT_ALL);
        // Priority matters only below API 26. From 26 the channel importance applies.
        builder.setPriority(headsUp ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT);

        //Retrieve the icon for this app
        int iconKitKat = NotificationConfig.getInstance(context).iconRes;
        int iconLollipop = NotificationConfig.getInstance(context).iconResLollipop;
        // Falls back to iconRes below Lollipop or when iconResLollipop is 0.
        int iconSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && iconLollipop != 0 ? iconLollipop : iconKitKat;
        //Set the icon of the notification
        builder.setSmallIcon(iconSdk);

        //Set the title of the notification
        builder.setContentTitle(title);

        //Set the ring tone of the notification
        builder.setSound(defaultSoundUri);

        //Set the subject of the notification
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(subject);
        builder.setStyle(bigTextStyle);

        //If we are displaying a big style of notification, the subject should summarize it
        builder.setContentText(subject);

        //Set the background color of the icon
        builder.setColor(NotificationConfig.getInstance(context).iconBackgroundColor);

        //Auto-dismiss when touched
        builder.setAutoCancel(true);

        //Set the pending intent for the tap action
        builder.setContentIntent(PendingIntent.getActivity(context, id, startMainActivity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));

        // The PendingIntent uses id as its request code, so different ids keep separate payloads.
        // A repeated id overwrites the extras through FLAG_UPDATE_CURRENT.
        return builder.build();
    }

    /**
     * The method uses API 26 classes, so callers must check SDK_INT first, as buildNotification
     * does.
     */
    @TargetApi(26)
    public final void createNotificationChannel(Context context, String channelId, int importance) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel mChannel = manager.getNotificationChannel(channelId);
        // An existing channel is reused unchanged, so later edits to name, description or
        // importance do not apply to it.
        if (mChannel == null) {
            String deviceName = NotificationConfig.getInstance(context).channelName;
            mChannel = new NotificationChannel(channelId, deviceName, importance);
            mChannel.setDescription(NotificationConfig.getInstance(context).channelDescription);
            mChannel.enableVibration(true);


            manager.createNotificationChannel(mChannel);
        }
    }
}
