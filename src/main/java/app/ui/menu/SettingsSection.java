/*
 * Top-level settings sections, each holding only its title string resource and exposing it through
 * MenuItem.
 */
package app.ui.menu;

import com.scrignosa.R;

public enum SettingsSection implements MenuItem {
    /**
     * values() returns the sections in this declaration order.
     */
    ACCESSO_SICUREZZA(R.string.CAMBIO_PIN_TITOLO_COMPLETO),
    ACCESSO_VELOCE(R.string.ACCESSO_VELOCE_TITOLO),
    GESTISCI_TOKEN(R.string.GESTISCI_TOKEN_TITOLO),
    IMPOSTAZIONI_3DS(R.string.IMPOSTAZIONI_3DS),
    CAMBIA_LINGUA(R.string.CAMBIA_LINGUA_TITOLO),
    INFORMAZIONI(R.string.INFORMAZIONI_TITOLO);

    public final int titleRes;

    SettingsSection(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public int getTitleResId() {
        return titleRes;
    }
}
