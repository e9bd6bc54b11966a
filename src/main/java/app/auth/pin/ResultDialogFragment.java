/*
 * Full-screen, non-cancelable dialog that shows the outcome of a push authorization. The outcome
 * is a TransactionState passed in the arguments Bundle. onCreateView reads it back, falls back to
 * GENERIC_ERROR when it is missing or unreadable, and fills the title, icon and texts by the
 * state's ordinal. Closing, from the back button or from onPause, goes through dismissDialog,
 * which either notifies the DismissListener or finishes the host activity; the dismissed flag
 * keeps this from happening twice.
 */
package app.auth.pin;

import app.util.text.StringHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scrignosa.R;

import app.binding.ResultScreenBinding;
import it.rensarex.identitel.push.model.TransactionState;
import androidx.fragment.app.DialogFragment;

public class ResultDialogFragment extends DialogFragment {
    /**
     * Optional and set from outside. When null, closing finishes the host activity instead.
     */
    public DismissListener listener;
    /**
     * Only valid from onCreateView on; the switch and showCancelledState write through it.
     */
    public ResultScreenBinding binding;
    /**
     * Set by dismissDialog so that a later onPause does not close the screen a second time.
     */
    public boolean dismissed = false;

    /**
     * The framework recreates fragments through this constructor and restores the arguments
     * Bundle, so a state passed to the other constructor survives recreation.
     */
    public ResultDialogFragment() {
    }

    /**
     * The state travels in the Bundle under "state", and onCreateView reads it back with that same key.
     */
    public ResultDialogFragment(TransactionState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        setArguments(args);
    }

    /**
     * Lets the host decide what closing means; dismissDialog calls onDismiss instead of finishing
     * the activity.
     */
    public interface DismissListener {
        public void onDismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style and cancelable flag are set before super builds the dialog. With cancelable
        // off, back presses and outside touches do nothing, which leaves the back button and
        // onPause as the only ways out.
        setStyle(2, R.style.FullScreenDialog);
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_dialog_esito_autorizzazione, container, false);

        binding = ResultScreenBinding.bind(v);

        // The back button closes through dismissDialog, the same path onPause uses.
        binding.backButton.setOnClickListener(new DismissClickListener2(this));

        // Both toolbar buttons keep their space because they are made INVISIBLE rather than GONE.
        binding.toolbar.rightButton.setVisibility(View.INVISIBLE);
        binding.toolbar.leftButton.setVisibility(View.INVISIBLE);

