/*
 * Lets a new user choose a PIN by typing it twice. onCreateView checks the required views and
 * stores them in a SetPinBinding. initViews wires the next button and fills both descriptions.
 * confirmPin validates both fields, requires them to match, and then activates the registration
 * with the PIN asynchronously. When hasOlPrefix is set, the result also passes through a token
 * step and a signature verification step. navigateToQuickAccess moves to the quick access screen
 * when biometric hardware exists; otherwise it continues through the host activity and finishes
 * it.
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
import androidx.navigation.NavController;

import androidx.navigation.Navigation;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.account.store.RegistrationManager;
import app.ui.BaseScannerFragment;
import app.core.ui.binding.SetPinBinding;
import app.core.ui.biometric.BiometricHelper;
import app.auth.pin.AppUtils;
import app.auth.pin.MessageDialog;
import app.security.listeners.SetPinClickListener;
import app.security.listeners.SetPinErrorConsumer;
import app.security.listeners.SetPinErrorConsumerAlt;
import app.security.listeners.SetPinTokenFunction;
import app.security.listeners.SetPinVerifySignatureFunction;
import app.security.listeners.SetPinViewConsumer;
import app.security.listeners.SetPinViewConsumerAlt;

import app.util.text.StringHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import it.rensarex.identitel.RensaRexEditText;
import timber.log.Timber;

public class SetPinFragment extends BaseScannerFragment {



    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in onCreateView; initViews and confirmPin dereference it, so they depend on the
     * view having been created first.
     */
    public SetPinBinding binding;

    /**
     * Reads binding directly, so it fails with a NullPointerException if it runs before
     * onCreateView has stored it.
     */
    @Override
    public void initViews() {
        binding.nextButton.setOnClickListener(new SetPinClickListener(this));


        AppCompatTextView primary = binding.firstDescription;
        StringHelper.setTextFromResource(R.string.IMPOSTA_PIN_DESCRIZIONE, requireContext(), primary);

        AppCompatTextView secondary = binding.secondDescription;
        StringHelper.setTextFromResource(R.string.IMPOSTA_PIN_PRIMO_PIN_DESCRIZIONE, requireContext(), secondary);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_set_pin, container, false);

        // id della prima view mancante, per il messaggio di errore
        int missingId = R.id.appbar;
        // missingId follows the lookup order, so the exception below names the first absent view.
        AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.appbar);
        if (appBar != null) {
            missingId = R.id.confirm_pin;
            RensaRexEditText confirmPin = (RensaRexEditText) view.findViewById(R.id.confirm_pin);
            if (confirmPin != null) {
                missingId = R.id.insert_pin;
                RensaRexEditText insertPin = (RensaRexEditText) view.findViewById(R.id.insert_pin);
                if (insertPin != null) {
                    missingId = R.id.next_button;
                    AppCompatButton nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                    if (nextButton != null) {
                        missingId = R.id.text_first_description;
                        AppCompatTextView firstDescription = (AppCompatTextView) view.findViewById(R.id.text_first_description);
                        if (firstDescription != null) {
                            missingId = R.id.text_second_description;
                            AppCompatTextView secondDescription = (AppCompatTextView) view.findViewById(R.id.text_second_description);
                            if (secondDescription != null) {
                                missingId = R.id.text_title;
                                AppCompatTextView title = (AppCompatTextView) view.findViewById(R.id.text_title);
                                if (title != null) {
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    binding = new SetPinBinding(root, appBar, confirmPin, insertPin, nextButton, firstDescription, secondDescription, title, root);
                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Biometric hardware alone decides the branch; whether biometrics are enrolled is not checked
     * here.
     */
    public final void navigateToQuickAccess(final View view) {
        // deve passare al prossimo fragment che compare
        boolean v = BiometricHelper.isHardwareAvailable(requireContext());
        if(v) {
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_setPinFragment_to_quickAccessSettingFragment, null, null);
        } else {
            // Without hardware, the quick access step is skipped and the host activity continues
            // with or without the prefix and is then finished.
            boolean olp = RegistrationManager.getInstance(requireContext()).hasOlPrefix;
            if(olp) {
                requireHostActivity().continueWithPrefix();
            } else {
                requireHostActivity().continueWithoutPrefix();
            }
            requireHostActivity().finish();
        }
    }

    // pulsante submit
    public void confirmPin(final View view) {

        try {
            // The non-short-circuit | runs validatePin on both fields, so each one shows its own
            // error. For example, a blank confirmation and an insert value of "123" are flagged
            // together.
            if (validatePin(binding.confirmPin) | validatePin(binding.insertPin)) {
                return;
            }

            // The match check runs only when both fields are well formed; on a mismatch, the same
            // message goes on both fields.
            if (!binding.confirmPin.getText().equals(binding.insertPin.getText())) {
                binding.confirmPin.showError(getString(R.string.ERRORE_CAMPI_PIN_DIVERSI));
                binding.insertPin.showError(getString(R.string.ERRORE_CAMPI_PIN_DIVERSI));
                return;
            }

            final RegistrationManager reg = RegistrationManager.getInstance(requireContext());

            // The progress dialog is shown before either chain is built, which is why the catch
            // block dismisses it.
            showProgressDialog();

            // Without the prefix, the activation result goes straight to the view consumer. With
            // the prefix, it first goes to a token request and then to signature verification.
            if(!reg.hasOlPrefix) {
                disposables.add(reg.activateAsync(binding.insertPin.getText(), requireContext())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SetPinViewConsumerAlt(this, view), new SetPinErrorConsumer(this),
                                Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            } else {
                // flatMapSingle turns each activation result into a token Single, and flatMap then
                // runs the signature check with this fragment and the registration.
                disposables.add(reg.activateAsync(binding.insertPin.getText(), requireContext())
                        .flatMapSingle(new SetPinTokenFunction(reg))
                        .flatMap(new SetPinVerifySignatureFunction(this, reg))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SetPinViewConsumer(this, view), new SetPinErrorConsumerAlt(this),
                                Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }


        } catch (Exception e) {
            dismissProgressDialog();
            MessageDialog.showError(requireContext(), e, null);
            Timber.e(e);
        }
    }


    /**
     * Returns true when the field is invalid and an error has been shown on it, and false when it
     * is valid. For example, "abcde" returns false, while "" shows the empty PIN error and returns
     * true.
     */
    public final boolean validatePin(final RensaRexEditText editText) {
        String pinStr = editText.getText();
        int messageId = -1;

        if (AppUtils.isBlank(pinStr)) {
            messageId = R.string.ERRORE_CAMPO_PIN_VUOTO;
        } else if (pinStr.length() != 5) {
            messageId = R.string.ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA;
        } else if (!AppUtils.isAlphanumeric(pinStr)) {
            messageId = R.string.ERRORE_PIN_ERRATO;
        }

        // A negative messageId means no rule matched, so the PIN passed all three checks.
        if (messageId < 0) {
            return false;
        }

        editText.showError(getString(messageId));
        return true;
    }

}
