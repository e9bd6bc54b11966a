package app.enrollment.welcome;

import android.os.Bundle;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerResultFragment;

/**
 * Moves from the scanner result screen to phone selection with an empty bundle.
 */
public final class ScannerResultNextClickListener implements View.OnClickListener {
    public final LorvoDexScannerResultFragment fragment;

    public ScannerResultNextClickListener(LorvoDexScannerResultFragment scannerResultFragment) {
        this.fragment = scannerResultFragment;
    }

    @Override
    public final void onClick(View view) {
        c.l.b.m_2 fragment = this.fragment;
        int unused = LorvoDexScannerResultFragment.DEFAULT_FLAG;
        // EXIT is called on both the normal and the throwing path, so every ENTER is paired.
        Callback.onClick_ENTER(view);
        try {
            c.i.b.f_2.u(fragment.t0()).f(R.id.action_EnrollmentScannerResult_to_enrollmentPhoneSelectionFragment, new Bundle(), null);
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
