/*
 * Shows the optional biometric quick access step of enrollment. onCreateView inflates the layout,
 * and onViewCreated checks the required views, fills the descriptions and gives the next and skip
 * buttons listener objects that receive this fragment. The isFrom3DS navigation argument changes
 * both actions. On that path, confirming retries through the view model and cancelling asks for
 * confirmation. Otherwise, confirming shows a success dialog, and skipping clears the biometric
 * flags and hands control back to the host activity through navigateOrExit. onResume makes the
 * root view focusable so it can receive back key events.
 */
package it.rensarex.identitel.security.section;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;

import androidx.navigation.Navigation;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.ui.BaseScannerFragment;
import app.core.ui.biometric.BiometricHelper;
import app.auth.pin.CompositeCancelListener;
import app.auth.pin.DialogConfirmAction;
import app.auth.pin.MessageDialog;
import app.security.listeners.QuickAccessBackKeyListener;
import app.security.listeners.QuickAccessBiometryEnabledRunnable;
import app.security.listeners.QuickAccessBiometryEnrollListener;
import app.security.listeners.QuickAccessErrorHandler;
import app.security.listeners.QuickAccessFirstClickListener;
import app.security.listeners.QuickAccessFragmentArgs;
import app.security.listeners.QuickAccessGoBackCallback;
import app.security.listeners.QuickAccessLockedCallback;
import app.security.listeners.QuickAccessNoOpCallback;
import app.security.listeners.QuickAccessSecondClickListener;

