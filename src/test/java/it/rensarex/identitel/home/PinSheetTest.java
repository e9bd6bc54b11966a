/*
 * Checks the PIN sheet that guards code display. An empty PIN keeps the sheet open with an error
 * and no code, and a correct PIN entered next closes that same sheet and reveals the code. A
 * second test shows that recreating the home screen after the biometric sensor locks out leaves no
 * BiometryBottomSheet fragment behind.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.biometric.Touch;

import com.scrignosa.R;

import app.account.store.OtpRepository;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The PIN sheet in front of every code: what it refuses and what it says. */
@RunWith(RobolectricTestRunner.class)
public class PinSheetTest {
    @After public void down() { HomeScreen.forget(); }

    /**
     * Returns the error text only while its view is shown and null otherwise, so a hidden leftover
     * message never counts as an error.
     */
    static String error(Dialog sheet) {
        TextView text = sheet.findViewById(R.id.error_text);
        return text.isShown() ? text.getText().toString() : null;
    }

    @Test
    public void aBlankPinIsRefusedInTheSheet() throws Exception {
        HomeScreen.onlyToken("ab123");
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        home.tapItem(0);
        Dialog sheet = HomeScreen.enterPin("");
        assertEquals(home.activity.getString(R.string.ERRORE_CAMPO_PIN_VUOTO), error(sheet));
        assertTrue(sheet.isShowing());
        assertNull(home.shownCode());
        // The sheet returned for the empty PIN is the one checked below, so this second entry must
        // close that same dialog.
        HomeScreen.enterPin("ab123");
        assertFalse(sheet.isShowing());
        assertEquals(HomeScreen.spaced(HomeScreen.engineCode("ab123")), home.shownCode());
    }

    /** The sensor locked for good offers the PIN in a sheet; a rotation recreates the screen without that dead sheet. */
    @Test
    public void theLockedSensorSheetIsClosedWhenTheScreenIsRecreated() {
        HomeScreen.onlyToken("ab123");
        // Biometrics are switched on before the screen is built, so the item tap takes the sensor
        // path that Touch.lockedOut then drives.
        OtpRepository.getInstance(RuntimeEnvironment.getApplication()).setBiometricEnabled(true);
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        home.tapItem(0);
        Touch.lockedOut(home.activity);
        HomeScreen.idle();
        // The tag is found on the old activity first, so the later null comes from the recreation
        // and not from a sheet that was never added.
        assertNotNull(home.activity.getSupportFragmentManager().findFragmentByTag("BiometryBottomSheet"));
        home.controller.recreate();
        HomeScreen.idle();
        // controller.get() returns the recreated activity, while home.activity still refers to the
        // old one.
        assertNull(home.controller.get().getSupportFragmentManager().findFragmentByTag("BiometryBottomSheet"));
    }
}
