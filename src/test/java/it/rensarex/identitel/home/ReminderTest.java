/*
 * Checks the biometric reminder that the home screen shows when it is created. Its first button
 * opens SettingsActivity, and after the reminder has been closed on two screens, a new home screen
 * shows none. HomeScreen.message reads the most recent dialog, which is why that record is cleared
 * before the last check.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;
import it.rensarex.identitel.menu.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 11's biometric reminder on home: its settings button, and closed twice it stops. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @After public void down() { HomeScreen.forget(); }

    @Test
    public void theReminderOpensSettingsAndStopsAfterTwoCloses() {
        HomeScreen.onlyToken("ab123");
        HomeScreen home = new HomeScreen(new Intent());
        MessageDialog reminder = HomeScreen.message();
        assertEquals(home.activity.getString(R.string.AVVISO_BIOMETRIA), reminder.message);
        reminder.findViewById(R.id.button1_vertical).performClick();
        HomeScreen.idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());

        // Two more screens, each closed with the second button; the first screen's settings tap is
        // not one of these closes.
        for (int shown = 0; shown < 2; shown++) {
            new HomeScreen(new Intent());
            HomeScreen.message().findViewById(R.id.button2_vertical).performClick();
            HomeScreen.idle();
        }
        // Clears the latest-dialog record so that message() cannot return a reminder left over
        // from the earlier screens.
        ShadowDialog.reset();
        new HomeScreen(new Intent());
        assertNull("shown a third time", HomeScreen.message());
    }
}
