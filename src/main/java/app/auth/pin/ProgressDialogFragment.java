/*
 * Shows a progress overlay as a dialog fragment that cannot be cancelled. onCreate sets the style,
 * and onCreateDialog drops the title, blocks cancelling and paints the overlay colour.
 * onCreateView inflates the progress layout, and onStart sizes the window once it exists.
 */
package app.auth.pin;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scrignosa.R;
import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no frame style
        setStyle(2, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_progress_dialog, container, false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because the dialog exists by then, and the null checks
        // cover a fragment that has no dialog.
        final Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // requestFeature must come before content is set on the window, so it stays here
            // rather than in onCreateView or onStart.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            // setCancelable on the fragment also blocks the back key, while the dialog call above
            // covers outside touches.
            setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources()
                    .getColor(R.color.overlay)));
        }
        return dialog;
    }
}
