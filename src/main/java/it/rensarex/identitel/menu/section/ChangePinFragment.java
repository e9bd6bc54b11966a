/*
 * Changes the PIN through a form with three text fields. The action button's click listener is
 * built with this fragment. changePin checks the three values against each other, and only when
 * every check passes does it run a PinUpdater on the io scheduler. Success and failure go to
 * ChangePinSuccessConsumer and ChangePinErrorConsumer on the main thread. Any exception thrown
 * while the update is being set up is logged, and the user is taken to the outcome screen with a
 * generic error. onViewCreated also gets a SettingsViewModel for this fragment and observes its
 * primaryResult with ChangePinPinCheckObserver.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.navigation.Navigation;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;
import crypto.channel.SecureChannelUtils;

import io.reactivex.Observable;

import app.account.store.OtpRepository;
import app.account.store.PinUpdater;
import app.auth.pin.AppUtils;
import app.binding.InputFormBinding;
import app.quickaccess.listeners.ChangePinClickListener;
import app.quickaccess.listeners.ChangePinErrorConsumer;
import app.quickaccess.listeners.ChangePinPinCheckObserver;
import app.quickaccess.listeners.ChangePinSuccessConsumer;
import app.tokens.notifications.SettingsViewModel;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class ChangePinFragment extends BaseScannerFragment {
    public static final int DEFAULT_VALUE = 0;
    public InputFormBinding binding;

    public SettingsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_change_pin, container, false);

        final AppCompatButton actionButton = view.findViewById(R.id.action_button);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.action_button)));
        }
        final AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.appbar)));
        }
        final RensaRexEditText pin1 = view.findViewById(R.id.new_pin1);
        if (pin1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.new_pin1)));
        }
        final RensaRexEditText pin2 = view.findViewById(R.id.new_pin2);
        if (pin2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.new_pin2)));
        }
        final RensaRexEditText pin3 = view.findViewById(R.id.old_pin);
        if (pin3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.old_pin)));
        }

        // The root view is passed twice, as the binding's root and again as its last layout
        // argument. The three text fields follow in the order new_pin1, new_pin2, old_pin.
        binding = new InputFormBinding(
            (ConstraintLayout) view,
            actionButton,
            appbar,
            pin1,
            pin2,
            pin3,
            (ConstraintLayout) view);

        actionButton.setOnClickListener(new ChangePinClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment. The observer is tied to the view's lifecycle,
        // so it stops receiving values once the view is destroyed.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        viewModel.primaryResult.observe(getViewLifecycleOwner(), new ChangePinPinCheckObserver(this, view));
        setupSettingsButton(3);
        setupActionButton(1);
        setToolbarTitle(R.string.CAMBIO_PIN_TITOLO);
    }

    @Override
    public void initViews() {
    }

    /**
     * A blank text gives the empty-PIN error. Only a text of exactly 5 alphanumeric characters
     * passes. Any other text gets the wrong-length message, even when its length is right but it
     * holds other characters: "12a4" and "12-45" both fail. The error is shown on the field
     * itself, and the method then returns false.
     */
    public final boolean isValidPin(RensaRexEditText edt) {
        final String text = edt.getText();
        final String msg;
        if (AppUtils.isBlank(text)) {
            msg = getString(R.string.ERRORE_CAMPO_PIN_VUOTO);
        } else {
            if (text.length() == 5 && AppUtils.isAlphanumeric(text)) {
                return true;
            }
            msg = getString(R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA);
        }
        edt.showError(msg);
        return false;
    }

    public final void changePin(final View view) {
        try {
            final String pin3 = binding.thirdInput.getText();
            final String pin1 = binding.firstInput.getText();
            final String pin2 = binding.secondInput.getText();

            // Every field is validated so that all errors are shown at once
            boolean hasError = false;
            // The third field is checked before the first, and the two results are kept so the
            // method can go on to the same-value check.
            hasError |= !isValidPin(binding.thirdInput);
            hasError |= !isValidPin(binding.firstInput);

            // If the first field equals the third, the method stops here. The second field is then
            // never checked, so its error is not shown. For example, "ab123" in both fields puts
            // only the security error on the first field.
            if (!pin1.isEmpty() && pin3.equals(binding.firstInput.getText())) {
                binding.firstInput.showError(getString(R.string.pin_error_security_settings));
                return;
            }

            hasError |= !isValidPin(binding.secondInput);

            // If the first two fields differ, for example "11111" and "22222", both get the same
            // message and the method returns. A blank second field skips this check, since
            // validation above has already flagged it.
            if (!pin2.isEmpty() && !pin1.equals(pin2)) {
                final String msg = getString(R.string.ERRORE_CAMPI_PIN_DIVERSI);
                binding.firstInput.showError(msg);
                binding.secondInput.showError(msg);
                return;
            }

            // Format errors found earlier only stop the request here, after both comparison checks
            // have had their chance to return first.
            if (hasError) {
                return;
            }

            final CompositeDisposable disposables = this.disposables;
            final OtpRepository repository = OtpRepository.getInstance(getContext());
            // Only pin1 and pin3 go to the updater; by this point pin2 equals pin1. Adding the
            // subscription to the inherited disposables lets the fragment's composite dispose it.
            disposables.add(
                Observable.create(new PinUpdater(repository, pin1, getContext(), pin3))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChangePinSuccessConsumer(this, view),
                        new ChangePinErrorConsumer(this, view)));
        } catch (Exception exception) {
            // Only exceptions thrown while setting up the request land here. Errors from the
            // updater itself go to ChangePinErrorConsumer instead.
            Timber.e(exception);
            Navigation.findNavController(view)
                .navigate(SecureChannelUtils.securitySettingsToEsito(
                    getString(R.string.GESTISCI_TOKEN_TITOLO),
                    SettingsEsitoBackAction.BACK_TO_SETTINGS,
                    getString(R.string.ERRORE),
                    getString(R.string.ERRORE_GENERICO),
                    null,
                    false));
        }
    }
}
