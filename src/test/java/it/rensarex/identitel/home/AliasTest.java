package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.scrignosa.R;

import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.alias.AliasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the token name the alias screen accepts. */
@RunWith(RobolectricTestRunner.class)
public class AliasTest {

    /** The message shown under the name field after confirming the name, or null (then no request is made). */
    static String refusal(AliasActivity activity, String name) {
        RensaRexEditText field = activity.findViewById(R.id.insert_alias_edit);
        field.setText(name);
        activity.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = field.findViewById(R.id.error_text);
        return error.isShown() ? error.getText().toString() : null;
    }

    @Test
    public void emptyAndOverlongNamesAreRefused() {
        AliasActivity activity = Robolectric.buildActivity(AliasActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ERRORE_CAMPO_FIRMA_VUOTO), refusal(activity, ""));
        assertEquals(activity.getString(R.string.PERSONALIZZA_TOKEN_CAMPO_DESCRIZIONE), refusal(activity, "0123456789012345678901234567890"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
