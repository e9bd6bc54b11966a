package app.auth.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ResultBinding;

import com.scrignosa.R;
import io.reactivex.subjects.CompletableSubject;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet dialog containing buttons to interact with the biometry and fallback to pin authentication.
 */
public class BiometryBottomSheet extends BottomSheetDialogFragment {

    public CompletableSubject emitter;
    public ResultBinding binding;

    /** The fragment manager's constructor when it recreates the sheet; onCreate then closes it. */
    public BiometryBottomSheet() {
    }

    public BiometryBottomSheet(CompletableSubject emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.BiometryBottomSheetTheme);
        // Recreated after a rotation or a restore: the flow that waited on its emitter is gone.
        if (emitter == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached to the parent here. The root must be a LinearLayout, or the cast below
        // fails.
        View view = layoutInflater.inflate(R.layout.biometry_bottom_sheet_layout, viewGroup, false);
        // missingId always holds the view being looked up, so the error names the first absent
        // one. The order is cancel, reactivate, use pin, subtitle, title.
        int missingId = R.id.text_view_cancel;
        TextView cancelView = (TextView) view.findViewById(R.id.text_view_cancel);
        if (cancelView != null) {
            missingId = R.id.text_view_reactivate_biometry;
            TextView reactivateView = (TextView) view.findViewById(R.id.text_view_reactivate_biometry);
            if (reactivateView != null) {
                missingId = R.id.text_view_use_pin;
                TextView usePinView = (TextView) view.findViewById(R.id.text_view_use_pin);
                if (usePinView != null) {
                    missingId = R.id.txtDialogSubTitle;
                    TextView subtitleView = (TextView) view.findViewById(R.id.txtDialogSubTitle);
                    if (subtitleView != null) {
                        missingId = R.id.txtDialogTitle;
                        TextView titleView = (TextView) view.findViewById(R.id.txtDialogTitle);
                        if (titleView != null) {
                            LinearLayout layout = (LinearLayout) view;
                            binding = new ResultBinding(layout, cancelView, reactivateView, usePinView, subtitleView, titleView);
                            return layout;
                        }
                    }
                }
            }
        }
        // For example, a missing title gives "Missing required view with ID: " followed by the
        // full resource name of txtDialogTitle.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // footer reports an error, message completes the flow and title cancels it. Every click
        // also calls the host's dismiss().
        binding.footer.setOnClickListener(new ErrorClickListener(this));
        binding.message.setOnClickListener(new CompleteClickListener(this));
        binding.title.setOnClickListener(new CancelClickListener(this));
    }
}
