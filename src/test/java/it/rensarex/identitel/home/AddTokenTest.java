/*
 * Drives the home screen's third list item (position 2) through the HomeScreen helper. The first
 * test grants CAMERA, taps, and sees NewTokenActivity started for a result. It then feeds back
 * result 25 with an AccountException under "throwable", and expects that exception's message in
 * the dialog. The second test stores a maximum of one token beside the one token held. The tap
 * then shows the MAX_INSTANCES message and starts nothing.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.MessageDialog;
import it.rensarex.identitel.new_token.NewTokenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 14: the home screen's "add a token" item. */
@RunWith(RobolectricTestRunner.class)
public class AddTokenTest {
    /**
     * Clears the store so this test's token does not reach the next test's application.
     */
    @After public void down() { HomeScreen.forget(); }

    @Test
    public void addTokenStartsTheActivationAndShowsItsError() throws Exception {
        HomeScreen.onlyToken("ab123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // closeReminder dismisses whatever message is on top first, so the later message() reads
        // the error dialog and not the reminder.
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        // tapItem lays the list out at 1080 by 1920 so that the child at position 2 exists before
        // it is clicked.
        home.tapItem(2);
        ShadowActivity.IntentForResult started = shadowOf(home.activity).getNextStartedActivityForResult();
        assertNotNull("the activation did not start", started);
        assertEquals(NewTokenActivity.class.getName(), started.intent.getComponent().getClassName());

        // the activation fails: its error comes back with result 25
        shadowOf(home.activity).receiveResult(started.intent, 25,
                new Intent().putExtra("throwable", new AccountException(ErrorCode.QRCODE_ERROR)));
        // Drains the main looper so the error dialog is showing before message() reads it.
        HomeScreen.idle();
        // The expected text comes from the same getErrorMessage call, so the check does not depend
        // on the string's wording.
        assertEquals(MessageDialog.getErrorMessage(home.activity, new AccountException(ErrorCode.QRCODE_ERROR)), HomeScreen.message().message);
    }

    @Test
    public void atTheMaximumOfTokensNoneIsAdded() throws Exception {
        HomeScreen.onlyToken("ab123");
        // With maxInstances "1" and one stored token, the count already equals the maximum.
        OtpRepository.getInstance(RuntimeEnvironment.getApplication()).app.putString("maxInstances", "1", true);   // as the start-up check stores the bank's maximum
        HomeScreen home = new HomeScreen(new Intent()).closeReminder();
        home.tapItem(2);
        assertEquals(MessageDialog.getErrorMessage(home.activity, new AccountException(ErrorCode.MAX_INSTANCES)), HomeScreen.message().message);
        // Null means the tap started no activation.
        assertEquals(null, shadowOf(home.activity).getNextStartedActivityForResult());
    }
}
