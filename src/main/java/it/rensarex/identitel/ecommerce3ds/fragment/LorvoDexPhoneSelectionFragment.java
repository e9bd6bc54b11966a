/*
 * Lets the user pick which registered phone number to use for enrollment, showing only the last
 * three characters of each. onViewCreated checks that every layout view exists and writes the
 * descriptive texts. With one contact it shows that number masked and records it in selectedPhone;
 * otherwise it shows a spinner of masked numbers whose listener gets the unmasked list. It also
 * observes viewModel3.initResult and wires the confirm and retry buttons. Confirming runs the
 * device-data step on an I/O thread and delivers the outcome to InitEnrollmentConsumer or
 * InitErrorConsumer on the main thread.
 */
package it.rensarex.identitel.ecommerce3ds.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;

import device.dna2.DeviceDnaSource;
import lorvodex.EnrollmentFragment;
import app.core.ui.enrollment.adapter.PhoneSpinnerAdapter;
import app.enrollment.welcome.InitEnrollmentConsumer;
import app.enrollment.welcome.InitErrorConsumer;
import app.enrollment.welcome.InitResultObserver;
import app.enrollment.welcome.ObservableWrapper;
import app.enrollment.welcome.PhoneSelectionListener;
import app.enrollment.welcome.PhoneSelectionRetryClickListener;

