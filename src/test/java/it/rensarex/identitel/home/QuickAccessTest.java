/*
 * Covers the quick-access step that follows PIN setup and the quick-access switch in settings,
 * reading and setting the biometric flag through the OtpRepository singleton. offer() opens
 * SecurityActivity and navigates straight to the offer fragment, and the tests press confirm or
 * skip and then check the flag, the dialog text and the next activity. settingsSwitch() reaches
 * the same fragment from the settings list. There, switching on goes through the PIN sheet, and
 * switching off asks first once a 3DS record exists in the database. Idling the main looper after
 * clicks lets posted navigation and dialogs run before the assertions.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.auth.pin.MessageDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.enrolled.EnrolledActivity;
import it.rensarex.identitel.menu.SettingsActivity;
import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import it.rensarex.identitel.security.SecurityActivity;
import it.rensarex.nexi.database.CryptEntity;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the quick-access offer after the PIN is set turns the biometric flag on or off and moves on. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessTest {
    /**
     * The Robolectric application of the running test; every repository and string lookup in these
     * tests goes through it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** The PIN screen hands over to the quick-access offer, as SetPinFragment does on a device with biometrics. */
    SecurityActivity offer() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // Navigating by action id reproduces the hand-over without entering a PIN. The Navigation
        // library only accepts the action while setPinFragment is the current destination.
        host.getNavController().navigate(R.id.action_setPinFragment_to_quickAccessSettingFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles first so a dialog posted by the click exists, then casts the most recent one; any
     * dialog of another type would fail the cast.
     */
    static MessageDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmTurnsBiometricsOnAndContinuesTheActivation() {
        SecurityActivity activity = offer();
        activity.findViewById(R.id.next_button).performClick();
        MessageDialog done = dialog();
        assertEquals(app.getString(R.string.quick_access_correct_text), done.message);
        // The flag and the started activity are checked only after dismissal, because activation
        // is expected to continue once the success dialog closes.
        done.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OtpRepository.getInstance(app).isBiometricEnabled());
        assertEquals(EnrolledActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipTurnsBiometricsOffAndContinues() {
        // Starting from true makes the assertFalse below prove that skip clears the flag, not that
        // it was never set.
        OtpRepository.getInstance(app).setBiometricEnabled(true);
        SecurityActivity activity = offer();
        activity.findViewById(R.id.skip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OtpRepository.getInstance(app).isBiometricEnabled());
        assertEquals(EnrolledActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutEnrolledBiometricsTheOfferOnlyTellsSo() {
        // the device has biometric hardware but nothing enrolled (the shadow answers this type as the status)
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        SecurityActivity activity = offer();
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(app.getString(R.string.ALERT_ACCESSO_VELOCE_NON_IMPOSTATO), dialog().message);
        assertFalse(OtpRepository.getInstance(app).isBiometricEnabled());
        // The activity is not finishing, so the user stays on the offer instead of moving on to
        // EnrolledActivity.
        assertFalse(activity.isFinishing());
    }

    /** The quick-access switch of the settings' quick-access section. */
    static SwitchCompat settingsSwitch() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView sections = settings.findViewById(R.id.recyclerView);
        // Measuring and laying out the RecyclerView creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 4000);
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();   // ACCESSO_VELOCE
        HomeScreen.idle();
        NavHostFragment host = (NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Confirms that row 1 led to the quick-access screen before the switch is looked up among
        // the activity's views.
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof QuickAccessSettingFragment);
        return settings.findViewById(R.id.switch_quick_access);
    }

    @Test
    public void settingsSwitchShowsTheFlagAndTurnsItOff() {
        HomeScreen.onlyToken("ab123");
        OtpRepository.getInstance(app).setBiometricEnabled(true);
        SwitchCompat quickAccess = settingsSwitch();
        // The switch mirrors the flag stored just above.
        assertTrue(quickAccess.isChecked());
        quickAccess.performClick();   // no 3DS enrolment relies on it: off at once
        HomeScreen.idle();
        assertFalse(quickAccess.isChecked());
        assertFalse(OtpRepository.getInstance(app).isBiometricEnabled());
    }

    @Test
    public void settingsSwitchOnWantsThePinAndOffAsksFirstWhenA3dsEnrolmentReliesOnIt() {
        HomeScreen.onlyToken("ab123");
        SwitchCompat quickAccess = settingsSwitch();
        assertFalse(quickAccess.isChecked());
        quickAccess.performClick();
        // Turning the switch on requires the token's PIN, and only after it is entered do the
        // switch and the flag read true.
        HomeScreen.enterPin("ab123");
        assertTrue(quickAccess.isChecked());
        assertTrue(OtpRepository.getInstance(app).isBiometricEnabled());

        // a 3DS enrolment keeps its secrets in the database: turning off asks first, and cancelling keeps it on
        ((MyApplication) app).database.cryptDao().saveCryptEntity(new CryptEntity(CryptEntity.UID_DEVICE_ID, "00", "00")).subscribeOn(Schedulers.io()).blockingAwait();
        quickAccess.performClick();
        MessageDialog confirm = dialog();
        assertEquals(app.getString(R.string.POPUP_RIMUOVI_ABILITAZIONE), confirm.message);
        confirm.findViewById(R.id.button2_horizontal).performClick();   // cancel
        HomeScreen.idle();
        assertTrue(quickAccess.isChecked());
        assertTrue(OtpRepository.getInstance(app).isBiometricEnabled());
    }

    /**
     * Runs after every test, including the ones that never call onlyToken.
     */
    @After public void down() { HomeScreen.forget(); }
}
