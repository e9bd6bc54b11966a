/*
 * Scanner result listener for the OTP-flows screen. It takes the scanned OTP code and the title
 * stored on the OtpPlusCellListener's fragment, requires both to be non-null, copies them into a
 * Bundle and navigates to the generated-OTP screen. The Bundle keys match the ones
 * GeneratedOtpFragmentArgs looks up.
 */
package app.homepage.section;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.scrignosa.R;

import app.ui.BaseScannerFragment;

import androidx.navigation.Navigation;

import java.util.HashMap;

public final class OtpFlowNavigator implements BaseScannerFragment.ResultListener {
    public final OtpPlusCellListener listener;
    public final View view;

    public OtpFlowNavigator(OtpPlusCellListener otpPlusCellListener, View view) {
        this.listener = otpPlusCellListener;
        this.view = view;
    }

    @Override // app.ui.BaseScannerFragment.ResultListener
    public final void onResult(String str) {
        OtpPlusCellListener listener = this.listener;
        View view = this.view;
        // The title is read when the result arrives, not when the navigator is built, so later
        // changes to otpTitle are picked up.
        String title = listener.fragment.otpTitle;
        HashMap hashMap = new HashMap();
        // A null code or title throws IllegalArgumentException before any navigation happens, so
        // the destination always receives both strings.
        if (str == null) {
            throw new IllegalArgumentException("Argument \"OtpCode\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("OtpCode", str);
        if (title == null) {
            throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("OtpTitle", title);
        NavController controller = Navigation.findNavController(view);
        Bundle bundle = new Bundle();
        // Both keys are guaranteed present after the checks above, so both are always copied into
        // the Bundle.
        if (hashMap.containsKey("OtpCode")) {
            bundle.putString("OtpCode", (String) hashMap.get("OtpCode"));
        }
        if (hashMap.containsKey("OtpTitle")) {
            bundle.putString("OtpTitle", (String) hashMap.get("OtpTitle"));
        }
        controller.navigate(R.id.action_otpFlowsFragment_to_generatedOtpFragment, bundle, null);
    }
}
