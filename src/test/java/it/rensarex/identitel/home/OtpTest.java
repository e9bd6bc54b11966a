/*
 * Drives the home screen through HomeScreen helpers and checks that each OTP item, once its inputs
 * are filled and the PIN is entered, shows the code that HomeScreen.engineCode gives for the same
 * PIN and inputs. Each test seeds one token with PIN ab123, builds the screen and closes the
 * reminder. It then taps an item by list position and compares the spaced form of the expected
 * code with what the screen shows. HomeScreen.forget runs after every test.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.scrignosa.R;

import it.rensarex.identitel.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;


/** Jobs 11-13: the home screen's codes, under the token's PIN. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
    @After public void down() { HomeScreen.forget(); }

    @Test
    public void otpItemShowsTheEngineCodeAfterThePin() throws Exception {
        HomeScreen.onlyToken("ab123");
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        home.tapItem(0);
        HomeScreen.enterPin("ab123");
        String shown = home.shownCode();
        assertNotNull("no code shown", shown);
        // Both sides go through spaced, so the assertion compares the formatted string, grouping
        // included, and not only the digits.
        assertEquals(HomeScreen.spaced(HomeScreen.engineCode("ab123")), shown);
    }

    @Test
    public void otpPlusSignsBothCodes() throws Exception {
        HomeScreen.onlyToken("ab123");
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        home.tapItem(1);
        View button = home.activity.findViewById(R.id.action_button);
        home.type(R.id.benef_controllo, "12345");
        // The action button stays off until both fields hold a value, so typing only the first one
        // must leave it disabled.
        assertFalse("enabled with one code", button.isEnabled());
        home.type(R.id.importo_cifre, "67890");
        assertTrue(button.isEnabled());
        button.performClick();
        HomeScreen.idle();
        HomeScreen.enterPin("ab123");
        assertEquals(HomeScreen.spaced(HomeScreen.engineCode("ab123", "12345", "67890")), home.shownCode());
    }

    @Test
    public void signatureOtpWantsFiveDigits() throws Exception {
        HomeScreen.onlyToken("ab123");
        // the OTP types the bank enables, as the start-up check stores them: the signature OTP is among them
        MyApplication.getInstance().stringList = StandInServer.start().activeFeatures;
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        home.tapItem(2);
        home.type(R.id.benef_controllo, "4321");
        View button = home.activity.findViewById(R.id.action_button);
        // Four digits leave the button disabled, and the five-digit value typed next is the one
        // clicked and signed.
        assertFalse(button.isEnabled());
        home.type(R.id.benef_controllo, "43210");
        button.performClick();
        HomeScreen.idle();
        HomeScreen.enterPin("ab123");
        assertEquals(HomeScreen.spaced(HomeScreen.engineCode("ab123", "43210")), home.shownCode());
    }
}
