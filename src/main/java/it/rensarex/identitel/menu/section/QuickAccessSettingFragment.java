/*
 * Shows the quick access switch and keeps it in step with the stored biometric flag. onCreateView
 * wraps the layout's views in a SwitchBinding, which onViewCreated hands to a
 * QuickAccessSwitchListener and a PinErrorObserver together with the OtpRepository; a second
 * observer watches a fragment-scoped SettingsViewModel. The switch starts from
 * repository.isBiometricEnabled(), and setSwitchState mutes the listener while it sets a value, so
 * a change made in code does not reach the listener.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.auth.pin.PinDialog;
import app.binding.SwitchBinding;
import app.quickaccess.listeners.PinErrorObserver;
import app.quickaccess.listeners.QuickAccessPinObserver;
import app.quickaccess.listeners.QuickAccessSwitchListener;
import app.tokens.notifications.SettingsViewModel;
import app.ui.BaseScannerFragment;

/**
 * Settings › quick access: one switch for the biometric flag. Its listeners (app.quickaccess.listeners)
 * turn it on after the PIN check and off, with a confirmation when a 3DS enrolment relies on it.
 */
public class QuickAccessSettingFragment extends BaseScannerFragment {
    public static final int DEFAULT_FLAG = 0;
    public SwitchBinding binding;
    public PinDialog quickAccessManager;
    /**
     * This is the listener that setSwitchState puts back after each silent change; it and
     * checkedChangeListener are assigned the same object.
     */
    public CompoundButton.OnCheckedChangeListener switchListener;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_access_setting, container, false);
        // The root view is cast to ConstraintLayout, so the layout's root must be one or this cast
        // throws ClassCastException.
        binding = new SwitchBinding((ConstraintLayout) view, (AppCompatTextView) view.findViewById(R.id.text_title),
                (AppBarLayout) view.findViewById(R.id.appbar), (ConstraintLayout) view.findViewById(R.id.switch_row),
                (AppCompatTextView) view.findViewById(R.id.switch_label), (AppCompatTextView) view.findViewById(R.id.switch_description),
                (SwitchCompat) view.findViewById(R.id.switch_quick_access));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSettingsButton(3);
        setupActionButton(1);
        setToolbarTitle(R.string.ACCESSO_VELOCE_TITOLO);
        OtpRepository repository = OtpRepository.getInstance(getContext());
        quickAccessManager = viewModel;
        // This must be set before the setSwitchState call below, because that call reattaches
        // switchListener; in the other order the switch would be left with no listener.
        switchListener = checkedChangeListener = new QuickAccessSwitchListener(this, binding, repository, view);
        viewModel.quickAccessResult.observe(getViewLifecycleOwner(), new PinErrorObserver(this, binding, repository));
        new ViewModelProvider(this).get(SettingsViewModel.class).primaryResult.observe(getViewLifecycleOwner(), new QuickAccessPinObserver(this));
        // The stored flag is loaded silently, so opening the screen is not taken as the user
        // toggling quick access.
        setSwitchState(binding, repository.isBiometricEnabled());
    }

    @Override
    public void initViews() {
    }

    /** Sets the switch without running its listener. */
    public void setSwitchState(SwitchBinding row, boolean checked) {
        // Without detaching first, setChecked would run the listener as if the user had tapped the
        // switch.
        row.switchView.setOnCheckedChangeListener(null);
        row.switchView.setChecked(checked);
        row.switchView.setOnCheckedChangeListener(switchListener);
    }

    /** The row shows the biometric state the user chose, before the outcome is known. */
    public void updateTouchIdStatus(SwitchBinding row, boolean enabled) {
        setSwitchState(row, enabled);
    }

    public void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }
}