        // This default is used when there are no arguments, no stored state, or a value of another
        // type. The ClassCastException in that last case is caught and only printed.
        TransactionState state = TransactionState.GENERIC_ERROR;
        Bundle args = getArguments();
        if (args != null) {
            try {
                TransactionState stored = (TransactionState) args.getSerializable("state");
                if (stored != null) {
                    state = stored;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cases follow the ordinal of TransactionState
        switch (state.ordinal()) {
            case 3:
            case 5:
                showCancelledState();
                break;
            case 1:
                binding.resultTitle.setText(R.string.ESITO_PUSH_OPERAZIONE_GIA_AUTORIZZATA);
                binding.iconResultText.setVisibility(View.GONE);
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_OPERAZIONE_GIA_AUTORIZZATA_TEXT_1)));
                binding.resultTextTwo.setVisibility(View.GONE);
                break;
            case 4:
                binding.resultTitle.setText(R.string.ESITO_PUSH_ANNULLAMENTO_NON_POSSIBILE);
                binding.iconResultText.setVisibility(View.GONE);
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_ANNULLAMENTO_NON_POSSIBILE_TEXT_1)));
                binding.resultTextTwo.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_ANNULLAMENTO_NON_POSSIBILE_TEXT_2)));
                break;
            // Cases 6 and 7 share the title, icon and first text. Case 6 also fills the second
            // text, while case 7 hides it.
            case 6:
                binding.resultTitle.setText(R.string.ESITO_PUSH_ERRORE_GENERICO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.errorColor));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_ERRORE_GENERICO_TEXT_1)));
                binding.resultTextTwo.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_ERRORE_GENERICO_TEXT_2)));
                break;
            case 7:
                binding.resultTitle.setText(R.string.ESITO_PUSH_ERRORE_GENERICO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.errorColor));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_ERRORE_GENERICO_TEXT_1)));
                binding.resultTextTwo.setVisibility(View.GONE);
                break;
            // Cases 10, 9, 12 and 8 set only the first text and leave resultTextTwo as the layout
            // defines it.
            case 10:
                binding.resultTitle.setText(R.string.RICONOSCIMENTO_BIO_DISATTIVATO_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.errorColor));
                StringHelper.setTextFromResource(R.string.RICONOSCIMENTO_BIO_DISATTIVATO_DESCRIZIONE, getContext(), binding.resultTextOne);
                break;
                case 12:
                binding.resultTitle.setText(R.string.ERRORE_PUSH_NON_DISPONIBILE_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.errorColor));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ERRORE_PUSH_NON_DISPONIBILE_DESCRIZIONE)));
                break;
            // Success with no texts: both text views are hidden, so only the title and the check
            // icon remain.
            case 0:
                binding.resultTitle.setText(R.string.ESITO_PUSH_OPERAZIONE_AUTORIZZATA);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.check_success_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.bg_validate_color));
                binding.resultTextOne.setVisibility(View.GONE);
                binding.resultTextTwo.setVisibility(View.GONE);
                break;
            case 9:
                binding.resultTitle.setText(R.string.AUTORIZZAZIONE_ANNULLATA_NEXI_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.cross_error_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.errorColor));
                StringHelper.setTextFromResource(R.string.AUTORIZZAZIONE_ANNULLATA_NEXI_DESCRIZIONE, getContext(), binding.resultTextOne);
                break;
            case 8:
                binding.resultTitle.setText(R.string.OPERAZIONE_AUTORIZZATA_CORRETTAMENTE_TITOLO);
                binding.iconResultText.setVisibility(View.VISIBLE);
                binding.iconResultText.setText(R.string.check_success_icon);
                binding.iconResultText.setTextColor(getResources().getColor(R.color.bg_validate_color));
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.OPERAZIONE_AUTORIZZATA_CORRETTAMENTE_DESCRIZIONE)));
                break;
            case 2:
                binding.resultTitle.setText(R.string.ESITO_PUSH_OPERAZIONE_MANUALE);
                binding.iconResultText.setVisibility(View.GONE);
                binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_OPERAZIONE_MANUALE_TEXT_1)));
                binding.resultTextTwo.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_OPERAZIONE_MANUALE_TEXT_2)));
                break;
            default:
                break;
        }

        return v;
    }

    /**
     * Used by ordinals 3 and 5 and leaves resultTextTwo untouched. It needs binding, so it works
     * only after onCreateView.
     */
    public final void showCancelledState() {
        binding.resultTitle.setText(R.string.ESITO_PUSH_OPERAZIONE_ANNULLATA);
        binding.iconResultText.setVisibility(View.VISIBLE);
        binding.iconResultText.setText(R.string.cross_error_icon);
        binding.iconResultText.setTextColor(getResources().getColor(R.color.errorColor));
        binding.resultTextOne.setText(app.connection.AppUtils.parseStyledText(getContext(), getString(R.string.ESITO_PUSH_OPERAZIONE_ANNULLATA_TEXT)));
    }

    /**
     * The dismissed flag is set before notifying, so onPause will not run this again. Finishing the
     * activity is skipped when i() returns null.
     */
    public final void dismissDialog() {
        dismissed = true;
        // With a listener present, the fragment neither finishes the activity nor dismisses
        // itself; that is left to the listener.
        if (listener != null) {
            listener.onDismiss();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any pause, such as the app going to the background, closes the result once; later pauses
        // find the flag already set.
        if (!dismissed) {
            dismissDialog();
        }
    }
}
