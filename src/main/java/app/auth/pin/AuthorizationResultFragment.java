/*
 * Shows the outcome of an authorization as a full-screen dialog that the user cannot cancel.
 * onCreateDialog applies the style and turns off cancelling. onCreateView then reads the optional
 * "state" and "finishActivity" arguments, falling back to TECHNICAL_ERROR and true, and fills in
 * the title, icon and description for that state. The back button is the only way out, and it gets
 * the finishActivity flag through ActivityClickListener. For example, arguments holding only the
 * state ACCOUNT_BLOCKED give the blocked-account title, the cross icon in the error colour and
 * finishActivity true.
 */
package app.auth.pin;

import app.util.text.StringHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scrignosa.R;

import app.binding.ResultScreenBinding;
import androidx.fragment.app.DialogFragment;

public class AuthorizationResultFragment extends DialogFragment {

    /**
     * Public so other classes can reach the views; it is set in onCreateView, so it stays null
     * until the view exists.
     */
    public ResultScreenBinding binding;

    /**
     * The fragment framework needs this empty no-argument constructor to recreate the fragment, so
     * all settings travel in the arguments Bundle instead.
     */
    public AuthorizationResultFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_esito_autorizzazione, container, false);
        binding = ResultScreenBinding.bind(v);
        // INVISIBLE rather than GONE hides both buttons while the toolbar keeps its layout.
        binding.toolbar.rightButton.setVisibility(View.INVISIBLE);
        binding.toolbar.leftButton.setVisibility(View.INVISIBLE);
        // These defaults hold when there are no arguments, when "state" is missing or null, or
        // when reading it throws.
        AuthorizationState state = AuthorizationState.TECHNICAL_ERROR;
        boolean finishActivity = true;

        if (getArguments() != null) {
            try {
                // A stored value of another type fails this cast, and the empty catch then leaves
                // state at TECHNICAL_ERROR.
                AuthorizationState stored = (AuthorizationState) getArguments().getSerializable("state");
                if (stored != null) {
                    state = stored;
                }
            } catch (Exception e) {
            }
            // This read sits outside the try, so a missing key on its own still yields true.
            finishActivity = getArguments().getBoolean("finishActivity", true);
        }

        // Each AuthorizationState constant has a case, so every state sets a title; only
        // OPERATION_NOT_EXECUTABLE hides the icon, and the others show the cross in the error
        // colour.
        switch (state) {
            case OPERATION_NOT_EXECUTABLE:
                binding.resultTitle.setText(R.string.OPERAZIONE_NON_ESEGUIBILE_TITOLO);
                StringHelper.setTextFromResource(R.string.OPERAZIONE_NON_ESEGUIBILE_DESCRIZIONE,
                        getContext(), binding.resultTextOne);
                binding.iconResultText.setVisibility(View.GONE);
                break;
            case CANCELED_BANKING:
                binding.resultTitle.setText(R.string.ATTIVAZIONE_ANNULLATA_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources()
                        .getColor(R.color.errorColor));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(),
                        getString(R.string.ATTIVAZIONE_ANNULLATA_DESCRIZIONE)));
                break;
            case TECHNICAL_ERROR:
                binding.resultTitle.setText(R.string.ERRORE_TECNICO_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources()
                        .getColor(R.color.errorColor));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(),
                        getString(R.string.ERRORE_TECNICO_DESCRIZIONE)));
                break;
            case VERIFY_OTP_FINISHED_ATTEMPTS:
                binding.resultTitle.setText(R.string.CODICE_ERRATO_ACCOUNT_BLOCCATO_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources()
                        .getColor(R.color.errorColor));
                StringHelper.setTextFromResource(R.string.CODICE_ERRATO_ACCOUNT_BLOCCATO_DESCRIZIONE,
                        getContext(), binding.resultTextOne);
                break;
            case ACCOUNT_BLOCKED: {
                binding.resultTitle.setText(R.string.ACCOUNT_BLOCCATO_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources()
                        .getColor(R.color.errorColor));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(),
                        getString(R.string.ACCOUNT_BLOCCATO_DESCRIZIONE)));
                break;
            }
        }

        // The flag is captured here, so changing the arguments after the view is built has no
        // effect on this button.
        binding.backButton.setOnClickListener(new ActivityClickListener(this, finishActivity));

        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // no frame style
        setStyle(2, R.style.FullScreenDialog);
        // With cancelling off, back presses and outside touches do not close the dialog, so the
        // back button is the way out.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }
}
