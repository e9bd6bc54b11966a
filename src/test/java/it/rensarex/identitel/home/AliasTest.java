/*
 * Checks which names AliasActivity accepts for a token, through refusal(), which types a name,
 * taps next and reads the error under the field. An empty name and a 31-character name are both
 * refused on the spot. When the server no longer holds the instance, its error shows and the
 * stored name stays null. A good name brings a confirmation dialog with no buttons. The name is
 * then held by the server, in a form SecureRequest turns back into text, and in the local store.
 * After the dialog is dismissed, ActivatedActivity opens.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;
import app.auth.pin.MessageDialog;
import it.rensarex.identitel.Activated;
import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.activated.ActivatedActivity;
import it.rensarex.identitel.alias.AliasActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Job 10: the token name the alias screen accepts. */
@RunWith(RobolectricTestRunner.class)
public class AliasTest {
    /**
     * Both singletons are reset so the next test starts with a fresh store and registration.
     */
    @After public void down() { HomeScreen.forget(); RegistrationManager.clearInstance(); }

    /** The message shown under the name field after confirming the name, or null (then no request is made). */
    static String refusal(AliasActivity activity, String name) {
        RensaRexEditText field = activity.findViewById(R.id.insert_alias_edit);
        field.setText(name);
        activity.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = field.findViewById(R.id.error_text);
        // isShown is false while the error view is hidden, which gives null for an accepted name.
        return error.isShown() ? error.getText().toString() : null;
    }

    @Test
    public void emptyAndOverlongNamesAreRefused() {
        AliasActivity activity = Robolectric.buildActivity(AliasActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ERRORE_CAMPO_FIRMA_VUOTO), refusal(activity, ""));
        // The string is 31 characters: three runs of 0 to 9 plus a final 0.
        assertEquals(activity.getString(R.string.PERSONALIZZA_TOKEN_CAMPO_DESCRIZIONE), refusal(activity, "0123456789012345678901234567890"));
        // Neither refusal started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNameTheBankRefusesShowsItsErrorAndIsNotKept() throws Exception {
        OtpRepository.instance = null;
        StandInServer.Instance token = Activated.activating("ab123");
        // Removing the instance from its user's list makes the server answer that it is not found.
        token.user.instances.remove(token);   // the bank no longer holds the token
        AliasActivity activity = Robolectric.buildActivity(AliasActivity.class).setup().get();
        refusal(activity, "Conto casa");
        // Up to 20 HomeScreen.idle rounds, each 100 looper passes with 10 ms sleeps, until a
        // message dialog shows.
        for (int i = 0; i < 20 && HomeScreen.message() == null; i++) HomeScreen.idle();
        // The shown text is the server's INSTANCE_NOT_FOUND code, then a colon and the server's
        // message.
        assertEquals(StandInServer.INSTANCE_NOT_FOUND + ": istanza non trovata", HomeScreen.message().message);
        // The refused name is not written to the first stored instance.
        assertNull(OtpRepository.getInstance(activity).listInstances().get(0).name);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGoodNameIsSavedOnTheServerAndHereThenTheActivatedPageOpens() throws Exception {
        OtpRepository.instance = null;
        StandInServer.Instance token = Activated.activating("ab123");   // online activation: the alias screen follows the PIN
        AliasActivity activity = Robolectric.buildActivity(AliasActivity.class).setup().get();
        assertNull(refusal(activity, "Conto casa"));
        for (int i = 0; i < 20 && HomeScreen.message() == null; i++) HomeScreen.idle();
        MessageDialog done = HomeScreen.message();
        assertEquals(activity.getString(R.string.ALERT_ALIAS_IMPOSTATO), done.message);
        assertEquals(View.GONE, done.findViewById(R.id.linear_horizontal).getVisibility());   // it closes itself: no button
        // Passing the server's aliasCifrato through SecureRequest for entry 0 yields the typed
        // name.
        assertEquals("Conto casa", new SecureRequest(activity, 0).sendRequest(token.aliasCifrato));
        assertEquals("Conto casa", OtpRepository.getInstance(activity).listInstances().get(0).name);
        done.dismiss();
        HomeScreen.idle();
        // Dismissing the dialog and idling lets the screen move on, and the next started screen is
        // ActivatedActivity.
        assertEquals(ActivatedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
