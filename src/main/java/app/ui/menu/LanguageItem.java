/*
 * Language menu entries, each pairing a title string resource with a Locale and a selected flag.
 */
package app.ui.menu;

import com.scrignosa.R;

import it.rensarex.identitel.MyApplication;

import java.util.Locale;

public enum LanguageItem implements MenuItem {
    ENGLISH(R.string.CAMBIA_LINGUA_INGLESE, Locale.US),
    ITALIAN(R.string.CAMBIA_LINGUA_ITALIANO, Locale.ITALY);

    public int titleRes;
    public Locale locale;
    public boolean selected;

    LanguageItem(int titleRes, Locale locale) {
        this.titleRes = titleRes;
        this.locale = locale;
        // selected is computed once per constant, when the enum is first initialized, by comparing
        // the locale's language code with the string the call returns for the application
        // instance; later language changes are not reflected unless the field is reassigned.
        selected = locale.getLanguage().equals(c.q.e_2.a_2.d(MyApplication.getInstance()));
    }

    @Override
    public int getTitleResId() {
        return titleRes;
    }
}
