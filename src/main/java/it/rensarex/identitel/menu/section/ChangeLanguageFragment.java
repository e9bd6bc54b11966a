/*
 * Lists every LanguageItem as a menu row. When a row is clicked, its locale's language code is
 * passed to h together with the activity. The code is then stored in the shared
 * MyApplication.apiConfig, and its languageConfig is rebuilt from it. Last, the toolbar title is
 * set again.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.scrignosa.R;

import app.client.RensaRexService;
import app.quickaccess.listeners.BaseListFragment;
import app.ui.menu.LanguageItem;
import app.ui.menu.MenuItem;

import it.rensarex.identitel.MyApplication;

public class ChangeLanguageFragment extends BaseListFragment {

    @Override
    public MenuItem[] getItems() {
        // The rows come straight from the enum's values, in the order they are declared.
        return LanguageItem.values();
    }

    @Override
    public int getTitleResId() {
        return R.string.CAMBIA_LINGUA_TITOLO;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSettingsButton(3);
        setupActionButton(1);
    }

    @Override
    public void onItemClick(final View v, final MenuItem menuItem) {
        final FragmentActivity activity = getActivity();
        // The cast holds because getItems only supplies LanguageItem values.
        final LanguageItem item = (LanguageItem) menuItem;

        c.q.e_2.a_2.h(activity, item.locale.getLanguage());
        // Store the new language and rebuild the value derived from it
        final RensaRexService config = MyApplication.apiConfig;
        // Only the language part of the locale is stored; for example, an Italian locale for Italy
        // gives "it".
        config.language = item.locale.getLanguage();
        config.languageConfig = config.buildLanguageConfig();
        // The title is set again after the language change, so the toolbar text is looked up anew.
        setToolbarTitle(R.string.CAMBIA_LINGUA_TITOLO);
    }

    @Override
    public void initViews() {
    }
}
