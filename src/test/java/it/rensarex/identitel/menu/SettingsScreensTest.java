package it.rensarex.identitel.menu;

import static it.rensarex.identitel.menu.HelpScreensTest.list;
import static it.rensarex.identitel.menu.HelpScreensTest.shown;
import static it.rensarex.identitel.menu.HelpScreensTest.tapRow;
import static it.rensarex.identitel.menu.HelpScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.scrignosa.R;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.menu.section.ChangeLanguageFragment;
import it.rensarex.identitel.menu.section.ChangePinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 25-27 from the settings list: change PIN, manage tokens, change language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static Fragment open(SettingsActivity activity, int row) {
        tapRow(shown(activity), row);
        return shown(activity);
    }

    static String error(Fragment fragment, int field) {
        RensaRexEditText input = fragment.requireView().findViewById(field);
        return input.binding.rowLayout.getVisibility() == View.VISIBLE ? input.binding.valueText.getText().toString() : null;
    }

    /** Types the three PINs (old, new, confirmation) on a fresh form and confirms. */
    static Fragment changePin(String old, String pin1, String pin2) {
        Fragment form = open(settings(), 0);
        ((RensaRexEditText) form.requireView().findViewById(R.id.old_pin)).setText(old);
        ((RensaRexEditText) form.requireView().findViewById(R.id.new_pin1)).setText(pin1);
        ((RensaRexEditText) form.requireView().findViewById(R.id.new_pin2)).setText(pin2);
        form.requireView().findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void changePinFormChecks() {
        Fragment form = changePin("", "", "");
        assertTrue(form instanceof ChangePinFragment);
        String blank = form.getString(R.string.ERRORE_CAMPO_PIN_VUOTO);
        assertEquals(blank, error(form, R.id.old_pin));
        assertEquals(blank, error(form, R.id.new_pin1));
        assertEquals(blank, error(form, R.id.new_pin2));

        form = changePin("12345", "1234", "1234");
        assertEquals(null, error(form, R.id.old_pin));
        assertEquals(form.getString(R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA), error(form, R.id.new_pin1));

        form = changePin("12345", "12$45", "12$45");   // five characters, not all letters or digits
        assertEquals(form.getString(R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA), error(form, R.id.new_pin1));

        form = changePin("12345", "12345", "12345");
        assertEquals(form.getString(R.string.pin_error_security_settings), error(form, R.id.new_pin1));
        assertEquals(null, error(form, R.id.new_pin2));

        form = changePin("12345", "abcde", "abcdf");
        String differ = form.getString(R.string.ERRORE_CAMPI_PIN_DIVERSI);
        assertEquals(differ, error(form, R.id.new_pin1));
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
        assertEquals("it", c.q.e_2.a_2.d(activity));
        assertEquals("it", MyApplication.apiConfig.language);
        assertEquals("it", MyApplication.apiConfig.languageConfig.getLanguage());
        assertEquals("Cambia lingua", text(languages, R.id.toolbar_title));
        View italian = list(languages).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.check_full_icon), ((android.widget.TextView) italian.findViewById(R.id.image_arrow)).getText().toString());

        tapRow(languages, 0);   // English again
        assertEquals("en", MyApplication.apiConfig.language);
        assertEquals("Change language", text(languages, R.id.toolbar_title));
    }
}
