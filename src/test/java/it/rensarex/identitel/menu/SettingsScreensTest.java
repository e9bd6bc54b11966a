/*
 * Exercises the settings-list screens against a fresh OtpRepository in each test: row navigation,
 * change-PIN validation and its effect on the stored PIN, the language switch, and renaming and
 * deleting tokens. Helpers reuse HelpScreensTest's navigation functions. changePin opens a new
 * SettingsActivity every time, fills the three fields and confirms. waitFor polls the main looper
 * for screens whose results arrive later. Tokens are set up with Activated.token, and the token
 * test also checks server state through the instance that call returns.
 */
package it.rensarex.identitel.menu;

import static it.rensarex.identitel.menu.HelpScreensTest.list;
import static it.rensarex.identitel.menu.HelpScreensTest.shown;
import static it.rensarex.identitel.menu.HelpScreensTest.tapRow;
import static it.rensarex.identitel.menu.HelpScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.account.store.SecureRequest;

import it.rensarex.identitel.Activated;
import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.menu.section.ChangeLanguageFragment;
import it.rensarex.identitel.menu.section.ChangePinFragment;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;
import it.rensarex.identitel.menu.section.InfoPointFragment;
import it.rensarex.identitel.menu.section.LorvoDexSettingsFragment;
import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import it.rensarex.identitel.menu.section.SettingsFragment;
import it.rensarex.identitel.menu.section.SettingsEsitoFullScreenFragment;
import it.rensarex.identitel.menu.section.TokenListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Jobs 25-27 from the settings list: change PIN, manage tokens, change language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    @After
    public void freshStore() {
        // Without this reset, getInstance would keep returning the store built for an earlier
        // test's application.
        OtpRepository.instance = null;   // each test's app has its own store, and leaves none behind
    }

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static Fragment open(SettingsActivity activity, int row) {
        // Row indexes follow the order asserted in eachSettingsRowOpensItsScreen: 0 change PIN, 1
        // quick access, 2 tokens, 3 3DS, 4 language, 5 info.
        tapRow(shown(activity), row);
        return shown(activity);
    }

    static String error(Fragment fragment, int field) {
        RensaRexEditText input = fragment.requireView().findViewById(field);
        // The result is null when the field's error row is hidden and the row's text when it is
        // visible, so tests can assert either a message or no error.
        return input.binding.rowLayout.getVisibility() == View.VISIBLE ? input.binding.valueText.getText().toString() : null;
    }

    /** Types the three PINs (old, new, confirmation) on a fresh form and confirms. */
    static Fragment changePin(String old, String pin1, String pin2) {
        // Each call builds a new activity, so every form starts empty and earlier errors do not
        // carry over.
        Fragment form = open(settings(), 0);
        ((RensaRexEditText) form.requireView().findViewById(R.id.old_pin)).setText(old);
        ((RensaRexEditText) form.requireView().findViewById(R.id.new_pin1)).setText(pin1);
        ((RensaRexEditText) form.requireView().findViewById(R.id.new_pin2)).setText(pin2);
        form.requireView().findViewById(R.id.action_button).performClick();
        // Idling lets validation messages, and any navigation posted by the click, appear before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        Class<?>[] screens = {ChangePinFragment.class, QuickAccessSettingFragment.class, TokenListFragment.class,
                LorvoDexSettingsFragment.class, ChangeLanguageFragment.class, InfoPointFragment.class};
        for (int row = 0; row < screens.length; row++) {
            // Each row is opened from its own new activity, so one screen's navigation never
            // affects the next row.
            assertEquals(screens[row], open(settings(), row).getClass());
        }
    }

    @Test
    public void changePinFormChecks() {
        Fragment form = changePin("", "", "");
        assertTrue(form instanceof ChangePinFragment);
        String blank = form.getString(R.string.ERRORE_CAMPO_PIN_VUOTO);
        // All three empty fields report the blank-PIN error at once, not just the first one.
        assertEquals(blank, error(form, R.id.old_pin));
        assertEquals(blank, error(form, R.id.new_pin1));
        assertEquals(blank, error(form, R.id.new_pin2));

        form = changePin("12345", "1234", "1234");
        // Old PIN 12345 passes form validation even without a token, while the four-character new
        // PIN fails on length.
        assertEquals(null, error(form, R.id.old_pin));
        assertEquals(form.getString(R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA), error(form, R.id.new_pin1));

        form = changePin("12345", "12$45", "12$45");   // five characters, not all letters or digits
        // The symbol produces the same message as a wrong length, so both rules report through one
        // string.
        assertEquals(form.getString(R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA), error(form, R.id.new_pin1));

        form = changePin("12345", "12345", "12345");
        // A new PIN equal to the old one is refused on the first new-PIN field only.
        assertEquals(form.getString(R.string.pin_error_security_settings), error(form, R.id.new_pin1));
        assertEquals(null, error(form, R.id.new_pin2));

        form = changePin("12345", "abcde", "abcdf");
        String differ = form.getString(R.string.ERRORE_CAMPI_PIN_DIVERSI);
        assertEquals(differ, error(form, R.id.new_pin1));
        // A differing confirmation marks both new-PIN fields, and the form stays on screen.
        assertEquals(differ, error(form, R.id.new_pin2));
        assertTrue(shown((SettingsActivity) form.requireActivity()) instanceof ChangePinFragment);
    }

    @Test
    public void languageSwitchSavesTheLocaleForScreensAndCalls() {
        SettingsActivity activity = settings();
        Fragment languages = open(activity, 4);
        assertTrue(languages instanceof ChangeLanguageFragment);
        assertEquals(2, list(languages).getAdapter().getItemCount());
        assertEquals("Change language", text(languages, R.id.toolbar_title));

        tapRow(languages, 1);   // Italiano
        // Row 1 sets the language to it, and the assertions read that value back from each place
        // it is kept; the title changes without the screen being rebuilt.
        assertEquals("it", c.q.e_2.a_2.d(activity));
        assertEquals("it", MyApplication.apiConfig.language);
        assertEquals("it", MyApplication.apiConfig.languageConfig.getLanguage());
        assertEquals("Cambia lingua", text(languages, R.id.toolbar_title));
        View italian = list(languages).findViewHolderForAdapterPosition(1).itemView;
        // The selected row shows the check icon string in its arrow view.
        assertEquals(activity.getString(R.string.check_full_icon), ((android.widget.TextView) italian.findViewById(R.id.image_arrow)).getText().toString());

        tapRow(languages, 0);   // English again
        assertEquals("en", MyApplication.apiConfig.language);
        assertEquals("Change language", text(languages, R.id.toolbar_title));
    }

    /** Runs the main looper until the condition holds (the screens' calls come back on it). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Runs at most 300 rounds of a 20 ms sleep and an idle, about 6 seconds. The condition is
        // tested first, so one that already holds costs nothing. On timeout the method returns
        // quietly and the caller's next assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes an AssertionError so that the test fails instead of
                // going on early.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Fragment settle(SettingsActivity activity, Class<?> screen) {
        // Waits until the top fragment is an instance of screen, then looks it up again to return
        // it.
        waitFor(() -> screen.isInstance(shown(activity)));
        return shown(activity);
    }

    @Test
    public void changePinChangesItForTheToken() {
        Activated.token("ab123");
        // The current PIN matches the token set up above, so the change goes through.
        Fragment page = changePin("ab123", "cd456", "cd456");
        page = settle((SettingsActivity) page.requireActivity(), SettingsEsitoFullScreenFragment.class);
        assertEquals(page.getString(R.string.PAGINA_ESITO_CAMBIO_PIN_OK), text(page, R.id.txv_esito_titolo));
        assertEquals("cd456", OtpRepository.getInstance(page.requireContext()).getPin());
        page.requireView().findViewById(R.id.btn_torna_homepage).performClick();
        // The return button leads back to the settings list.
        assertTrue(shown((SettingsActivity) page.requireActivity()) instanceof SettingsFragment);

        Fragment form = changePin("ab123", "ef789", "ef789");   // the old PIN is no longer the token's
        // The wrong-PIN error shows up only after the screen's call returns, so the test waits for
        // it before asserting.
        waitFor(() -> error(form, R.id.old_pin) != null);
        assertEquals(form.getString(R.string.ERRORE_PIN_ERRATO), error(form, R.id.old_pin));
        assertTrue(shown((SettingsActivity) form.requireActivity()) instanceof ChangePinFragment);
        assertEquals("cd456", OtpRepository.getInstance(form.requireContext()).getPin());
    }

    @Test
    public void aWrongCurrentPinChangesNothing() {
        Activated.token("m3n5b");
        // A snapshot of stored slot 0 taken before the attempt; comparing it afterwards shows that
        // the failed change wrote nothing.
        byte[] state = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).getDataValue(0);
        Fragment form = changePin("q9q8q", "x2c4v", "x2c4v");
        waitFor(() -> error(form, R.id.old_pin) != null);
        assertEquals(form.getString(R.string.ERRORE_PIN_ERRATO), error(form, R.id.old_pin));
        assertEquals("m3n5b", OtpRepository.getInstance(form.requireContext()).getPin());
        assertArrayEquals(state, OtpRepository.getInstance(form.requireContext()).getDataValue(0));
    }

    static View tokenRow(Fragment tokens) {
        RecyclerView rows = tokens.requireView().findViewById(R.id.rcv_token_list);
        rows.measure(0, 0);
        // A 2000-pixel height is enough for both token rows to get view holders.
        rows.layout(0, 0, 1080, 2000);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void tokenListOpensTheTokenToRenameOrDelete() throws Exception {
        StandInServer.Instance server = Activated.token("ab123");
        Activated.token("ab123");   // a second token, so deleting the first leaves the store
        OtpRepository.getInstance(RuntimeEnvironment.getApplication()).setInstanceName(0, "Conto", true);   // as the alias screen names it
        SettingsActivity activity = settings();
        Fragment tokens = open(activity, 2);
        assertTrue(tokens instanceof TokenListFragment);
        assertEquals(2, ((RecyclerView) tokens.requireView().findViewById(R.id.rcv_token_list)).getAdapter().getItemCount());
        View row = tokenRow(tokens);
        assertEquals("Conto", ((TextView) row.findViewById(R.id.text_view_token)).getText().toString());
        row.performClick();

        Fragment manage = settle(activity, GestisciTokenFragment.class);
        assertEquals("Conto", text(manage, R.id.text_view_token_dettaglio));
        manage.requireView().findViewById(R.id.button_confirm).performClick();   // no name: nothing happens
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof GestisciTokenFragment);
        ((EditText) manage.requireView().findViewById(R.id.text_input_token_name)).setText("Conto");
        manage.requireView().findViewById(R.id.button_confirm).performClick();   // the same name: back to the list
        assertTrue(settle(activity, TokenListFragment.class) instanceof TokenListFragment);

        tokenRow(shown(activity)).performClick();
        manage = settle(activity, GestisciTokenFragment.class);
        ((EditText) manage.requireView().findViewById(R.id.text_input_token_name)).setText("Risparmi");
        manage.requireView().findViewById(R.id.button_confirm).performClick();   // a new name: on the server, then here
        Fragment list = settle(activity, TokenListFragment.class);
        // Decrypting the server's stored alias through SecureRequest for slot 0 shows that the new
        // name reached the server.
        assertEquals("Risparmi", new SecureRequest(activity, 0).sendRequest(server.aliasCifrato));   // the bank keeps it encrypted
        assertEquals("Risparmi", ((TextView) tokenRow(list).findViewById(R.id.text_view_token)).getText().toString());

        tokenRow(list).performClick();
        manage = settle(activity, GestisciTokenFragment.class);
        manage.requireView().findViewById(R.id.text_view_delete_token).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(manage.getString(R.string.MESSAGGIO_ELIMINAZIONE_TOKEN), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // The first horizontal button confirms the deletion.
        confirm.findViewById(R.id.button1_horizontal).performClick();
        Fragment page = settle(activity, SettingsEsitoFullScreenFragment.class);
        assertEquals(page.getString(R.string.TOKEN_CANCELLATO_CORRETTAMENTE_TITOLO), text(page, R.id.txv_esito_titolo));
        // The server's instance list for this user is empty, while one token remains in the local
        // store.
        assertTrue(server.user.instances.isEmpty());
        assertEquals(1, OtpRepository.getInstance(page.requireContext()).listInstances().size());
    }
}
