/*
 * RxJava consumer that ignores the emitted value, closes the fragment's progress dialog, then
 * navigates up from the NavController found for the stored view.
 */
package app.quickaccess.listeners;

import android.view.View;

import app.ui.BaseScannerFragment;

import androidx.navigation.Navigation;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

import io.reactivex.functions.Consumer;

public final class TokenBackNavCallback implements Consumer {
    public final GestisciTokenFragment fragment;
    public final View view;

    public TokenBackNavCallback(GestisciTokenFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        BaseScannerFragment baseScannerFragment = this.fragment;
        View view = this.view;
        baseScannerFragment.dismissProgressDialog();
        // The view must still belong to a navigation host, or findNavController throws
        // IllegalStateException.
        Navigation.findNavController(view).navigateUp();
    }
}
