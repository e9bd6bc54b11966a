/*
 * Builds a form with two rows of cell inputs and an action button, and reads two required
 * navigation arguments. onCreateView inflates the layout, checks that every needed view exists and
 * wraps them in a CellFormBinding. It then leaves the button greyed, disabled and without a click
 * handler. onViewCreated locks the first cell of the second row and gives each row its own
 * listener object built from this fragment. It then copies the TokenInstanceId and OtpTitle
 * arguments into public fields. The fields are public, so any object handed this fragment, such as
 * those listeners, can read and change them.
 */
package it.rensarex.identitel.homepage.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.binding.CellFormBinding;
import app.homepage.section.OtpPlusCellListener;
import app.homepage.section.OtpPlusFragmentArgs;
import app.homepage.section.OtpPlusInputListener;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.RensaRexEditTextCells;

import java.util.HashMap;

public class OtpPlusFragment extends BaseScannerFragment {
    public CellFormBinding binding;
    public boolean isOtpSent;
    public boolean isOtpReady;
    public String tokenInstanceId;
    public String otpTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_otp_plus, container, false);

        // Each lookup fails fast with a NullPointerException that names the missing resource ID,
        // so a layout that lacks a view breaks here rather than later in the binding.
        final AppCompatButton actionButton = view.findViewById(R.id.action_button);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.action_button)));
        }
        final AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.appbar)));
        }
        final RensaRexEditTextCells cells1 = view.findViewById(R.id.benef_controllo);
        if (cells1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.benef_controllo)));
        }
        final AppCompatTextView content = view.findViewById(R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.content)));
        }
        final AppCompatTextView headerBeneficiario = view.findViewById(R.id.header_beneficiario);
        if (headerBeneficiario == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.header_beneficiario)));
        }
        final AppCompatTextView headerImporto = view.findViewById(R.id.header_importo);
        if (headerImporto == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.header_importo)));
        }
        final RensaRexEditTextCells cells2 = view.findViewById(R.id.importo_cifre);
        if (cells2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.importo_cifre)));
        }
        final AppCompatTextView title = view.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
        }

        // The root view is cast to ConstraintLayout, so a layout with any other root type throws
        // ClassCastException. The arguments must follow the constructor's order, with the
        // benef_controllo cells before the importo_cifre cells.
        binding = new CellFormBinding(
            (ConstraintLayout) view,
            actionButton,
            appbar,
            cells1,
            content,
            headerBeneficiario,
            headerImporto,
            cells2,
            title);

        // The drawable is resolved with the host activity's theme; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        actionButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_button_grey, requireActivity().getTheme()));
        // The confirm button is left with no click handler and disabled, so pressing it does
        // nothing until other code enables it and sets a handler.
        binding.confirmButton.setOnClickListener(null);
        binding.confirmButton.setEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSettingsButton(3);
        setupActionButton(5);
        // The second row starts locked at its first cell, so the user cannot type into it
        // directly.
        binding.cellTwo.cells[0].setEnabled(false);
        // Each row gets a different listener, and both are built with this fragment, so they act
        // on this fragment's binding and fields.
        binding.cellOne.setMoveOnLastCellListener(new OtpPlusInputListener(this));
        binding.cellTwo.setMoveOnLastCellListener(new OtpPlusCellListener(this));
        // Focus starts in the first row, matching the second row being locked.
        binding.cellOne.focusFirstCell();

        // Without an arguments bundle, tokenInstanceId and otpTitle stay null.
        if (getArguments() != null) {
            // Both navigation arguments are required and must not be null
            final Bundle args = getArguments();
            final HashMap<String, Object> values = new HashMap<>();
            // The class loader is set on the bundle before any value is read from it.
            args.setClassLoader(OtpPlusFragmentArgs.class.getClassLoader());
            // A missing key and a key mapped to null get separate messages. For example, a bundle
            // with TokenInstanceId set to null passes this check and fails the null check below.
            if (!args.containsKey("TokenInstanceId")) {
                throw new IllegalArgumentException("Required argument \"TokenInstanceId\" is missing and does not have an android:defaultValue");
            }
            final String tokenId = args.getString("TokenInstanceId");
            if (tokenId == null) {
                throw new IllegalArgumentException("Argument \"TokenInstanceId\" is marked as non-null but was passed a null value.");
            }
            values.put("TokenInstanceId", tokenId);
            if (!args.containsKey("OtpTitle")) {
                throw new IllegalArgumentException("Required argument \"OtpTitle\" is missing and does not have an android:defaultValue");
            }
            final String title = args.getString("OtpTitle");
            if (title == null) {
                throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
            }
            values.put("OtpTitle", title);
            // The map only gathers the checked values, and both fields are copied from it once
            // both checks have passed.
            tokenInstanceId = (String) values.get("TokenInstanceId");
            otpTitle = (String) values.get("OtpTitle");
        }
    }

    @Override
    public void initViews() {
    }
}
