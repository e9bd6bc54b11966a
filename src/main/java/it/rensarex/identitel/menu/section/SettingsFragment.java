/*
 * Opens the screen for the tapped settings row. getItems supplies the rows as SettingsSection
 * values, onItemClick maps each section to a navigation destination, and onViewCreated sets up the
 * toolbar buttons after the base class's own setup.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.scrignosa.R;

import app.quickaccess.listeners.BaseListFragment;
import app.ui.menu.MenuItem;
import app.ui.menu.SettingsSection;

/**
 * Start screen of SettingsActivity: lists every SettingsSection; a row opens that section's screen.
 */
public class SettingsFragment extends BaseListFragment {
    @Override
    public void onItemClick(View item, MenuItem menuItem) {
        int destination;
        // The cast holds because getItems returns only SettingsSection values; an item of another
        // type would throw ClassCastException.
        switch ((SettingsSection) menuItem) {
            case ACCESSO_SICUREZZA:
                destination = R.id.SecuritySettingsFragment;
                break;
            case ACCESSO_VELOCE:
                destination = R.id.quickAccessSettingFragment;
                break;
            case GESTISCI_TOKEN:
                destination = R.id.TokenListFragment;
                break;
            case IMPOSTAZIONI_3DS:
                destination = R.id.lorvodexSettings;
                break;
            case CAMBIA_LINGUA:
                destination = R.id.changeLanguageFragment;
                break;
            // Any section not named above opens the help navigation graph.
            default:
                destination = R.id.nav_help_graph;
                break;
        }
        // The controller is found from the tapped row's view.
        Navigation.findNavController(item).navigate(destination);
    }

    @Override
    public int getTitleResId() {
        return R.string.settings_ico_text;
    }

    @Override
    public MenuItem[] getItems() {
        return SettingsSection.values();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        super.setupSettingsButton(2);
        super.setupActionButton(1);
    }
}
