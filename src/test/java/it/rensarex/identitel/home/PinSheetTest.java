package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.scrignosa.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The PIN sheet in front of every code: what it refuses and what it says. */
@RunWith(RobolectricTestRunner.class)
public class PinSheetTest {
    @After public void down() { HomeScreen.forget(); }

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
        HomeScreen.enterPin("ab123");
        assertFalse(sheet.isShowing());
        assertEquals(HomeScreen.spaced(HomeScreen.engineCode("ab123")), home.shownCode());
    }
}
