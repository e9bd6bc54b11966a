package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.scrignosa.R;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.UserRegistrar;
import io.reactivex.Observable;
import it.rensarex.identitel.Activated;
import it.rensarex.identitel.activated.ActivatedActivity;
import it.rensarex.identitel.enrolled.EnrolledActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Job 9: after the PIN, the OTP-code screen shows the new token's first code; next fetches its name and user from the bank. */
@RunWith(RobolectricTestRunner.class)
public class EnrolledTest {
    @After public void down() { HomeScreen.forget(); RegistrationManager.clearInstance(); }

    @Test
    public void theScreenShowsTheFirstCodeThenStoresTheBanksNameAndUser() throws Exception {
        OtpRepository.instance = null;
        RegistrationManager.clearInstance();
        StandInServer server = StandInServer.start();
        StandInServer.User user = server.seedUser("lverdi", "Segreto7");
        // a local activation, its steps as the scanners and the PIN screen chain them: first QR, verification QR, PIN
        RegistrationManager manager = RegistrationManager.getInstance(RuntimeEnvironment.getApplication());
        Activated.await(Observable.create(new UserRegistrar(manager, server.localActivationQr(user))));
        manager.parseActivationMessage(server.verificationQr(user, manager.accountToken));
        Activated.await(manager.activateAsync("ab123", RuntimeEnvironment.getApplication()));
        EnrolledActivity enrolled = Robolectric.buildActivity(EnrolledActivity.class).setup().get();
        assertEquals(manager.pushToken, ((TextView) enrolled.findViewById(R.id.activation_code)).getText().toString());
        assertTrue(manager.pushToken, manager.pushToken.matches("\\d{6}"));   // the first code of entry 1 (6 digits, text form)
        enrolled.findViewById(R.id.next_button).performClick();   // before the bank has the code: its refusal shows, nothing opens
        for (int i = 0; i < 20 && HomeScreen.message() == null; i++) HomeScreen.idle();
        assertEquals("istanza non trovata", HomeScreen.message().message);
        HomeScreen.message().dismiss();
        assertNull(shadowOf(enrolled).getNextStartedActivity());

        StandInServer.Instance token = server.confirmLocalActivation(user, manager.pushToken);   // the user gives the bank the code shown
        enrolled.findViewById(R.id.next_button).performClick();
        for (int i = 0; i < 20 && shadowOf(enrolled).peekNextStartedActivity() == null; i++) HomeScreen.idle();
        Intent next = shadowOf(enrolled).getNextStartedActivity();
        assertNotNull("no next screen; message: " + (HomeScreen.message() == null ? null : HomeScreen.message().message), next);
        assertEquals(ActivatedActivity.class.getName(), next.getComponent().getClassName());
        AccountRecord stored = OtpRepository.getInstance(enrolled).listInstances().get(0);
        assertEquals(token.user.username, stored.name);   // the bank's name of a new token: its user
        assertEquals(token.user.username, OtpRepository.getInstance(enrolled).app.getString("instance0userId"));
        assertEquals(token.codiceUtenteCifrato(), stored.encryptedUserCode);
    }
}
