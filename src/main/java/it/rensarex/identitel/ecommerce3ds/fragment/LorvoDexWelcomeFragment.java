/*
 * Shows the welcome page for enabling online payments, then checks whether the device is ready
 * before moving on in the navigation graph. onViewCreated fills in the description text and
 * connects the cancel, more-info and next controls to listener objects that receive this fragment.
 * proceedAfterWelcome runs each check in turn: biometrics, then Google Play services, then
 * notification permission, and finally the stored biometric flag. When a check fails it shows a
 * dialog and stores it in activeDialog. The method runs again from onActivityResult for request
 * code 43, and from onResume when the viewModel3 loading flag is set.
 */
package it.rensarex.identitel.ecommerce3ds.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.store.OtpRepository;
import app.core.ui.biometric.BiometricHelper;
import app.auth.pin.MessageDialog;
import lorvodex.EnrollmentFragment;
import app.enrollment.welcome.CancelCallback;
import app.enrollment.welcome.CancelDialogListener;
import app.enrollment.welcome.MoreInfoClickListener;
import app.enrollment.welcome.OpenAppSettingsCallback;
import app.enrollment.welcome.OpenSettingsCallback;
import app.enrollment.welcome.WelcomeCancelListener;
import app.enrollment.welcome.WelcomeContinueListener;
import app.enrollment.welcome.WelcomeDialogListener;
import androidx.navigation.Navigation;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import com.google.android.gms.common.GoogleApiAvailability;
import app.connection.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class LorvoDexWelcomeFragment extends EnrollmentFragment {
    public static final int NO_REQUEST_CODE = 0;
    /**
     * Holds the last dialog opened by proceedAfterWelcome, so that a later run can dismiss it
     * before opening another one.
     */
    public Dialog activeDialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enrollment_3ds_welcome;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // missingId always holds the ID of the view being looked up, so when a lookup fails the
        // exception below names that first missing view.
        int missingId = R.id.appbar;
        AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar != null) {
            missingId = R.id.button_next;
            Button nextButton = view.findViewById(R.id.button_next);
            if (nextButton != null) {
                missingId = R.id.text_view_descrizione_p1;
                TextView descrizioneP1 = view.findViewById(R.id.text_view_descrizione_p1);
                if (descrizioneP1 != null) {
                    missingId = R.id.text_view_descrizione_p2;
                    TextView descrizioneP2 = view.findViewById(R.id.text_view_descrizione_p2);
                    if (descrizioneP2 != null) {
                        missingId = R.id.text_view_more_info;
                        AppCompatTextView moreInfoTextView = view.findViewById(R.id.text_view_more_info);
                        if (moreInfoTextView != null) {
                            // Assumes the inflated root of this layout is a ConstraintLayout; any
                            // other root type makes this cast throw ClassCastException.
                            ConstraintLayout root = (ConstraintLayout) view;

                            View.OnClickListener cancelClickListener = new WelcomeCancelListener(this);
                            // The toolbar action button gets the cancel listener; the value 3 is
                            // passed to setupToolbarButton unchanged.
                            this.setupToolbarButton((AppCompatTextView) root.findViewById(R.id.toolbar_action), 3, cancelClickListener);

                            moreInfoTextView.setOnClickListener(new MoreInfoClickListener(this));

                            CharSequence descrizioneP2Text = getResources().getText(R.string.ABILITA_DISPOSITIVO_PAGAMENTI_ONLINE_DESCRIZIONE_P2);
                            SpannableString descrizioneP2TextWithBullet = new SpannableString(descrizioneP2Text);
                            // The BulletSpan covers the whole string, from 0 to its length, with a
                            // 50-pixel gap, so the paragraph renders as one bulleted item.
                            descrizioneP2TextWithBullet.setSpan( new BulletSpan(50), 0, descrizioneP2Text.length(), 0);

                            SpannableStringBuilder descrizioneP3Text = AppUtils.getStyledText(getContext(), R.string.ABILITA_DISPOSITIVO_PAGAMENTI_ONLINE_DESCRIZIONE_P3);
                            SpannableString descrizioneP3TextWithBullet = new SpannableString(descrizioneP3Text);
                            descrizioneP3TextWithBullet.setSpan( new BulletSpan(50), 0, descrizioneP3Text.length(), 0);

                            descrizioneP1.setText(AppUtils.getStyledText(getContext(), R.string.ABILITA_DISPOSITIVO_PAGAMENTI_ONLINE_DESCRIZIONE_P1));
                            // P2 and P3 are joined into the single descrizioneP2 view, which keeps
                            // both bullet spans, so the layout needs no separate view for P3.
                            descrizioneP2.setText(TextUtils.concat(descrizioneP2TextWithBullet, descrizioneP3TextWithBullet));

                            nextButton.setOnClickListener(new WelcomeContinueListener(this));
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a dialog and ends the
     * run. Navigation happens only when biometrics are ready, Play services report success and
     * notifications are enabled.
     */
    public final void proceedAfterWelcome() {
            // This can run again from onActivityResult and onResume, so the previous dialog is closed first to keep
            // dialogs from stacking.
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            // When biometrics are not ready, the prompt offers a route to settings through
            // OpenSettingsCallback; the Play services and notification checks are not reached.
            if (!BiometricHelper.isBiometricReady(getContext())) {
                activeDialog = MessageDialog.showFingerprintPrompt(getContext(),
                        getString(
                                R.string.RICONOSCIMENTO_BIOMETRICO_NON_DISPONIBILE_DESCRIZIONE),

                        new OpenSettingsCallback(LorvoDexWelcomeFragment.this),
                        new WelcomeDialogListener(LorvoDexWelcomeFragment.this));
            } else {
                GoogleApiAvailability playServicesChecker = GoogleApiAvailability.getInstance();
                int availability = playServicesChecker.isGooglePlayServicesAvailable(getContext());
                // GoogleApiAvailability returns 0 (ConnectionResult.SUCCESS) when Play services
                // are usable; any other code is an error to report.
                if (availability != 0) {
                    if (playServicesChecker.isUserResolvableError(availability)) {
                        // Request code 43 is matched in onActivityResult, which re-runs this whole method when
                        // the result comes back.
                        activeDialog = playServicesChecker.getErrorDialog(requireHostActivity(),
                                availability, 43, new CancelDialogListener(this));
                        // getErrorDialog can return null, so the code falls back to a plain
                        // message with the error string and CancelCallback.
                        if (activeDialog != null) {
                            activeDialog.show();
                            return;
                        }
                        activeDialog = MessageDialog.showMessage(getContext(), playServicesChecker.getErrorString(availability),
                                new CancelCallback(LorvoDexWelcomeFragment.this));
                    } else {
                        // When the user cannot resolve the error, only the error string is shown,
                        // and CancelCallback handles the dismissal.
                        activeDialog = MessageDialog.showMessage(getContext(), playServicesChecker.getErrorString(availability),
                                new CancelCallback(LorvoDexWelcomeFragment.this));
                    }
                } else {

                    if (AppUtils.areNotificationsEnabled(requireContext())) {

                        // When the repository reports biometrics as not yet enabled, the user goes
                        // to quick access first; otherwise the user goes straight to the scanner.
                        if (!OtpRepository.getInstance(getContext()).isBiometricEnabled()) {
                            // The map always contains isFrom3DS, so the bundle always carries
                            // isFrom3DS=true to the quick-access destination.
                            Map<String,Object> map1 = new HashMap();
                            map1.put("isFrom3DS", true);

                            Bundle args = new Bundle();
                            if (map1.containsKey("isFrom3DS")) {
                                args.putBoolean("isFrom3DS", ((Boolean) map1.get("isFrom3DS")).booleanValue());
                            }

                            Navigation.findNavController(requireView()).navigate(R.id.action_welcomeFragment_to_quickAccessFragment,args,null);
                        } else {
                            // The scanner destination receives an empty Bundle, with no 3DS flag.
                            Navigation.findNavController(requireView()).navigate(R.id.action_welcomeFragment_to_scannerFragment, new Bundle(), null);
                        }
                    } else {
                        // When notifications are off, this prompt offers a route to the app's
                        // settings through OpenAppSettingsCallback.
                        MessageDialog notificationDialog = MessageDialog.showFingerprintPrompt(getContext(),
                                getString(R.string.POPUP_CONSENSO_NOTIFICHE_NEXI_DESCRIZIONE),
                                new OpenAppSettingsCallback(this), new WelcomeDialogListener(this));
                        // The title is set on the returned dialog object, and show is then called
                        // explicitly so the dialog appears with that title.
                        notificationDialog.title = getString(R.string.POPUP_CONSENSO_NOTIFICHE_NEXI_TITOLO);
                        activeDialog = notificationDialog;

                        notificationDialog.show();
                    }
                }
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 43, the Play services error dialog, triggers a re-check, and
        // resultCode is ignored, so every check runs again whatever the user chose.
        if (requestCode == 43) {
            proceedAfterWelcome();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While the flag is set, resuming re-runs the checks once; the flag is cleared first, so a
        // later resume does not repeat the run unless the flag is set again.
        if (this.viewModel3.loading)
        {
            this.viewModel3.loading = Boolean.FALSE;

            proceedAfterWelcome();

        }
    }
}
