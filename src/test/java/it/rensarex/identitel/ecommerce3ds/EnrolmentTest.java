package it.rensarex.identitel.ecommerce3ds;

import static it.rensarex.identitel.ecommerce3ds.EnrolmentChecksTest.biometrics;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentChecksTest.open;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentChecksTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import it.rensarex.identitel.RensaRexEditText;

import androidx.biometric.Touch;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;

import com.scrignosa.R;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;

import it.rensarex.identitel.Activated;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexCodeVerifyFragment;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerFragment;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerResultFragment;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexSuccessFragment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Job 22: the device is enrolled for online card payments, from the enrolment QR to its OTP account confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, FirebaseToken.class, NetworkTime.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging", "com.instacart.library.truetime"})
public class EnrolmentTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws ReflectiveOperationException {
        freshApp();
    }

    /**
     * A fresh token store, WorkManager and view-model factory for this test's application: all three outlive it (the
     * factory would hand the view models an earlier test's application, with that one's databases and OTP accounts).
     */
    public static void freshApp() throws ReflectiveOperationException {
        OtpRepository.instance = null;
        Field[] singletons = {WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance")};
        for (Field field : singletons) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void qrPhoneAndSmsCodeEnrolTheDevice() {
        StandInServer server = StandInServer.start();
        StandInServer.Enrolment enrolment = enrolment(server);
        LorvoDexActivity activity = codeScreen(server, enrolment);
        assertEquals(enrolment.transactionId, ((LorvoDexCodeVerifyFragment) shown(activity)).transactionId);
        assertEquals("+39 3** *** **12", enrolment.antiFraud.get("phoneNumber").getAsString());

        enrol(activity, enrolment.otp);
        assertTrue(enrolment.finalized && enrolment.device.get("biometry_enable").getAsBoolean());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The SMS code typed on the code screen and confirmed with the fingerprint, up to the success page. */
    static void enrol(LorvoDexActivity activity, String code) {
        ((RensaRexEditText) activity.findViewById(R.id.edit_text)).setText(code);
        activity.findViewById(R.id.next_button).performClick();
        idle();
        Touch.sensor(activity);
        waitFor(() -> shown(activity) instanceof LorvoDexSuccessFragment);
    }

    /** A device enrolled for online card payments (the whole enrolment, its success page reached). */
    static StandInServer.Enrolment enrolled(StandInServer server) {
        StandInServer.Enrolment enrolment = enrolment(server);
        enrol(codeScreen(server, enrolment), enrolment.otp);
        return enrolment;
    }

    /** The SMS code: blank is refused on the spot, a wrong one is told as such, the next wrong one as the last try, the third ends the enrolment. */
    @Test
    public void smsCodeErrors() {
        StandInServer server = StandInServer.start();
        StandInServer.Enrolment enrolment = enrolment(server);
        LorvoDexActivity activity = codeScreen(server, enrolment);
        RensaRexEditText code = activity.findViewById(R.id.edit_text);
        String[][] cases = {{"", "ERRORE_CAMPO_PIN_VUOTO"}, {"000000", "CODICE_ERRATO"}, {"000001", "CODICE_ERRATO_ULTIMO_TENTATIVO"}};
        for (String[] c : cases) {
            code.setText(c[0]);
            activity.findViewById(R.id.next_button).performClick();
            idle();
            if (!c[0].isEmpty()) Touch.sensor(activity);
            String expected = app.getString(app.getResources().getIdentifier(c[1], "string", app.getPackageName()));
            waitFor(() -> expected.equals(((TextView) code.findViewById(R.id.error_text)).getText().toString()));
        }
        code.setText("000002");
        activity.findViewById(R.id.next_button).performClick();
        idle();
        Touch.sensor(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txv_esito_titolo) != null);
        assertEquals(app.getString(R.string.CODICE_ERRATO_ACCOUNT_BLOCCATO_TITOLO), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txv_esito_titolo)).getText().toString());
    }

    /** The 3DS enrolment from its welcome screen to the SMS code screen: QR scanned, the one phone confirmed. */
    public static LorvoDexActivity codeScreen(StandInServer server, StandInServer.Enrolment enrolment) {
        Context app = RuntimeEnvironment.getApplication();
        DeviceKeyStore.install();
        OtpRepository.getInstance(app).setBiometricEnabled(true);
        biometrics(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        LorvoDexActivity activity = open();
        activity.findViewById(R.id.button_next).performClick();
        waitFor(() -> shown(activity) instanceof LorvoDexScannerFragment);
        ((LorvoDexScannerFragment) shown(activity)).onQRCodeRead(server.enrolmentQr(enrolment), null);
        waitFor(() -> shown(activity) instanceof LorvoDexScannerResultFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_button).getVisibility());   // the QR's success page
        activity.findViewById(R.id.next_button).performClick();
        waitFor(() -> shown(activity) instanceof LorvoDexPhoneSelectionFragment);
        activity.findViewById(R.id.next_button).performClick();
        waitFor(() -> shown(activity) instanceof LorvoDexCodeVerifyFragment);
        return activity;
    }

    /** The bank's 3DS enrolment for a token activated here, naming the token and its user as the app holds them. */
    public static StandInServer.Enrolment enrolment(StandInServer server) {
        Activated.token("ab123");
        List<AccountRecord> tokens = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).listInstances();
        AccountRecord token = tokens.get(tokens.size() - 1);
        return server.seed3dsEnrolment(token.instanceId, token.token);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
