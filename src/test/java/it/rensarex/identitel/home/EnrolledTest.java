package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.scrignosa.R;

import app.account.store.RegistrationManager;
import io.reactivex.observers.TestObserver;
import it.rensarex.identitel.Activated;
import it.rensarex.identitel.enrolled.EnrolledActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Job 9: after the PIN, the OTP-code screen shows the new token's first code. */
@RunWith(RobolectricTestRunner.class)
public class EnrolledTest {
    @After public void down() { HomeScreen.forget(); RegistrationManager.clearInstance(); }

    @Test
    public void theScreenShowsTheFirstCode() throws Exception {
        StandInServer.User user = StandInServer.start().seedUser("bverdi", "Segreto5");
        RegistrationManager manager = Activated.exchangeKeys(user);
        TestObserver<Object> pin = manager.activateAsync("ab123", RuntimeEnvironment.getApplication()).test();   // the PIN screen's step
        for (int i = 0; i < 50 && !pin.isTerminated(); i++) HomeScreen.idle();
        pin.assertComplete();
        assertNotNull(manager.pushToken);
        EnrolledActivity enrolled = Robolectric.buildActivity(EnrolledActivity.class).setup().get();
        assertEquals(manager.pushToken, ((TextView) enrolled.findViewById(R.id.activation_code)).getText().toString());
    }
}
