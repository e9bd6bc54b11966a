package app.homepage.section;

import android.content.Intent;

import app.main.ui.NewTokenPrompt;

import it.rensarex.identitel.homepage.section.HomePageFragment;
import it.rensarex.identitel.new_token.NewTokenActivity;
import androidx.fragment.app.Fragment;

public final class HomePageNewTokenAction implements NewTokenPrompt.Listener {

    public final HomePageFragment fragment;

    public HomePageNewTokenAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Launches NewTokenActivity through startActivityForResult with the code 12. Code that checks this code must use
     * the same value.
     */
    @Override // app.main.ui.NewTokenPrompt.Listener
    public final void onNewTokenRequested() {
        Fragment fragment = this.fragment;
        fragment.startActivityForResult(new Intent(fragment.getContext(), NewTokenActivity.class), 12);
    }
}