import app.util.text.StringHelper;
import app.connection.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QuickAccessFragment extends BaseScannerFragment {


    /**
     * Value written to the fingerprint reminder preference when the user skips quick access.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Left empty; all view setup for this screen happens in onViewCreated.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // id della prima view mancante, per il messaggio di errore
        int missingId = R.id.appbar;
        // missingId is advanced just before each lookup, so when the chain falls through it holds
        // the first id that was not found. For example, if the app bar and icon exist but
        // next_button does not, the exception names next_button.
        if ((AppBarLayout) view.findViewById(R.id.appbar) != null) {
            missingId = R.id.icon_fingerprint;
            if ((AppCompatTextView) view.findViewById(R.id.icon_fingerprint) != null) {
                missingId = R.id.next_button;
                Button nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                if (nextButton != null) {
                    missingId = R.id.skip_button;
                    Button skipButton = (AppCompatButton) view.findViewById(R.id.skip_button);
                    if (skipButton != null) {
                        missingId = R.id.text_first_description;
                        TextView first = (AppCompatTextView) view.findViewById(R.id.text_first_description);
                        if (first != null) {
                            missingId = R.id.text_second_description;
                            AppCompatTextView second = (AppCompatTextView) view.findViewById(R.id.text_second_description);
                            if (second != null) {
                                missingId = R.id.text_title;
                                if ((AppCompatTextView) view.findViewById(R.id.text_title) != null) {
                                    ConstraintLayout root = (ConstraintLayout) view;

                                    // The first description is rendered as styled text, while the
                                    // second is set from a plain resource through StringHelper.
                                    first.setText(AppUtils.getStyledText(requireContext(), Integer.valueOf(R.string.ACCESSO_VELOCE_DESCRIZIONE)));

                                    StringHelper.setTextFromResource(R.string.quick_access_setting_fragment_text2, requireContext(), second);


                                    // With no arguments bundle this is false, so the screen
                                    // behaves as the normal enrollment step.
                                    boolean show3DSStuff = getArguments() != null && QuickAccessFragmentArgs.fromBundle(getArguments()).isFrom3DS();
                                    // On the 3DS path the skip button is relabelled as a cancel
                                    // action; its listener stays the same.
                                    if(show3DSStuff)
                                        skipButton.setText((getString(R.string.PULSANTE_ANNULLA)));

                                    skipButton.setOnClickListener(new QuickAccessSecondClickListener(this));
                                    nextButton.setOnClickListener(new QuickAccessFirstClickListener(this));
                                    // Returning here is what keeps a fully built view from
                                    // reaching the exception below.
                                    return;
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
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        return inflater.inflate(R.layout.fragment_quick_access, container, false);
    }


    // pulsante
    public final void confirmQuickAccess(@NonNull final View view) {
        // When biometrics cannot be used, only an alert is shown; no flags change and no
        // navigation happens.
        if (!BiometricHelper.canUseBiometric(requireContext())) {
            MessageDialog.showStringResource(requireContext(), R.string.ALERT_ACCESSO_VELOCE_NON_IMPOSTATO, QuickAccessNoOpCallback.INSTANCE);
            return;
        }

        // The arguments are read again on every click instead of being cached from onViewCreated.
        boolean show3DSStuff = getArguments() != null && QuickAccessFragmentArgs.fromBundle(getArguments()).isFrom3DS();
        if(show3DSStuff) {
            // ignoreElement keeps only success or failure of the retry. The work is subscribed on
            // the io scheduler and results are observed on the main thread. The subscription is
            // held in disposables together with the fragment's other subscriptions.
            disposables.add(viewModel.retryWithPin(-105, null, null, true)
                    .ignoreElement()
                    // eseguire sul BackGround thread
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QuickAccessBiometryEnabledRunnable(this,view),
                    new QuickAccessErrorHandler(this))
            );
        } else {
            // On the normal path nothing is called remotely; the enroll listener runs when the
            // success dialog is closed.
            MessageDialog.showSuccess(requireContext(), R.string.quick_access_correct_text, new QuickAccessBiometryEnrollListener(this,view));
        }

    }

    // pulsante
    public final void showCancelDialog(@NonNull final View view) {

        boolean show3DSStuff = getArguments() != null && QuickAccessFragmentArgs.fromBundle(getArguments()).isFrom3DS();

        if(show3DSStuff) {

            // The dialog cannot be dismissed by back or an outside touch, so only its two buttons
            // close it.
            MessageDialog.DialogHolder holder = new MessageDialog.DialogHolder(requireActivity());
            MessageDialog dialog = holder.dialog;
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.message = getString(R.string.POPUP_ANNULLO_ENROLL);

            dialog.primaryLabel = getString(R.string.POPUP_ANNULLO_ENROLL_SI);
            // The confirm action receives the holder along with the go-back callback, which lets
            // it work on the dialog as well as leave the screen.
            dialog.confirmCallback = new DialogConfirmAction(holder, new QuickAccessGoBackCallback(this));

            dialog.secondaryLabel = getString(R.string.POPUP_ANNULLO_ENROLL_NO);
            // Choosing no only dismisses the dialog and leaves the user on this screen.
            dialog.cancelCallback = new CompositeCancelListener(holder, Dialog::dismiss);

            dialog.show();

        } else {

            // Skipping resets the registration and biometric state before leaving: keysReady and
            // the biometric flag become false, and the reminder counter goes back to
            // DEFAULT_VALUE.
            RegistrationManager registration = RegistrationManager.getInstance(requireContext());
            registration.keysReady = false;

            OtpRepository storage = OtpRepository.getInstance(requireContext());
            storage.setBiometricEnabled(false);
            storage.app.putInt("showedFingerprintReminder", DEFAULT_VALUE, true);

            // torna indietro
            navigateOrExit(view, false);
        }
    }

    /**
     * With finish true, this navigates to the enrollment scanner with an empty bundle. Any
     * exception from finding the controller or navigating is swallowed and replaced by a generic
     * error dialog. With finish false, the host activity is told to continue with or without the
     * prefix, depending on hasOlPrefix, and is then finished.
     */
    public final void navigateOrExit(final View view, final boolean finish) {

        if(finish) {
            try {

                Bundle arguments = new Bundle();
               NavController nav = Navigation.findNavController(view);
               nav.navigate(
                        R.id.action_QuickAccessFragment_to_EnrollmentScannerFragment,
                        arguments,
                        null
               );

            } catch (Exception ignored) {

                final Context context = view.getContext();
                MessageDialog.showStringResource(context, R.string.ERRORE_GENERICO, new QuickAccessLockedCallback(this));
            }
        } else {
            boolean olp = RegistrationManager.getInstance(requireContext()).hasOlPrefix;
            if(olp) {
                requireHostActivity().continueWithPrefix();
            } else {
                requireHostActivity().continueWithoutPrefix();
            }
            // The host activity is finished only after the continue call, so that call runs while
            // the activity is still alive.
            requireHostActivity().finish();

        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView can return null here if the view has not been created or has already been torn
        // down, so the listener is installed only when a view exists.
        @Nullable final View view = getView();
        if (view != null) {
            // Key events reach only the focused view, so the root must be focusable in touch mode
            // and take focus for the back key listener to fire.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(QuickAccessBackKeyListener.INSTANCE);
        }
    }

}
