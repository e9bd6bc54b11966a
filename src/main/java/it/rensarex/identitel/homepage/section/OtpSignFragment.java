/*
 * Shows one row of cell inputs and submits what the user types there as a one-time code for the
 * token named by the TokenInstanceId argument. onCreateView binds the views and leaves the action
 * button greyed and disabled, but already gives it an OtpSignClickListener. onViewCreated focuses
 * the row, attaches an OtpSignCellListener and reads the two required arguments into public
 * fields. submitOtp checks that the entered code has exactly 5 characters and passes it to
 * submitRequest with an OtpPaymentNavigator. Any exception it meets is shown in an error dialog
 * rather than thrown.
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

import app.auth.pin.MessageDialog;
import app.binding.CellInputBinding;
import app.exception.MessageException;
import app.homepage.section.OtpPaymentNavigator;
import app.homepage.section.OtpSignClickListener;
import app.homepage.section.OtpSignCellListener;
import app.homepage.section.OtpSignFragmentArgs;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.RensaRexEditTextCells;

import java.util.HashMap;

public class OtpSignFragment extends BaseScannerFragment {
    public static final int DEFAULT_VALUE = 0;
    public CellInputBinding binding;
    public boolean isOtpSent;
    public String tokenInstanceId;
    public String otpTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_otp_sign, container, false);

        // Each lookup throws a NullPointerException that names the missing resource ID, so a
        // layout that lacks a view fails at once.
        final AppCompatButton actionButton = view.findViewById(R.id.action_button);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.action_button)));
        }
        final AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.appbar)));
        }
        final RensaRexEditTextCells cells = view.findViewById(R.id.benef_controllo);
        if (cells == null) {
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
        final AppCompatTextView title = view.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
        }

        // The root view is cast to ConstraintLayout, which throws ClassCastException if the layout
        // root has another type.
        binding = new CellInputBinding(
            (ConstraintLayout) view,
            actionButton,
            appbar,
            cells,
            content,
            headerBeneficiario,
            title);

        actionButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_button_grey, requireActivity().getTheme()));
        // The click listener is attached while the button is disabled, so clicks only reach it
        // once other code enables the button.
        binding.actionButton.setEnabled(false);
        binding.actionButton.setOnClickListener(new OtpSignClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focus goes to the first cell before the cell listener is attached.
        binding.cellInput.focusFirstCell();
        binding.cellInput.setMoveOnLastCellListener(new OtpSignCellListener(this));
        setupSettingsButton(3);
        setupActionButton(5);

        // Without an arguments bundle, tokenInstanceId and otpTitle stay null, and submitOtp then
        // passes a null id.
        if (getArguments() != null) {
            // Both navigation arguments are required and must not be null
            final Bundle args = getArguments();
            final HashMap<String, Object> values = new HashMap<>();
            // The class loader is set on the bundle before any value is read from it.
            args.setClassLoader(OtpSignFragmentArgs.class.getClassLoader());
            // A missing key and a key mapped to null fail with different messages.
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
            tokenInstanceId = (String) values.get("TokenInstanceId");
            otpTitle = (String) values.get("OtpTitle");
        }
    }

    @Override
    public void initViews() {
    }

    /**
     * The code is read from the cell row and must be exactly 5 characters long. For example,
     * "1234" throws a MessageException carrying the ERRORE_CAMPO_FIRMA text. The catch below turns
     * that exception into an error dialog. Any exception thrown while starting submitRequest is
     * shown the same way. The view is handed to OtpPaymentNavigator together with this fragment.
     */
    public final void submitOtp(final View view) {
        try {
            final String otp = binding.cellInput.getText();
            if (otp.length() != 5) {
                throw new MessageException(getString(R.string.ERRORE_CAMPO_FIRMA));
            }
            submitRequest(tokenInstanceId, otp, null, new OtpPaymentNavigator(this, view));
        } catch (Exception e) {
            MessageDialog.showError(getContext(), e, null);
        }
    }
}
