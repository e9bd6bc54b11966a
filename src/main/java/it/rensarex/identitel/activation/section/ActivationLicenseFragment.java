/*
 * Inflates the activation-license screen, checks that its required views exist, shows the stored
 * activation code split into two-character groups and attaches a LicenseButtonListener to the next
 * button. The view checks form a chain in which missingId is moved on before each findViewById.
 * When a lookup returns null, control falls through to the end of the method, which throws with
 * that view's resource name. The code is read from the RegistrationManager instance for the
 * current context. initViews does nothing here, because all setup happens in onCreateView.
 */
package it.rensarex.identitel.activation.section;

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

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.ui.BaseScannerFragment;
import app.account.store.RegistrationManager;
import app.activation.license.LicenseButtonListener;
import app.util.text.StringHelper;

public class ActivationLicenseFragment extends BaseScannerFragment {


    public static final int REQUEST_CODE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_license, container, false);

        // id of the first required view that is missing
        int missingId = R.id.appbar;
        AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar != null) {
            missingId = R.id.icon_fingerprint;
            AppCompatTextView iconFingerprint = view.findViewById(R.id.icon_fingerprint);
            if (iconFingerprint != null) {
                missingId = R.id.linearLayoutCompat;
                LinearLayoutCompat linearLayoutCompat = view.findViewById(R.id.linearLayoutCompat);
                if (linearLayoutCompat != null) {
                    missingId = R.id.next_button;
                    Button nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                    if (nextButton != null) {
                        missingId = R.id.text_activation_code;
                        TextView textActivationCode = (AppCompatTextView) view.findViewById(R.id.text_activation_code);
                        if (textActivationCode != null) {
                            missingId = R.id.text_description;
                            AppCompatTextView textDescription = view.findViewById(R.id.text_description);
                            if (textDescription != null) {
                                missingId = R.id.text_title;
                                AppCompatTextView textTitle = view.findViewById(R.id.text_title);
                                if (textTitle != null) {
                                    ConstraintLayout rootView = (ConstraintLayout) view;

                                    //set the code
                                    String code = RegistrationManager.getInstance(getContext()).activationCode;
                                    // If the code is null, the text view keeps the text the layout
                                    // gave it.
                                    if(code!=null){
                                        // The code must have at least twelve characters; for a
                                        // shorter code substring throws
                                        // StringIndexOutOfBoundsException, and this method does
                                        // not catch it. For example, "123456789012" becomes "12 -
                                        // 34 - 56 - 78 - 90 - 12", and any characters after the
                                        // twelfth are dropped.
                                        code = String.format("%s - %s - %s - %s - %s - %s", code.substring(0,2),code.substring(2,4),code.substring(4,6),code.substring(6,8),code.substring(8,10),code.substring(10,12));
                                    textActivationCode.setText(code);
                                    }

                                    // The listener receives this fragment, so the click is handled
                                    // with access to it.
                                    nextButton.setOnClickListener(new LicenseButtonListener(this));
                                    StringHelper.setTextFromResource(R.string.CODICE_ATTIVAZIONE_DESCRIZIONE, getContext(), textDescription);

                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:id/name form, so the exception message names
        // the exact view that is absent from the layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public void  initViews()
    {

    }
}
