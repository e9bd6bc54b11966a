package app.core.ui.enrollment.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of the masked phone numbers offered for the 3DS enrolment code.
 */
public class PhoneSpinnerAdapter extends ArrayAdapter<String> {

    public PhoneSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
