/*
 * Shows a screen that removes a 3DS setting. The layout is inflated in onCreateView, while every
 * view lookup and setup step happens in onViewCreated. There, the required views are checked, the
 * toolbar is set up, the description and the remove button get styled text from string resources,
 * and the button gets a RemoveThreeDsClickListener with this fragment and the root view. The
 * SettingsViewModel is scoped to this fragment, so it is a separate instance from the one in
 * ChangePinFragment. Its secondaryResult is observed with a DeleteTokenObserver for as long as the
 * view lives.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

import app.quickaccess.listeners.DeleteTokenObserver;
import app.quickaccess.listeners.RemoveThreeDsClickListener;
import app.tokens.notifications.SettingsViewModel;
import app.ui.BaseScannerFragment;

public class LorvoDexSettingsFragment extends BaseScannerFragment {
    public static final int DEFAULT_VALUE = 0;
    public SettingsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enrollment_3ds_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each lookup throws a NullPointerException that names the missing resource ID, so a
        // layout that lacks a view fails before any setup runs.
        AppBarLayout appbar = ((AppBarLayout) view.findViewById(R.id.appbar));
        if (appbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.appbar)));
        }
        AppCompatTextView buttonElimina = view.findViewById(R.id.button_elimina);
        if (buttonElimina == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.button_elimina)));
        }
        AppCompatTextView descrizione = view.findViewById(R.id.textViewDescrizione);
        if (descrizione == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textViewDescrizione)));
        }
        ConstraintLayout layout = ((ConstraintLayout) view);
        setupSettingsButton(3);
        setupActionButton(1);
        setToolbarTitle(R.string.CANCELLAZIONE_3DS_IMPOSTAZIONI_TITOLO);
        // The ViewModel is fetched before the listener and observer are wired, because the
        // observer line below reads it.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        // Both texts are built from string resource IDs, boxed to Integer before being passed to
        // getStyledText.
        CharSequence text = AppUtils.getStyledText(getContext(), Integer.valueOf(R.string.CANCELLAZIONE_3DS_IMPOSTAZIONI_DESCRIZIONE));
        descrizione.setText(text);
        text = AppUtils.getStyledText(requireContext(), Integer.valueOf(R.string.IMPOSTAZIONI_3DS_RIMUOVI_ABILITAZIONE));
        buttonElimina.setText(text);
        buttonElimina.setOnClickListener(new RemoveThreeDsClickListener(this, view));
        // The observer is bound to the view's lifecycle owner, so it stops receiving results once
        // the view is destroyed.
        viewModel.secondaryResult.observe(getViewLifecycleOwner(), new DeleteTokenObserver(this));
    }

    @Override
    public void initViews() {
    }
}
