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
    public void R(Bundle savedInstanceState) {
        super.R(savedInstanceState);
        // no frame style
        L0(2, 0);
    }

    @Nullable
    @Override
    public View U(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_progress_dialog, container, false);
        return v;
    }

    @Override
    public void j0() {
        // -1 is MATCH_PARENT, so the overlay covers the whole screen in both directions.
        super.j0();
        final Dialog dialog = this.Y0;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @NonNull
    @Override
    public Dialog I0(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.I0(savedInstanceState);
        if (dialog.getWindow() != null) {
            // requestFeature must come before content is set on the window, so it stays here
            // rather than in U or j0.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            K0(false);
            // The overlay colour fills the full-screen window behind the progress layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.A()
                    .getColor(R.color.overlay)));
        }
        return dialog;
    }
}
