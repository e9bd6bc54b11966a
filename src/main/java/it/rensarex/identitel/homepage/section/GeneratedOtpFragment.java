/*
 * Shows a generated OTP with its title and a progress bar that counts down the code's remaining
 * life, then reacts when the code expires. onCreateView builds the binding, reads the duration
 * through OtpRepository, starts a CountDownTimer and fills the text from the OtpCode and OtpTitle
 * arguments. The two flags carry state between the timer and the pause/resume callbacks. If the
 * code expires while the fragment is showing, a dialog appears at once. If it expires after a
 * pause, onFinish returns to the home page and onResume shows the dialog.
 */
package it.rensarex.identitel.homepage.section;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import app.account.store.OtpRepository;
import app.ui.BaseScannerFragment;
import app.binding.LoadingBinding;
import app.auth.pin.MessageDialog;
import app.homepage.section.GeneratedOtpClickListener;
import app.homepage.section.GeneratedOtpFragmentArgs;
import app.homepage.section.NavigateGeneratedOtpListener;
import app.homepage.section.NavigateHomeListener;
import androidx.navigation.Navigation;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import e.e.a.c.a_2;

import java.util.HashMap;
import java.util.Map;

public class GeneratedOtpFragment extends BaseScannerFragment {
    public static final int NO_REQUEST_CODE = 0;
    /**
     * Created in onCreateView and cancelled in both onDestroyView and onDestroy, so no tick
     * touches a binding that has been torn down.
     */
    public CountDownTimer countDownTimer;
    public LoadingBinding binding;

    /**
     * Set only by the timer's onFinish; read in onPause and onResume.
     */
    public boolean otpExpired = false;
    /**
     * Set in onPause when the OTP was still valid at that point. onFinish and onResume read it to choose
     * between an immediate dialog and one shown later.
     */
    public boolean pendingExpiryCheck = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_otp_generated, container, false);
        // i always holds the ID being looked up, so the exception at the end names the first
        // missing view.
        int i = R.id.activation_code;
        AppCompatTextView messageText = root.findViewById(R.id.activation_code);
        if (messageText != null) {
            i = R.id.appbar;
            AppBarLayout appbar = root.findViewById(R.id.appbar);
            if (appbar != null) {
                i = R.id.next_button;
                AppCompatButton retryButton = root.findViewById(R.id.next_button);
                if (retryButton != null) {
                    i = R.id.otp_progress_bar;
                    ContentLoadingProgressBar progressBar = root.findViewById(R.id.otp_progress_bar);
                    if (progressBar != null) {
                        i = R.id.text_title;
                        AppCompatTextView detailText = root.findViewById(R.id.text_title);
                        if (detailText != null) {
                            binding = new LoadingBinding((ConstraintLayout) root, messageText, appbar, retryButton, progressBar, detailText, (ConstraintLayout) root);
                            final OtpRepository otpRepository = OtpRepository.getInstance(getContext());
                            int minimumExpired = 42;
                            // The duration comes from the keySize of the first entry in the record
                            // built from the stored secret and data values at index
                            // NO_REQUEST_CODE (0).
                            int otp_duration = a_2.decodeRecord(otpRepository.getSecretValue(NO_REQUEST_CODE), otpRepository.getDataValue(NO_REQUEST_CODE)).entries[0].keySize;
                            // The value is in milliseconds, despite its name, with a floor of 42.
                            // For example, a keySize of 30 gives 30000 ms, while a keySize of 0
                            // gives 0 and is raised to 42 ms.
                            final int timerMaxInSeconds = Math.max(otp_duration * 1000, minimumExpired);
                            binding.progressBar.setMax(timerMaxInSeconds);
                            binding.progressBar.setProgress(timerMaxInSeconds);
                            // The bar's max and start progress equal the timer length, so it
                            // drains from full to empty, with an update every 17 ms.
                            countDownTimer = new CountDownTimer(timerMaxInSeconds, 17) {
                                @Override
                                public void onFinish() {
                                    otpExpired = true;
                                    // An expiry while added and never paused during validity shows
                                    // the dialog right away; otherwise the fragment returns to
                                    // homePageFragment without popping that destination.
                                    if (GeneratedOtpFragment.this.isAdded() && !pendingExpiryCheck) {
                                        MessageDialog.showMessageResId(getContext(), R.string.OTP_SCADUTO, new NavigateHomeListener(root));
                                    } else {
                                        Navigation.findNavController(root).popBackStack(R.id.homePageFragment, false);
                                    }
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The value is milliseconds, not seconds, which matches the
                                    // millisecond max set on the bar.
                                    final int secondsLeft = (int) millisUntilFinished;
                                    binding.progressBar.setProgress(secondsLeft);
                                }
                            }.start();
                            // Without arguments the text fields stay unset. With arguments, both
                            // OtpCode and OtpTitle must be present and non-null, or an
                            // IllegalArgumentException stops view creation.
                            if (getArguments() != null) {
                                Map hashMap = new HashMap();
                                getArguments().setClassLoader(GeneratedOtpFragmentArgs.class.getClassLoader());
                                if (!getArguments().containsKey("OtpCode")) {
                                    throw new IllegalArgumentException("Required argument \"OtpCode\" is missing and does not have an android:defaultValue");
                                } else {
                                    String token_string = getArguments().getString("OtpCode");
                                    if (token_string == null) {
                                        throw new IllegalArgumentException("Argument \"OtpCode\" is marked as non-null but was passed a null value.");
                                    } else {
                                        hashMap.put("OtpCode", token_string);
                                        if (!getArguments().containsKey("OtpTitle")) {
                                            throw new IllegalArgumentException("Required argument \"OtpTitle\" is missing and does not have an android:defaultValue");
                                        } else {
                                            String token_title = getArguments().getString("OtpTitle");
                                            if (token_title == null) {
                                                throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
                                            } else {
                                                hashMap.put("OtpTitle", token_title);
                                                // Replacing the empty string puts three spaces
                                                // before each character and at the end, so "123"
                                                // becomes "   1   2   3   ".
                                                binding.messageText.setText(((String) hashMap.get("OtpCode")).replace("","   "));
                                                binding.detailText.setText(((String) hashMap.get("OtpTitle")));
                                            }
                                        }
                                    }
                                }
                            }
                            binding.retryButton.setOnClickListener(new GeneratedOtpClickListener(this));
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and root used by onTick and onFinish go away here. A new timer starts when
        // the view is created again.
        countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposables are cleared along with the timer; cancelling again here covers a timer that
        // is still registered when the fragment itself is destroyed.
        this.disposables.clear();
        countDownTimer.cancel();
    }

    @Override
    public void initViews() { }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the OTP was still valid at this point. If it expires afterwards, onResume
        // shows the expiry dialog.
        pendingExpiryCheck=!otpExpired;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen readers hear the title and code together as "title: code", and focus moves to the
        // code.
        binding.messageText.announceForAccessibility(binding.detailText.getText()+ ": " + binding.messageText.getText().toString());
        binding.messageText.requestFocus();
        // The dialog appears only when the code was valid at pause time and expired before this
        // resume; onFinish in that case went back to the home page instead of showing it.
        if (pendingExpiryCheck && otpExpired && this.isAdded()) {
            MessageDialog.showMessageResId(getContext(), R.string.OTP_SCADUTO, new NavigateGeneratedOtpListener(this));
        }
        else{
            // Clearing the flag means a later expiry while visible takes the immediate-dialog path
            // in onFinish.
            pendingExpiryCheck=false;
        }
    }
}
