/*
 * Ends the enrollment flow with a confirmation screen. onViewCreated first sets the hosting
 * activity's result to RESULT_OK. It then checks that the layout views exist, fills in the
 * description text and attaches SuccessBackClickListener to the next button.
 */
package it.rensarex.identitel.ecommerce3ds.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import lorvodex.EnrollmentFragment;
import app.enrollment.welcome.SuccessBackClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

public class LorvoDexSuccessFragment extends EnrollmentFragment
{
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_enrollment_3ds_success;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // RESTITUISCO ESITO POSITIVO ALL'ACTIVITY
        requireActivity().setResult(Activity.RESULT_OK);

        // RECUPERO LE VISTE DEL LAYOUT
        int missingId = R.id.appbar;
        // The result is set before any lookup, so RESULT_OK is already recorded even if a missing
        // view makes this method throw below. The guidelines, header and image are only checked
        // for presence; content and next_button are the only views used.
        if ((AppBarLayout) view.findViewById(R.id.appbar) != null)
        {
            missingId = R.id.content;
            TextView content = view.findViewById(R.id.content);
            if (content != null)
            {
                missingId = R.id.guidelineEnd;
                if ((Guideline) view.findViewById(R.id.guidelineEnd) != null)
                {
                    missingId = R.id.guidelineStart;
                    if ((Guideline) view.findViewById(R.id.guidelineStart) != null)
                    {
                        missingId = R.id.header;
                        if ((AppCompatTextView) view.findViewById(R.id.header) != null)
                        {
                            missingId = R.id.imageView;
                            if ((AppCompatImageView) view.findViewById(R.id.imageView) != null)
                            {
                                missingId = R.id.next_button;
                                Button nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                                if (nextButton != null)
                                {
                                    // The description is resolved with getString and then passed
                                    // through parseStyledText. The header text and the image keep
                                    // what the layout defines.
                                    content.setText(AppUtils.parseStyledText(requireContext(), getString(R.string.ESITO_ENROLLMENT_OK_DESCRIZIONE)));
                                    nextButton.setOnClickListener(new SuccessBackClickListener(this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view whose lookup returned null; for example, it is
        // R.id.imageView when every view checked before the image was found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
