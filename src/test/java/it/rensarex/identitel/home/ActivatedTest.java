/*
 * Drives the activated page's next button under Robolectric, with shadows for Play services, the
 * Firebase token and the instance id, against a StandInServer. One test readies a push token and
 * checks that the server-side instance records it with "ANDROID" as its sistemaOperativo. The
 * other readies none, and checks that no call to the notification path reaches the server while
 * the main screen still opens. Both tests go through next(), which polls until an activity start
 * appears.
 */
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
import it.rensarex.identitel.ecommerce3ds.FirebaseToken;
import it.rensarex.identitel.ecommerce3ds.PlayServices;
import it.rensarex.identitel.homepage.MainActivity;
import it.rensarex.identitel.push.InstanceIdToken;
import it.rensarex.identitel.push.PushMessageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Job 8: the activated page's next button registers the instances with the device's push token and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, FirebaseToken.class, InstanceIdToken.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging", "com.google.firebase.iid"})
public class ActivatedTest {
    // Started afresh before each test; the offline test reads its calls list to see what the click
    // sent.
    StandInServer server;

    @Before public void up() {
        server = StandInServer.start();
        // The store singleton is cleared so that it is opened again on this test's application
        // instead of keeping an earlier test's tokens.
        OtpRepository.instance = null;
    }

    @Test
    public void nextRegistersAndOpensMain() throws Exception {
        // Stores a token with PIN "ab123" and returns its server-side instance, whose fields the
        // assertions read after the click.
        StandInServer.Instance token = Activated.token("ab123");
        // The same FirebaseToken.TOKEN constant is what the pushId assertion expects.
        PushMessageTest.pushReady(FirebaseToken.TOKEN);

        ActivatedActivity activity = next();

        assertEquals(FirebaseToken.TOKEN, token.pushId);
        assertEquals("ANDROID", token.sistemaOperativo);
        assertTrue(activity.isFinishing());
    }

    /** Offline, no push token can be had (TokenSource waits for the network): the failure path, nothing registered, main opens. */
    @Test
    public void offlineNextOpensMainUnregistered() throws Exception {
        StandInServer.Instance token = Activated.token("ab123");
        // Only calls made from here on are scanned, so setup traffic cannot fail the check.
        int before = server.calls.size();

        next();

        assertNull(token.pushId);
        // Each call after the click is checked for the notification path, and the call itself is
        // the failure message.
        for (String call : server.calls.subList(before, server.calls.size())) assertFalse(call, call.contains("applicazione/notifica"));
    }

    // Builds the activity, clicks next, and waits for a started activity, which is consumed as it
    // is read.
    private static ActivatedActivity next() throws InterruptedException {
        ActivatedActivity activity = Robolectric.buildActivity(ActivatedActivity.class).setup().get();
        activity.findViewById(R.id.next_button).performClick();
        Intent next = null;
        // At most 100 rounds of idling plus a 50 ms sleep, about 5 seconds; the sleep gives work
        // outside the main looper time to post its result.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("main screen not opened", next);
        // Fails both when nothing started and when something other than MainActivity started.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return activity;
    }
}
