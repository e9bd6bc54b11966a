/*
 * Checks the 3DS enrolment welcome screen when the device has no usable biometrics, and supplies
 * helpers that the other enrolment tests import statically. biometrics sets what the shadow
 * BiometricManager answers. open builds LorvoDexActivity with goToScanner false, so it starts at
 * the welcome screen, and drains the looper. shown returns the enrolment nav host's current
 * fragment, and dialogText reads a text view of the latest dialog.
 */
package it.rensarex.identitel.ecommerce3ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

/** Job 22's welcome screen: what it asks for before the enrolment QR. */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentChecksTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutBiometricsTheWelcomeAsksToSetThemUp() {
        biometrics(false);
        LorvoDexActivity activity = open();
        activity.findViewById(R.id.button_next).performClick();
        // The main looper is drained so that the dialog the click leads to is showing before it is
        // read.
        idle();
        assertEquals(app.getString(R.string.RICONOSCIMENTO_BIOMETRICO_NON_DISPONIBILE_DESCRIZIONE), dialogText(R.id.message));
    }

    /** The device's biometrics: enrolled and usable, or not. */
    static void biometrics(boolean ready) {
        ShadowBiometricManager shadow = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // true stands for enrolled, usable biometrics and false for none; the setting holds for
        // the whole test's application.
        shadow.setCanAuthenticate(ready);
    }

    static LorvoDexActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LorvoDexActivity.class).putExtra("goToScanner", false);
        LorvoDexActivity activity = Robolectric.buildActivity(LorvoDexActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static Fragment shown(LorvoDexActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_3ds_enrollment_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String dialogText(int id) {
        // Throws NullPointerException when no dialog has been shown, and ClassCastException if the
        // view isn't a TextView.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
