/*
 * Drives the app's Firebase messaging service directly under Robolectric. deliver wraps
 * StandInServer push data in a RemoteMessage and calls onMessageReceived. Each test then polls
 * with waitFor until the shadow notification manager holds a posting, or the PushWorker work
 * finishes, and until the server records the receipt. The shadows in the config replace Play
 * Services and Firebase's token and instance id. pushReady also starts FirebaseApp and marks the
 * network online for the token test. freshSingletons runs before each test so that WorkManager,
 * the view-model factory and the OTP repository bind to that test's application.
 */
package it.rensarex.identitel.push;

import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.codeScreen;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.enrolment;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.account.store.OtpRepository;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import it.rensarex.identitel.Activated;
import it.rensarex.identitel.ecommerce3ds.FirebaseToken;
import it.rensarex.identitel.ecommerce3ds.PlayServices;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.services.RensarexFirebaseMessagingService;
import it.rensarex.identitel.util.PushWorker;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/**
 * Jobs 17, 20, 21: a push handed to the messaging service as Firebase would is shown and its receipt sent, a dismissed
 * one reported, a new push token registered with both servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, FirebaseToken.class, InstanceIdToken.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging", "com.google.firebase.iid"})
public class PushMessageTest {
    // The application Robolectric creates for the running test; JUnit builds a new instance per
    // test method, so each test reads its own.
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * WorkManager and the view models' factory, process-wide singletons, start afresh on each test's application (the
     * worker posts there, the enrolment stores its secrets there).
     */
    @Before
    public void freshSingletons() throws ReflectiveOperationException {
        // Both WorkManagerImpl statics are cleared by reflection. If either survived, WorkManager
        // would stay bound to the previous test's application, and the work would post its
        // notifications there rather than in this test's notification manager.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The AndroidViewModelFactory singleton holds an application; once it is null, the next
        // request for the factory builds one for this test's application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // OtpRepository keeps a static instance; clearing it makes the next use build a new one
        // against the current application.
        OtpRepository.instance = null;
    }

    @Test
    public void bankPushIsShownAndOpensTheRequest() {
        StandInServer server = StandInServer.start();
        // The request is seeded in state NEW; the app's receipt is what moves it on the server.
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 25.0, "Mario Bianchi");

        deliver(server.pushData(request));

        // Waits for both the posted notification and the state change, since either may come first
        // from the background work.
        waitFor(() -> !posted().isEmpty() && !request.state.equals("NEW"));
        assertEquals("CONSEGNATA", request.state);
        Notification shown = posted().get(0);
        assertEquals("it.rensarex.identitel.pushnoticationchannel", shown.getChannelId());
        assertEquals("Richiesta di autorizzazione", shown.extras.getString(Notification.EXTRA_TITLE));
        // A PendingIntent shadow can hold several saved intents; the last one is read as the one
        // that opens PushActivity with the parsed PushItem.
        Intent open = shadowOf(shown.contentIntent).getSavedIntents()[shadowOf(shown.contentIntent).getSavedIntents().length - 1];
        assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(request.id, ((PushItem) open.getParcelableExtra("pushItem")).idRichiestaAutenticazione);
    }

    @Test
    public void threeDsPushIsShownAndAcknowledged() {
        StandInServer server = StandInServer.start();
        StandInServer.Enrolment enrolment = enrolment(server);
        codeScreen(server, enrolment);   // the enrolment QR stored the 3DS server's token on the device
        StandInServer.Payment payment = server.seed3dsTransaction(enrolment, 49.9, "Negozio online");

        deliver(server.pushData(payment));

        // A 3DS receipt is appended to server.pushStates3ds instead of changing a request's state,
        // so the wait watches that list.
        waitFor(() -> !posted().isEmpty() && !server.pushStates3ds.isEmpty());
        Intent open = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("is3DS", false));
        assertEquals(payment.transactionId, open.getStringExtra("idTransazione3DS"));
        // The first receipt must echo the pushed payment's message id and carry the state
        // RICEVUTA.
        JsonObject receipt = server.pushStates3ds.get(0);
        assertEquals(payment.messageId, receipt.get("idMessaggio").getAsString());
        assertEquals("RICEVUTA", receipt.get("stato").getAsString());
    }

    /** A bank payload that doesn't parse: nothing shown, the request not marked (its ERRORE_CLIENT names no token or request), work ends well. */
    @Test
    public void unreadablePushShowsNothingAndCompletes() {
        StandInServer server = StandInServer.start();
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 25.0, "Mario Bianchi");
        Map<String, String> data = server.pushData(request);
        // Only vascoPayload is replaced with non-JSON text and every other push field is kept, so
        // only the payload parse can fail.
        data.put("vascoPayload", "non leggibile");

        deliver(data);

        // With no notification to wait for, the test looks up the PushWorker's WorkInfo by tag and
        // waits for a finished state. It then requires SUCCEEDED, so a parse failure must neither
        // fail the work nor leave it queued for retry.
        waitFor(() -> !work().isEmpty() && work().get(0).getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work().get(0).getState());
        assertTrue(posted().isEmpty());
        // Still NEW: no receipt for this request reached the server.
        assertEquals("NEW", request.state);
    }

    @Test
    public void dismissedBankPushIsReportedDiscarded() throws PendingIntent.CanceledException {
        StandInServer server = StandInServer.start();
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 25.0, "Mario Bianchi");
        deliver(server.pushData(request));
        // Waiting for CONSEGNATA first means the later SCARTATA can only come from the dismissal.
        waitFor(() -> !posted().isEmpty() && request.state.equals("CONSEGNATA"));

        // Sending the notification's deleteIntent acts as the user clearing it.
        posted().get(0).deleteIntent.send();

        waitFor(() -> request.state.equals("SCARTATA"));
    }

    @Test
    public void newTokenIsRegisteredWithBothServers() {
        StandInServer server = StandInServer.start();
        StandInServer.Enrolment enrolment = enrolment(server);
        codeScreen(server, enrolment);   // the device is enrolled for 3DS: its ids are stored
        // Makes the shadowed instance-id token equal to the value passed to onNewToken, and puts
        // the device online.
        pushReady("token-nuovo");
        // The server's record for this licence, read after the registration to check pushId and
        // sistemaOperativo.
        StandInServer.Instance instance = server.instance(enrolment.licenseId);

        // Calls onNewToken directly on a service created through Robolectric, as Firebase does
        // when the token changes.
        Robolectric.setupService(RensarexFirebaseMessagingService.class).onNewToken("token-nuovo");

        // devices3ds may already hold the registration made during enrolment, so the wait matches
        // any entry with the new token, and the next check reads the last entry.
        waitFor(() -> server.devices3ds.stream().anyMatch(d -> d.get("deviceTokenProvider").getAsString().equals("token-nuovo")));
        assertEquals(enrolment.deviceId, server.devices3ds.get(server.devices3ds.size() - 1).get("device_id").getAsString());
        assertEquals("token-nuovo", instance.pushId);
        assertEquals("ANDROID", instance.sistemaOperativo);
        waitFor(() -> !c.q.e_2.a_2.e(app, "token-nuovo"));   // kept as sent: the same token again sends nothing
    }

    /**
     * Firebase started (once per sandbox: FirebaseApp is process-wide), this device's push token is {@code token}, and
     * the device is online (Robolectric's default network has no internet capability).
     */
    public static void pushReady(String token) {
        // Static, so it fetches the application itself; other test classes call it without an
        // instance.
        Context app = RuntimeEnvironment.getApplication();
        // FirebaseApp.initializeApp throws if the default app already exists, so it runs only when
        // no app is registered.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("chiave").setProjectId("p").build());
        }
        InstanceIdToken.token = token;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A new capabilities object with only NET_CAPABILITY_INTERNET is attached to the active
        // network, so connectivity checks through ConnectivityManager find internet.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    private List<WorkInfo> work() {
        try {
            // Work is looked up by the PushWorker class name used as a tag. get() blocks on the
            // future, and any exception becomes an AssertionError, so callers need no checked
            // exceptions.
            return WorkManager.getInstance(app).getWorkInfosByTag(PushWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void deliver(Map<String, String> data) {
        // The builder requires a recipient string; the content the service reads is the data map.
        RemoteMessage message = new RemoteMessage.Builder("bank@fcm").setData(data).build();
        // Each delivery gets a fresh service instance taken through its lifecycle by Robolectric.
        Robolectric.setupService(RensarexFirebaseMessagingService.class).onMessageReceived(message);
    }

    private List<Notification> posted() {
        // Every notification the shadow NotificationManager has recorded; the tests take index 0
        // as the push's.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
