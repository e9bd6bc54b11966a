/*
 * Renders the screen shown after a QR scan, driven by the single value viewModel3.maxAttempts.
 * onViewCreated verifies that all layout views exist and calls setupSettingsButton. A switch then
 * chooses the image, title, description and which of the next, skip and ok buttons are visible.
 * After the switch, the three click listeners are attached in every case.
 */
package it.rensarex.identitel.ecommerce3ds.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import lorvodex.EnrollmentFragment;
import app.enrollment.welcome.ScannerResultBackClickListener;
import app.enrollment.welcome.ScannerResultNextClickListener;
import app.enrollment.welcome.ScannerResultRetryClickListener;


import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

/**
 * Shows the result of a QR scan. The image, the texts and which buttons are visible all depend on
 * viewModel3.maxAttempts.
 */
public class LorvoDexScannerResultFragment extends EnrollmentFragment
{
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_enrollment_3ds_scanner_result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // RECUPERO LE VISTE DEL LAYOUT
        int missingId = R.id.appbar;
        // missingId follows each lookup, so the thrown message names the first absent view. The
        // app bar is only checked here and not used afterwards.
        if ((AppBarLayout) view.findViewById(R.id.appbar) != null)
        {
            missingId = R.id.content;
            TextView content = view.findViewById(R.id.content);
            if (content != null)
            {
                missingId = R.id.header;
                TextView header = (AppCompatTextView) view.findViewById(R.id.header);
                if (header != null)
                {
                    missingId = R.id.imageView;
                    AppCompatImageView imageView = view.findViewById(R.id.imageView);
                    if (imageView != null)
                    {
                        missingId = R.id.next_button;
                        Button nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                        if (nextButton != null)
                        {
                            missingId = R.id.ok_button;
                            Button okButton = (AppCompatButton) view.findViewById(R.id.ok_button);
                            if (okButton != null)
                            {
                                missingId = R.id.skip_button;
                                Button skipButton = (AppCompatButton) view.findViewById(R.id.skip_button);
                                if (skipButton != null)
                                {
                                    setupSettingsButton(1);

                                    // COMPILO I CAMPI TESTUALI
                                    switch (viewModel3.maxAttempts - 1)
                                    {
                                        // For maxAttempts 1 the screen shows the failure image and
                                        // the not-activatable texts. Only the ok button, tied to
                                        // ScannerResultBackClickListener, stays visible.
                                        case 0:
                                        {
                                            imageView.setImageResource(R.drawable.ic_qrcode_failure);
                                            String title = getString(R.string.CODICE_QR_NON_ATTIVABILE_TITOLO);
                                            String description = getString(R.string.CODICE_QR_NON_ATTIVABILE_DECRIZIONE);

                                            // parseStyledText receives an already resolved string
                                            // here, not a resource ID.
                                            header.setText(AppUtils.parseStyledText(requireContext(), title));
                                            content.setText(AppUtils.parseStyledText(requireContext(), description));

                                            nextButton.setVisibility(View.GONE);
                                            skipButton.setVisibility(View.GONE);
                                            // Every case sets the visibility of all three buttons
                                            // explicitly, so the outcome of each branch does not
                                            // depend on the layout defaults.
                                            okButton.setVisibility(View.VISIBLE);

                                            break;

                                        }
                                        // maxAttempts 2 is the only success layout. Next and skip
                                        // are shown and ok is hidden, the reverse of every other
                                        // case.
                                        case 1:
                                        {
                                            imageView.setImageResource(R.drawable.ic_qrcode_success);
                                            String title1 = getString(R.string.ESITO_SCANSIONE_QRCODE_TITOLO);
                                            String description1 = getString(R.string.ESITO_SCANSIONE_QRCODE_DESCRIZIONE);

                                            header.setText(AppUtils.parseStyledText(requireContext(), title1));
                                            content.setText(AppUtils.parseStyledText(requireContext(), description1));

                                            nextButton.setVisibility(View.VISIBLE);
                                            skipButton.setVisibility(View.VISIBLE);
                                            okButton.setVisibility(View.GONE);

                                            break;

                                        }
                                        // For maxAttempts 3 the screen shows the failure image
                                        // with the already-enabled texts and, as in case 0, only
                                        // ok is visible.
                                        case 2:
                                        {
                                            imageView.setImageResource(R.drawable.ic_qrcode_failure);
                                            String title2 = getString(R.string.CODICE_QR_GIA_ABILITATO_TITOLO);
                                            String description2 = getString(R.string.CODICE_QR_GIA_ABILITATO_DESCRIZIONE);

                                            header.setText(AppUtils.parseStyledText(requireContext(), title2));
                                            content.setText(AppUtils.parseStyledText(requireContext(), description2));

                                            nextButton.setVisibility(View.GONE);
                                            skipButton.setVisibility(View.GONE);
                                            okButton.setVisibility(View.VISIBLE);

                                            break;

                                        }

                                        // MESSAGGIO DI ERRORE TECNICO
                                        case 3:
                                        // maxAttempts 4 and 5 share this branch, which uses the
                                        // delete drawable and the technical-error texts, with only
                                        // ok visible.
                                        case 4:
                                        {
                                            imageView.setImageResource(R.drawable.delete);
                                            String title3 = getString(R.string.ERRORE_TECNICO_TITOLO);
                                            String description3 = getString(R.string.ERRORE_TECNICO_DESCRIZIONE);

                                            header.setText(AppUtils.parseStyledText(requireContext(), title3));
                                            content.setText(AppUtils.parseStyledText(requireContext(), description3));

                                            nextButton.setVisibility(View.GONE);
                                            skipButton.setVisibility(View.GONE);
                                            okButton.setVisibility(View.VISIBLE);

                                            break;

                                        }
                                    }

                                    // CLICK LISTENERS
                                    nextButton.setOnClickListener(new ScannerResultNextClickListener(this));
                                    skipButton.setOnClickListener(new ScannerResultRetryClickListener(this));
                                    okButton.setOnClickListener(new ScannerResultBackClickListener(this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and missingId holds the ID of that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
