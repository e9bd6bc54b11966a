package it.rensarex.identitel.ecommerce3ds;

import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.enrolled;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.biometric.Touch;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;


import it.rensarex.identitel.Activated;
import it.rensarex.identitel.homepage.MainActivity;
import it.rensarex.identitel.menu.SettingsActivity;
import it.rensarex.identitel.menu.section.SettingsEsitoFullScreenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Jobs 23 and 24 on a device enrolled for online card payments: the home status card with "replace user", the removal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, FirebaseToken.class, NetworkTime.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging", "com.instacart.library.truetime"})
public class EnrolledDeviceTest {
    @Before
    public void fresh() throws ReflectiveOperationException {
        // Resets the singletons that would otherwise carry an earlier test's application into this
        // one.
        EnrolmentTest.freshApp();
    }

    @Test
    public void homeShowsTheEnabledDeviceAndReplacesItsUser() {
        StandInServer server = StandInServer.start();
        StandInServer.Enrolment enrolment = enrolled(server);
        Activated.token("ab123");   // a second token, whose user may take the enrolled one's place
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = home.findViewById(R.id.text_view_3ds_descrizione);
        // The card's text is filled in later, so the test waits for the enabled text instead of
        // reading it at once.
        waitFor(() -> home.getString(R.string.HOME_DISPOSITIVO_ABILITATO).equals(status.getText().toString()));
        View replace = home.findViewById(R.id.text_view_sostituisci_utenza);
        assertEquals(View.VISIBLE, replace.getVisibility());
        assertEquals(home.getString(R.string.SOSTITUISCI_UTENZA), ((TextView) replace).getText().toString());

        replace.performClick();
        // After the confirmation, the server's enrolment must be cleared and the enrolment
        // activity started with goToScanner true.
        confirm();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The peek inside the wait leaves the intent queued; getNextStartedActivity takes it here.
        Intent enrolment3ds = shadowOf(home).getNextStartedActivity();
        assertEquals(LorvoDexActivity.class.getName(), enrolment3ds.getComponent().getClassName());
        assertTrue(enrolment3ds.getBooleanExtra("goToScanner", false));
        assertFalse(enrolment.deviceEnrolled);
    }

    /** A token whose user the device isn't enrolled for yet: the card offers the enrolment. */
    @Test
    public void homeOffersTheEnrolmentBeforeOne() {
        StandInServer.start();
        Activated.token("ab123");
        EnrolmentChecksTest.biometrics(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = home.findViewById(R.id.text_view_3ds_titolo);
        waitFor(() -> home.getString(R.string.HOME_DISPOSITIVO_DA_ABILITARE_TITOLO).equals(title.getText().toString()));
    }

    /** Removal from settings: refused while the server doesn't know the device (and said so), then done. */
    @Test
    public void settingsRemoveTheEnrolment() {
        StandInServer server = StandInServer.start();
        StandInServer.Enrolment enrolment = enrolled(server);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Marking the device unknown to the server before the first removal makes that removal end
        // on the generic error title. Marking it known again lets the second removal succeed and
        // clear the flag.
        enrolment.deviceEnrolled = false;
        assertEquals(settings.getString(R.string.ERRORE), removal(settings));
        enrolment.deviceEnrolled = true;
        assertEquals(settings.getString(R.string.ESITO_CANCELLAZIONE_3DS_TITOLO), removal(settings));
        assertFalse(enrolment.deviceEnrolled);
    }

    /** The 3DS settings page's removal, confirmed and authorised: the title of its outcome page. */
    static String removal(SettingsActivity settings) {
        // Navigates from whatever settings fragment is current, so the helper can run twice on one
        // activity, as it does after an error outcome.
        NavHostFragment.findNavController(shown(settings)).navigate(R.id.lorvodexSettings);
        EnrolmentTest.idle();
        settings.findViewById(R.id.button_elimina).performClick();
        confirm();
        // After the dialog, the removal waits for a fingerprint, which Touch.sensor simulates on
        // the activity.
        Touch.sensor(settings);
        waitFor(() -> shown(settings) instanceof SettingsEsitoFullScreenFragment);
        return ((TextView) shown(settings).requireView().findViewById(R.id.txv_esito_titolo)).getText().toString();
    }

    /** Confirms the dialog on top. */
    static void confirm() {
        // getLatestDialog is the most recently shown dialog; a NullPointerException follows if
        // none has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1_horizontal).performClick();
        EnrolmentTest.idle();
    }

    static Fragment shown(FragmentActivity activity) {
        // Returns null while the host has no primary navigation fragment, which the callers'
        // instanceof checks inside waitFor tolerate.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
