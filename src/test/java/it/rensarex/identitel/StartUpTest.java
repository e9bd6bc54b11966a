package it.rensarex.identitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import it.rensarex.identitel.homepage.MainActivity;
import it.rensarex.identitel.welcome.WelcomeActivity;
import it.rensarex.identitel.welcome.section.ConditionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/** Job 1: the launcher checks the app and routes a first run (no token stored) to the terms screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** The screen the splash opens once the start-up check is done (the user allows the phone-state permission it asks for). */
    static Intent start(SplashActivity[] opened) throws Exception {
        // Granted before setup, since setup runs the splash's create and resume at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = opened[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 200 rounds of 50 ms, about ten seconds; getNextStartedActivity takes the intent
        // off the queue, so it is read once here and returned.
        for (int i = 0; i < 200 && next == null; i++) {   // the initialization worker runs on WorkManager's threads
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            // Sleeps only while nothing has been started, so a found intent returns without a
            // further delay.
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the splash opened no screen", next);
        return next;
    }

    @Test
    public void firstRunLandsOnTheTermsScreen() throws Exception {
        SplashActivity[] opened = new SplashActivity[1];
        Intent next = start(opened);
        // start fills the one-element array, so the test can check the splash it built as well as
        // the intent.
        SplashActivity splash = opened[0];
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash must have finished itself after routing on.
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The welcome graph's current destination is the nav host's primary navigation fragment.
        NavHostFragment host = (NavHostFragment) welcome.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue("terms screen not shown: " + shown, shown instanceof ConditionsFragment);
        assertTrue(welcome.findViewById(R.id.button_confirm).isShown());
    }

    @Test
    public void theCheckKeepsTheTokensTheBankHoldsUnderTheBanksNameAndDropsTheOthers() throws Exception {
        OtpRepository.instance = null;
        // Both tokens are activated with the same argument. The first is then removed from its
        // server-side user's instance list, so after the start-up check the store must hold
        // exactly the second token, named after its user's username.
        StandInServer.Instance dropped = Activated.token("ab123"), kept = Activated.token("ab123");
        dropped.user.instances.remove(dropped);   // the bank no longer holds the first token
        // With a token still held by the server, the splash routes to the home screen instead of
        // the welcome flow.
        assertEquals(MainActivity.class.getName(), start(new SplashActivity[1]).getComponent().getClassName());
        List<AccountRecord> tokens = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).listInstances();
        assertEquals(1, tokens.size());
        assertEquals(kept.idTokenIstanza, tokens.get(0).instanceId);
        assertEquals(kept.user.username, tokens.get(0).name);
        OtpRepository.instance = null;
    }
}
