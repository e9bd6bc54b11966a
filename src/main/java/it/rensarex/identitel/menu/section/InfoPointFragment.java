/*
 * Lists the InfoItem entries under INFO_POINT_TITOLO and routes each tap. INFO1 opens the help
 * menu through a fixed action. Every other item opens the info detail screen with directions built
 * from its titleRes and url.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.navigation.NavDirections;

import com.scrignosa.R;

import app.quickaccess.listeners.InfoPointToInfoDetailDirections;
import app.quickaccess.listeners.BaseListFragment;
import app.ui.menu.InfoItem;
import app.ui.menu.MenuItem;
import androidx.navigation.ActionOnlyNavDirections;

public class InfoPointFragment extends BaseListFragment {
    @Override
    public void onItemClick(View item, MenuItem menuItem) {
        NavDirections action;

        InfoItem infoItem = ((InfoItem)menuItem);
        // Comparing by identity works because each enum constant is a single instance.
        if (infoItem==InfoItem.INFO1)
        {
            action = new ActionOnlyNavDirections(R.id.action_infoPointFragment_to_helpMenuFragment);
        }
        else
        {
            final int titleResId = infoItem.titleRes;
            final String contentResId = infoItem.url;
            // The url travels as a String argument, matching InfoDetailFragment's String
            // ContentResource.
            action = new InfoPointToInfoDetailDirections(titleResId,contentResId,null);
        }
        Navigation.findNavController(item).navigate(action);

    }

    @Override
    public void initViews() {
        //NON NECESSARIO
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public int getTitleResId() {
        return R.string.INFO_POINT_TITOLO;
    }

    @Override
    public MenuItem[] getItems() {
        return InfoItem.values();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // This screen passes 2 here, where the other menu screens pass 3.
        super.setupSettingsButton(2);
        super.setupActionButton(1);
    }


}
