package it.rensarex.identitel.push;

import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.codeScreen;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.enrolment;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import it.rensarex.identitel.Activated;
import it.rensarex.identitel.ecommerce3ds.FirebaseToken;
import it.rensarex.identitel.ecommerce3ds.PlayServices;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.services.RensarexFirebaseMessagingService;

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

import standin.StandInServer;

/** Job 17: a push handed to the messaging service as Firebase would is shown, a 3DS one also acknowledged. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, FirebaseToken.class}, instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging"})
public class PushMessageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** WorkManager, a process-wide singleton, starts afresh on each test's application (its worker posts there). */
    @Before
    public void freshWorkManager() throws ReflectiveOperationException {
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void bankPushIsShownAndOpensTheRequest() {
        StandInServer server = StandInServer.start();
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 25.0, "Mario Bianchi");

        deliver(server.pushData(request));

        waitFor(() -> !posted().isEmpty());
        Notification shown = posted().get(0);
        assertEquals("it.rensarex.identitel.pushnoticationchannel", shown.getChannelId());
        assertEquals("Richiesta di autorizzazione", shown.extras.getString(Notification.EXTRA_TITLE));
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

        waitFor(() -> !posted().isEmpty() && !server.pushStates3ds.isEmpty());
        Intent open = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("is3DS", false));
        assertEquals(payment.transactionId, open.getStringExtra("idTransazione3DS"));
        JsonObject receipt = server.pushStates3ds.get(0);
        assertEquals(payment.messageId, receipt.get("idMessaggio").getAsString());
        assertEquals("RICEVUTA", receipt.get("stato").getAsString());
    }

    private void deliver(Map<String, String> data) {
        RemoteMessage message = new RemoteMessage.Builder("bank@fcm").setData(data).build();
        Robolectric.setupService(RensarexFirebaseMessagingService.class).onMessageReceived(message);
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
