/*
 * Drives the screen where the user confirms an enrollment code. onViewCreated looks up every
 * required view and fails with the name of the first one absent. It wraps the views in a
 * ReviewBinding and reads transaction_id from the arguments into transactionId. It then hands the
 * binding and this fragment to the observers of viewModel3.deviceResult and
 * viewModel3.cancelResult, and to the confirm and retry click listeners.
 */
package it.rensarex.identitel.ecommerce3ds.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ReviewBinding;
import lorvodex.EnrollmentFragment;
import app.enrollment.welcome.CodeVerifyArgs;
import app.enrollment.welcome.CodeVerifyRetryClickListener;
import app.enrollment.welcome.EnrollmentResultObserver;
import app.enrollment.welcome.VerifyButtonClickListener;
import app.enrollment.welcome.VerifyResultObserver;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

import it.rensarex.identitel.RensaRexEditText;

import java.util.HashMap;

public class LorvoDexCodeVerifyFragment extends EnrollmentFragment
{
    /**
     * Left untouched when the fragment has no arguments bundle. It becomes null when
     * transaction_id is present but mapped to null.
     */
    public String transactionId = null;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_enrollment_3ds_code_verify;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // RECUPERO LE VISTE DEL LAYOUT
        int missingId = R.id.appbar;
        // missingId is moved to each view's ID just before that lookup, so the exception at the
        // bottom names the first view not found. For example, if the app bar is found but content
        // is not, missingId is R.id.content and the message ends with that resource name.
        AppBarLayout appBar = view.findViewById(R.id.appbar);
        if (appBar != null)
        {
            missingId = R.id.content;
            TextView content = view.findViewById(R.id.content);
            if (content != null)
            {
                missingId = R.id.edit_text;
                RensaRexEditText editText = view.findViewById(R.id.edit_text);
                if (editText != null)
                {
                    missingId = R.id.header;
                    AppCompatTextView header = view.findViewById(R.id.header);
                    if (header != null)
                    {
                        missingId = R.id.next_button;
                        AppCompatButton nextButton = view.findViewById(R.id.next_button);
                        if (nextButton != null)
                        {
                            missingId = R.id.skip_button;
                            AppCompatButton skipButton = view.findViewById(R.id.skip_button);
                            if (skipButton != null)
                            {
                                // The root view is cast to ConstraintLayout, so a layout with a
                                // different root type fails here with a ClassCastException.
                                ReviewBinding binding = new ReviewBinding((ConstraintLayout) view, appBar, content, editText, header, nextButton, skipButton);

                                // RECUPERO I VALORI PASSATI A QUESTO FRAGMENT
                                Bundle argBundle = getArguments();

                                // With no arguments at all this block is skipped and transactionId
                                // keeps its current value.
                                if (argBundle != null)
                                {
                                    HashMap argMap = new HashMap();
                                    // The class loader is set before reading because a Bundle
                                    // needs it to unparcel custom classes. The key read here holds
                                    // a plain String.
                                    argBundle.setClassLoader(CodeVerifyArgs.class.getClassLoader());
                                    if (argBundle.containsKey("transaction_id"))
                                    {
                                        String transactionid = argBundle.getString("transaction_id");
                                        argMap.put("transaction_id", transactionid);
                                    } else
                                    {
                                        // A bundle that lacks the key stops view creation instead
                                        // of leaving transactionId unset.
                                        throw new IllegalArgumentException("Required argument \"transaction_id\" is missing and does not have an android:defaultValue");
                                    }

                                    this.transactionId = (String) argMap.get("transaction_id");
                                }

                                // A QUESTO PUNTO COMPILO I CAMPI TESTUALI
                                content.setText(AppUtils.getStyledText(requireContext(), R.string.VERIFICA_CODICE_DESCRIZIONE));

                                // OSSERVO IL RISULTATO DELLA VERIFICA
                                viewModel3.deviceResult.observe(getViewLifecycleOwner(), new EnrollmentResultObserver(this, binding));

                                // OSSERVO L'ANNULLAMENTO
                                viewModel3.cancelResult.observe(getViewLifecycleOwner(), new VerifyResultObserver(this));

                                // GESTIONE TASTO CONFERMA
                                nextButton.setOnClickListener(new VerifyButtonClickListener(this, binding));

                                // GESTIONE TASTO ANNULLAMENTO
                                skipButton.setOnClickListener(new CodeVerifyRetryClickListener(this));
                                // This return is the only way out that skips the exception below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
