/*
 * Asks an already enrolled user for their PIN and verifies it. onCreateView checks the required
 * views, builds an InputRowBinding and wires the next button to submitPin. submitPin validates the
 * input locally, then emits an OTP from the PIN and passes it through a verification function,
 * with success and failure delivered on the main thread. onViewCreated observes the primaryResult
 * of a SettingsViewModel for app lock results. exitFlow hands control back to the host activity
 * and finishes it.
 */
package it.rensarex.identitel.security.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.dynatrace.android.callback.Callback;
import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.account.store.OtpGenerator;
import app.account.store.RegistrationManager;
import app.ui.BaseScannerFragment;
import app.binding.InputRowBinding;
import app.auth.pin.AppUtils;
import app.security.listeners.RequestPinAppLockObserver;
import app.security.listeners.RequestPinErrorConsumer;
import app.security.listeners.RequestPinSuccessConsumer;
import app.security.listeners.RequestPinVerifyFunction;
import app.tokens.notifications.SettingsViewModel;

import app.util.text.StringHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import it.rensarex.identitel.RensaRexEditText;

public class RequestPinFragment extends BaseScannerFragment {


    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    public SettingsViewModel viewModel12;

    public static final int DEFAULT_VALUE = 0;
    @Override
    public void initViews() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_request_pin, container, false);

        // id della prima view mancante, per il messaggio di errore
        int missingId = R.id.appbar;
        // missingId follows the lookup order, so the exception below names the first absent view.
        AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.appbar);
        if (appBar != null) {
            missingId = R.id.insert_pin;
            RensaRexEditText insertPin = (RensaRexEditText) view.findViewById(R.id.insert_pin);
            if (insertPin != null) {
                missingId = R.id.next_button;
                AppCompatButton nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                if (nextButton != null) {
                    missingId = R.id.text_first_description;
                    AppCompatTextView firstTextView = (AppCompatTextView) view.findViewById(R.id.text_first_description);
                    if (firstTextView != null) {
                        missingId = R.id.text_title;
                        AppCompatTextView titleTextView = (AppCompatTextView) view.findViewById(R.id.text_title);
                        if (titleTextView != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            final InputRowBinding binding = new InputRowBinding(root, appBar, insertPin, nextButton, firstTextView, titleTextView, root);

                            // The Dynatrace enter and exit calls wrap the click, and finally makes
                            // sure the exit is recorded even if submitPin throws.
                            nextButton.setOnClickListener(v -> {
                                Callback.onClick_ENTER(v);
                                try {
                                    submitPin(binding, v);
                                } finally {
                                    Callback.onClick_EXIT();
                                }
                            });

                            StringHelper.setTextFromResource(R.string.request_pin_fragment_text1, requireContext(), firstTextView);
                            return view;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void submitPin(final InputRowBinding binding, final View v) {

        RensaRexEditText insertPinEditText = binding.input;

        String pinStr = insertPinEditText.getText();
        boolean validPin = true;

        int messageId = -1;

        // Only the first failing rule is reported. For example, "12a" gets the length error, and
        // "12#45" passes the length check but gets the wrong PIN error.
        if (AppUtils.isBlank(pinStr)) {
            messageId = R.string.ERRORE_CAMPO_PIN_VUOTO;
            insertPinEditText.showError(getString(messageId));
            validPin = false;
        } else if (pinStr.length() != 5) {
            messageId = R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA;
            insertPinEditText.showError(getString(R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA));
            validPin = false;
        } else if (!AppUtils.isAlphanumeric(pinStr)) {
            messageId = R.string.ERRORE_PIN_ERRATO;
            insertPinEditText.showError(getString(messageId));
            validPin = false;
        }

        if (!validPin)
            return;

        // A new generator is built for every submission instead of being kept as a field.
        OtpGenerator generator = new OtpGenerator(requireContext(), 0);
        // singleton di registrazione
        final RegistrationManager reg = RegistrationManager.getInstance(requireContext());

        // The progress dialog is shown before the asynchronous chain starts, so a result or an
        // error arrives while it is visible.
        showProgressDialog();

        // The PIN is read again from the binding. The single OTP result is expanded into an
        // observable by the verify function, which receives this fragment, the registration
        // singleton and the binding. Completion is a no-op and the subscription callback is
        // ignored.
        disposables.add(generator.emitOtp(binding.input.getText(), null, null)
                .flatMapObservable(new RequestPinVerifyFunction(this, reg, binding))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new RequestPinSuccessConsumer(this, v),
                        new RequestPinErrorConsumer(this, binding), Functions.EMPTY_ACTION, Functions.emptyConsumer()));

    }

    /**
     * Continues with or without the prefix according to hasOlPrefix, then finishes the host
     * activity after that call.
     */
    public final void exitFlow() {
        boolean olp = RegistrationManager.getInstance(requireContext()).hasOlPrefix;
        if(olp) {
            requireHostActivity().continueWithPrefix();
        } else {
            requireHostActivity().continueWithoutPrefix();
        }
        requireHostActivity().finish();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // The view model is scoped to this fragment, and the observer is bound to the view
        // lifecycle, so it stops receiving results once the view is destroyed.
        viewModel12 = new ViewModelProvider(this).get(SettingsViewModel.class);

        viewModel12.primaryResult.observe(getViewLifecycleOwner(), new RequestPinAppLockObserver(this, view));
    }

}
