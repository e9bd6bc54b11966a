/*
 * Scanner result listener for the OTP-payments screen. It pairs the received OTP code with the
 * OtpSignFragment's current otpTitle, rejects a null in either, and passes both as OtpCode and
 * OtpTitle Bundle arguments to the generated-OTP destination. It has the same shape as
 * OtpFlowNavigator and differs only in its fragment source and navigation action.
 */
package app.homepage.section;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.scrignosa.R;

import app.ui.BaseScannerFragment;

import androidx.navigation.Navigation;

import it.rensarex.identitel.homepage.section.OtpSignFragment;

import java.util.HashMap;

public final class OtpPaymentNavigator implements BaseScannerFragment.ResultListener {
    public final OtpSignFragment fragment;
    public final View view;

    public OtpPaymentNavigator(OtpSignFragment otpSignFragment, View view) {
        this.fragment = otpSignFragment;
        this.view = view;
    }

    @Override // app.ui.BaseScannerFragment.ResultListener
    public final void onResult(String str) {
        OtpSignFragment fragment = this.fragment;
        View view = this.view;
        // otpTitle is read at result time, so it must already be set on the fragment when the scan
        // completes.
        String title = fragment.otpTitle;
        HashMap hashMap = new HashMap();
        // The checks run before the NavController lookup, so invalid input fails without changing
        // the back stack.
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
        // These containsKey tests always pass after the non-null checks, so the Bundle always
        // carries both strings.
        if (hashMap.containsKey("OtpCode")) {
            bundle.putString("OtpCode", (String) hashMap.get("OtpCode"));
        }
        if (hashMap.containsKey("OtpTitle")) {
            bundle.putString("OtpTitle", (String) hashMap.get("OtpTitle"));
        }
        controller.navigate(R.id.action_otpPaymentsFragment_to_generatedOtpFragment, bundle, null);
    }
}
