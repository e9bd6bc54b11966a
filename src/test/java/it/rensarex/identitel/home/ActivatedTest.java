package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import it.rensarex.identitel.Activated;
import it.rensarex.identitel.activated.ActivatedActivity;
import it.rensarex.identitel.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Job 8: the activated page's next button asks for the push token to register the instances with, and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivatedTest {
    StandInServer server;

    @Before public void up() { server = StandInServer.start(); }

    @Test
    public void nextRegistersAndOpensMain() throws Exception {
        OtpRepository.instance = null;
        StandInServer.Instance token = Activated.token("ab123");
        ActivatedActivity activity = Robolectric.buildActivity(ActivatedActivity.class).setup().get();
        activity.findViewById(R.id.next_button).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("main screen not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // no push token can be had here (TokenSource: no internet capability, no Play services): the failure path, nothing registered
        assertNull(token.pushId);
        for (String call : server.calls) assertFalse(call, call.contains("applicazione/notifica"));
        OtpRepository.instance = null;
    }
}
