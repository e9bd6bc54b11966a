/*
 * Lists the HelpItem entries under the HELP_TITOLO title. Tapping an entry opens the help detail
 * screen with that entry's title and description resource IDs in a Bundle. HelpDetailFragment
 * requires the keys TitleResource and ContentResource, so changing them on one side makes it throw
 * IllegalArgumentException.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import androidx.navigation.Navigation;

import com.scrignosa.R;

import app.quickaccess.listeners.BaseListFragment;
import app.ui.menu.HelpItem;
import app.ui.menu.MenuItem;

import java.util.HashMap;

public class HelpMenuFragment extends BaseListFragment {
    @Override
    public void onItemClick(View item, MenuItem menuItem) {
        // The cast requires the clicked item to be a HelpItem; getItems supplies only HelpItem
        // values.
        final HelpItem helpItem = (HelpItem)menuItem;
        final int titleResId = helpItem.titleRes;
        final int descriptionResId = helpItem.descriptionRes;
        HashMap localHashMap = new HashMap();
        localHashMap.put("TitleResource", titleResId);
        localHashMap.put("ContentResource", descriptionResId);
        NavController controller = Navigation.findNavController(item);
        Bundle arguments = new Bundle();
        if (localHashMap.containsKey("TitleResource")) {
            arguments.putInt("TitleResource", (Integer) localHashMap.get("TitleResource"));
        }
        if (localHashMap.containsKey("ContentResource")) {
            arguments.putInt("ContentResource", (Integer) localHashMap.get("ContentResource"));
        }
        // The Bundle is passed with no navigation options.
        controller.navigate(R.id.action_helpMenuFragment_to_helpDetailFragment, arguments, null);
    }

    @Override
    public void initViews() {
        // NON NECESSARIO
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getTitleResId() {
        return R.string.HELP_TITOLO;
    }

    @Override
    public MenuItem[] getItems() {
        return HelpItem.values();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        super.setupSettingsButton(3);
        super.setupActionButton(1);
    }
}
