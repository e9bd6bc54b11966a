/*
 * Keeps the phone-selection fragment's selectedPhone in step with an AdapterView. Selecting an
 * item stores the phone string at that position, and clearing the selection sets the field to
 * null. InitEnrollmentConsumer later reads selectedPhone into AntiFraudParams.
 */
package app.enrollment.welcome;

import android.view.View;
import android.widget.AdapterView;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;

import java.util.List;

public class PhoneSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LorvoDexPhoneSelectionFragment fragment;
    public final List phones;

    public PhoneSelectionListener(LorvoDexPhoneSelectionFragment phoneSelectionFragment, List list) {
        this.fragment = phoneSelectionFragment;
        this.phones = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        LorvoDexPhoneSelectionFragment phoneSelectionFragment = this.fragment;
        List list = this.phones;
        Callback.onItemSelected_ENTER(view, i);
        try {
            // The position indexes the list given to the constructor, so that list must follow the
            // adapter's item order. An out-of-range position throws, and the exit hook still runs
            // before the exception is rethrown.
            phoneSelectionFragment.selectedPhone = (String) list.get(i);
            Callback.onItemSelected_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onItemSelected_EXIT();
            throw e;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        this.fragment.selectedPhone = null;
    }
}
