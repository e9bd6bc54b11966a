/*
 * Result listener that turns a generated OTP into navigation. It puts the code under "OtpCode" and
 * the CODICE_OTP_TITOLO text under "OtpTitle" in a Bundle, then follows the
 * home-page-to-generated-OTP action with it.
 */
package app.homepage.section;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.scrignosa.R;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.homepage.section.HomePageFragment;

import java.util.HashMap;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

public final class ShowGeneratedOtpCallback implements BaseScannerFragment.ResultListener {

    public final HomePageFragment fragment;
    public final View view;

    public ShowGeneratedOtpCallback(HomePageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override // app.ui.BaseScannerFragment.ResultListener
    public final void onResult(String str) {
        Fragment fragment = this.fragment;
        View view = this.view;
        String title = fragment.getString(R.string.CODICE_OTP_TITOLO);
        HashMap map = new HashMap<>();
        // A null result is rejected with IllegalArgumentException, so nothing is navigated and the
        // controller is never looked up.
        if (str == null) {
            throw new IllegalArgumentException("Argument \"OtpCode\" is marked as non-null but was passed a null value.");
        }
        map.put("OtpCode", str);
        if (title == null) {
            throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
        }
        map.put("OtpTitle", title);
        // The NavController is looked up from the view given at construction. If that view has
        // none, Navigation throws IllegalStateException.
        NavController controller = Navigation.findNavController(view);
        Bundle bundle = new Bundle();
        // The unconditional puts above make these checks always true. A result "730155" therefore
        // reaches the destination as OtpCode "730155" next to the title.
        if (map.containsKey("OtpCode")) {
            bundle.putString("OtpCode", (String) map.get("OtpCode"));
        }
        if (map.containsKey("OtpTitle")) {
            bundle.putString("OtpTitle", (String) map.get("OtpTitle"));
        }
        // Passing null NavOptions keeps the options defined on the action itself.
        controller.navigate(R.id.action_homePageFragment_to_generatedOtpFragment, bundle, null);
    }
}
