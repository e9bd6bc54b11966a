/*
 * Fragment that shows the registration push token as the activation code and runs the activation
 * chain when the next button is tapped. startActivation shows a progress dialog, then chains
 * fetchTokenAsync, UserSessionMapper, AliasLookupMapper, AliasCodeLookup, UserCodeLookup and
 * OtpCodeLoader, each flat-mapping the previous result into the next request. Results are observed
 * on the Android main thread, where ActivationSuccessHandler or ActivationErrorHandler dismisses
 * the dialog and either opens ActivatedActivity or shows the error. The RegistrationManager,
 * SecureRequest and OtpRepository created in startActivation are shared by every step of that run.
 */
package app.activation.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;
import app.ui.BaseScannerFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OtpCodeFragment extends BaseScannerFragment {

    @Override
    public void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned rather than added to
        // container, as onCreateView expects.
        View view = inflater.inflate(R.layout.fragment_otp_code, container, false);
        // each required view is checked in turn; the first missing one is reported
        int missingId = R.id.activation_code;
        TextView activation_code = (AppCompatTextView) view.findViewById(R.id.activation_code);
        if (activation_code != null) {
            missingId = R.id.appbar;
            if ((AppBarLayout) view.findViewById(R.id.appbar) != null) {
                missingId = R.id.linearLayoutCompat;
                if ((LinearLayoutCompat) view.findViewById(R.id.linearLayoutCompat) != null) {
                    missingId = R.id.next_button;
                    Button next_button = (AppCompatButton) view.findViewById(R.id.next_button);
                    if (next_button != null) {
                        missingId = R.id.text_first_description;
                        TextView text_first_description = (AppCompatTextView) view.findViewById(R.id.text_first_description);
                        if (text_first_description != null) {
                            missingId = R.id.text_title;
                            if ((AppCompatTextView) view.findViewById(R.id.text_title) != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) view;

                                // The text shown is the pushToken field of the shared
                                // RegistrationManager instance, not a value typed by the user.
                                activation_code.setText(RegistrationManager.getInstance(getContext()).pushToken);
                                text_first_description.setText(AppUtils.getStyledText(getContext(), Integer.valueOf(R.string.CODICE_OTP_DESCRIZIONE)));

                                next_button.setOnClickListener(new ActivationClickListener(this));

                                return view;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the first such ID, e.g.
        // if next_button is absent it names next_button even when later views are missing too.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void startActivation() {
        final RegistrationManager config = RegistrationManager.getInstance(getContext());
        final SecureRequest aliasService = new SecureRequest(getContext(), config.instanceIndex);
        final OtpRepository codeRepository = OtpRepository.getInstance(getContext());

        showProgressDialog();

        // The subscription is kept in disposables; observeOn puts both handlers on the main thread
        // because they touch dialogs and activities.
        disposables.add(config.fetchTokenAsync(getContext(), null).flatMap(new UserSessionMapper(this, config, aliasService, codeRepository)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivationSuccessHandler(this), new ActivationErrorHandler(this)));
    }
}