import com.dynatrace.android.callback.Callback;
import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LorvoDexPhoneSelectionFragment extends EnrollmentFragment
{
    /**
     * Holds the unmasked number, never the masked text shown on screen. Confirmation does nothing
     * while it is null. onViewCreated assigns it only when there is exactly one contact.
     */
    public String selectedPhone = null;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_enrollment_3ds_phone_selection;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // RECUPERO LE VISTE DEL LAYOUT
        int missingId = R.id.appbar;
        // The app bar, guidelines, header and phoneContainer are only checked for presence and are
        // not used afterwards. missingId still tracks them, so the error names the first absent
        // one.
        if ((AppBarLayout) view.findViewById(R.id.appbar) != null)
        {
            missingId = R.id.content1;
            TextView content1 = view.findViewById(R.id.content1);
            if (content1 != null)
            {
                missingId = R.id.content2;
                TextView content2 = view.findViewById(R.id.content2);
                if (content2 != null)
                {
                    missingId = R.id.guidelineEnd;
                    if ((Guideline) view.findViewById(R.id.guidelineEnd) != null)
                    {
                        missingId = R.id.guidelineStart;
                        if ((Guideline) view.findViewById(R.id.guidelineStart) != null)
                        {
                            missingId = R.id.header;
                            if ((TextView) view.findViewById(R.id.header) != null)
                            {
                                missingId = R.id.next_button;
                                Button nextButton = (AppCompatButton) view.findViewById(R.id.next_button);
                                if (nextButton != null)
                                {
                                    missingId = R.id.phoneContainer;
                                    if ((FrameLayout) view.findViewById(R.id.phoneContainer) != null)
                                    {
                                        missingId = R.id.phoneSingle;
                                        TextView phoneSingle = view.findViewById(R.id.phoneSingle);
                                        if (phoneSingle != null)
                                        {
                                            missingId = R.id.skip_button;
                                            Button skipButton = (AppCompatButton) view.findViewById(R.id.skip_button);
                                            if (skipButton != null)
                                            {
                                                missingId = R.id.spinner;
                                                Spinner spinner = view.findViewById(R.id.spinner);
                                                if (spinner != null)
                                                {
                                                    // STAMPO I TESTI DESCRITTIVI
                                                    content2.setText(AppUtils.getStyledText(requireContext(), R.string.CONFERMA_RECAPITO_TELEFONICO_DESCRIZIONE_2));
                                                    // Exactly one contact selects the singular wording.
                                                    // Zero contacts and several contacts both get the
                                                    // plural wording.
                                                    if (viewModel3.enrollmentState.contacts.size() == 1)
                                                    {
                                                        content1.setText(AppUtils.getStyledText(requireContext(), R.string.CONFERMA_RECAPITO_TELEFONICO_UNICO_DESCRIZIONE_1));
                                                    } else
                                                    {
                                                        content1.setText(AppUtils.getStyledText(requireContext(), R.string.CONFERMA_RECAPITO_TELEFONICO_MULTIPLO_DESCRIZIONE_1));
                                                    }

                                                    // LISTA DEI TELEFONI
                                                    List<String> contacts = viewModel3.enrollmentState.contacts;

                                                    // The same size test picks the widget. One contact
                                                    // uses the TextView, while an empty list falls into
                                                    // the spinner branch with an empty adapter.
                                                    if (contacts.size() == 1) // UN SOLO TELEFONO: NASCONDO LA SPINNER
                                                    {
                                                        // Nasconde Spinner, mostra TextView
                                                        spinner.setVisibility(View.GONE);
                                                        phoneSingle.setVisibility(View.VISIBLE);

                                                        String phone = contacts.get(0);
                                                        int length = phone.length();
                                                        StringBuilder sb = new StringBuilder();

                                                        // Masking keeps the last three characters and
                                                        // replaces the rest with asterisks: a 10-character
                                                        // number "3471234567" gives 7 asterisks followed by
                                                        // "567". For length 3 or less the loop runs zero
                                                        // times because length - 3 is at most 0. The guards
                                                        // below append only characters that exist, so "12"
                                                        // stays "12" and an empty string gives "".
                                                        for (int i = 0; i < length - 3; i++) {
                                                            sb.append("*");
                                                        }
                                                        // The three guards append the third-last,
                                                        // second-last and last characters in that order,
                                                        // each only when the string is long enough to have
                                                        // it.
                                                        if (length >= 3) sb.append(contacts.get(0).charAt(length - 3));
                                                        if (length >= 2) sb.append(contacts.get(0).charAt(length - 2));
                                                        if (length >= 1) sb.append(contacts.get(0).charAt(length - 1));

                                                        phoneSingle.setText(sb.toString());

                                                        // Imposta default
                                                        selectedPhone = contacts.get(0);

                                                    } else { // PIÙ TELEFONI: MOSTRO SPINNER

                                                        // NASCONDO IL TEXTVIEW SINGOLO
                                                        phoneSingle.setVisibility(View.GONE);
                                                        spinner.setVisibility(View.VISIBLE);

                                                        ArrayList<String> maskedPhones = new ArrayList<>();

                                                        // Each number is masked by the same rule as the
                                                        // single case. maskedPhones keeps the order of
                                                        // contacts, so spinner position i shows the masked
                                                        // form of contacts.get(i).
                                                        for (String phone : contacts) {
                                                            int length = phone.length();
                                                            StringBuilder sb = new StringBuilder();

                                                            for (int i = 0; i < length - 3; i++) {
                                                                sb.append("*");
                                                            }
                                                            if (length >= 3) sb.append(phone.charAt(length - 3));
                                                            if (length >= 2) sb.append(phone.charAt(length - 2));
                                                            if (length >= 1) sb.append(phone.charAt(length - 1));

                                                            maskedPhones.add(sb.toString());
                                                        }

                                                        PhoneSpinnerAdapter adapter = new PhoneSpinnerAdapter(requireContext());
                                                        adapter.addAll(maskedPhones);

                                                        // The listener receives the unmasked contacts list,
                                                        // not the masked strings the adapter displays.
                                                        spinner.setOnItemSelectedListener(new PhoneSelectionListener(this, contacts));
                                                        spinner.setAdapter(adapter);
                                                    }

                                                    // OSSERVO LA CHIAMATA AL SERVER PER L'INIT
                                                    viewModel3.initResult.observe(getViewLifecycleOwner(), new InitResultObserver(this));

                                                    // CONFERMA DEL NUMERO SELEZIONATO
                                                    nextButton.setOnClickListener(v -> {
                                                        // onClick_ENTER and onClick_EXIT bracket the
                                                        // handler, and the finally block makes sure the exit
                                                        // call runs even if confirmSelectedPhone throws.
                                                        Callback.onClick_ENTER(v);
                                                        try {
                                                            confirmSelectedPhone();
                                                        } finally {
                                                            Callback.onClick_EXIT();
                                                        }
                                                    });

                                                    // CLICK SUL TASTO ANNULLA
                                                    skipButton.setOnClickListener(new PhoneSelectionRetryClickListener(this));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into a
        // readable resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** CONFERMA IL NUMERO SCELTO */
    private void confirmSelectedPhone()
    {
        // With no selection the click is ignored silently: no dialog is shown and no request is
        // made.
        if (selectedPhone != null) // PROCEDE SOLO SE UN TELEFONO È STATO SELEZIONATO
        {
            showProgressDialog();
            // ObservableWrapper.INSTANCE maps the value from DeviceDnaSource into the next Single.
            // The work runs on Schedulers.io and results arrive on the main thread, so the
            // consumers can touch views. The Disposable is added to disposables so this
            // subscription can be disposed together with the fragment's others.
            disposables.add(Single.create(new DeviceDnaSource(requireContext()))
                    .flatMap(ObservableWrapper.INSTANCE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InitEnrollmentConsumer(this), new InitErrorConsumer(this)));
        }
    }
}
