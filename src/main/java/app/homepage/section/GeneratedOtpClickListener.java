/*
 * Click handler on the generated-OTP screen that pops the back stack to homePageFragment and keeps
 * that destination, since inclusive is false. The Dynatrace Callback enter and exit calls bracket
 * the work, and the finally block records the exit even if navigation throws.
 */
package app.homepage.section;

import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import androidx.navigation.Navigation;

import it.rensarex.identitel.homepage.section.GeneratedOtpFragment;

public final class GeneratedOtpClickListener implements View.OnClickListener {
    public final GeneratedOtpFragment fragment;

    public GeneratedOtpClickListener(GeneratedOtpFragment generatedOtpFragment) {
        this.fragment = generatedOtpFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            Navigation.findNavController(view).popBackStack(R.id.homePageFragment, false);
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
