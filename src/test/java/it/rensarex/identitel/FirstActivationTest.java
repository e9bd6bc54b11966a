package it.rensarex.identitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.karumi.dexter.DexterActivity;
import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.UserRegistrar;
import app.auth.pin.MessageDialog;

import io.reactivex.Observable;

import it.rensarex.identitel.activation.ActivationActivity;
import it.rensarex.identitel.activation.section.ActivationLicenseFragment;
import it.rensarex.identitel.activation.section.SecondScannerFragment;
import it.rensarex.identitel.security.SecurityActivity;
import it.rensarex.identitel.security.section.QuickAccessFragment;
import it.rensarex.identitel.security.section.RequestPinFragment;
import it.rensarex.identitel.security.section.SetPinFragment;
import it.rensarex.identitel.welcome.WelcomeActivity;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.identitel.welcome.section.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Jobs 2-6: terms, first QR (online and local), second QR, set PIN, confirm the PIN of a further token. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivationTest {
    /**
     * Robolectric creates a new application per test, so this context and the store built on it
     * are fresh in each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Drops any RegistrationManager left over from an earlier test, so getInstance below
        // builds a new one bound to this test's application.
        RegistrationManager.clearInstance();
        OtpRepository.instance = null;   // each test's app has its own store
        // The emulated device reports a camera feature; the scanning flows in these tests run with
        // it present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @Test
    public void termsAreAskedOnceThenTheWelcomeScreenOpens() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the tasks the activity posted during setup, such as navigation to its first
        // fragment, before the button is looked up.
        idle();
        welcome.findViewById(R.id.button_confirm).performClick();
        idle();
        assertTrue(shown(welcome, R.id.nav_host_fragment) instanceof WelcomeFragment);
        // getBoolean returns an object, so comparing it with Boolean.TRUE also fails if the flag
        // was never written and comes back null.
        assertEquals(Boolean.TRUE, OtpRepository.getInstance(app).app.getBoolean("eula2"));

        // The store is not reset between the two launches, so the saved flag makes this second
        // launch skip the terms and open the welcome fragment directly.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        assertTrue(shown(again, R.id.nav_host_fragment) instanceof WelcomeFragment);
    }

    @Test
    public void onlineQrExchangesKeysWithTheBankAndOpensThePinScreen() {
        StandInServer.User user = server.seedUser("mrossi", "Segreto1");
        WelcomeActivity welcome = scannerShown();
        ((FirstScannerFragment) shown(welcome, R.id.nav_host_fragment)).onQRCodeRead(server.activationQr(user), null);

        // started polls until the scanner's background key exchange ends and the next screen is
        // launched.
        assertEquals(SecurityActivity.class.getName(), started(welcome).getComponent().getClassName());
        RegistrationManager manager = RegistrationManager.getInstance(app);
        // An online QR leaves the manager flagged with hasOlPrefix, and the fields below must
        // match what the server recorded for the pending instance.
        assertTrue(manager.hasOlPrefix);
        assertEquals(user.pending().idTokenIstanza, manager.getRegistrationId());
        assertEquals(manager.accountToken, user.pending().deviceCode);
        assertEquals(manager.activationMessage, user.activation.get("message2"));
    }

    @Test
    public void localQrShowsTheDeviceCodeAndTheVerificationQrOpensThePinScreen() {
        StandInServer.User user = server.seedUser("lbianchi", "Segreto2");
        ActivationActivity activation = licenceScreen(user);
        String deviceCode = RegistrationManager.getInstance(app).accountToken;
        String shownCode = ((TextView) activation.findViewById(R.id.text_activation_code)).getText().toString();
        // The screen shows the first twelve characters of the device code split by " - "
        // separators; removing the separators must give back exactly that prefix.
        assertEquals(deviceCode.substring(0, 12), shownCode.replace(" - ", ""));
        assertEquals(SecurityActivity.class.getName(), verificationScanned(activation, user).getComponent().getClassName());
    }

    /** A wrong licence password, a verification QR for another device code, a token already held: each shows its error and goes back. */
    @Test
    public void activationErrorsShowTheirMessageAndGoBack() {
        // The scan below sends a password different from the seeded one, so the server refuses the
        // credentials.
        StandInServer.User user = server.seedUser("fgialli", "Segreto5");
        WelcomeActivity welcome = scannerShown();
        ((FirstScannerFragment) shown(welcome, R.id.nav_host_fragment)).onQRCodeRead("OL|fgialli|Sbagliata", null);
        // Polls up to 200 times, about four seconds, because the refusal arrives from a background
        // server call.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof MessageDialog); i++) pause();
        assertEquals("credenziali errate", ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        assertTrue(shown(welcome, R.id.nav_host_fragment) instanceof WelcomeFragment);
        // The failed attempt must leave the seeded instance inactive.
        assertFalse(user.instances.get(0).active);

        // The failed online attempt left state in the manager, so it is cleared before the local
        // flow starts on the same user.
        RegistrationManager.clearInstance();
        ActivationActivity activation = licenceScreen(user);
        activation.findViewById(R.id.next_button).performClick();
        allowCamera(activation);
        ((SecondScannerFragment) shown(activation, R.id.nav_host_fragment)).onQRCodeRead(server.verificationQr(user, "000000000000"), null);
        idle();
        assertEquals(app.getString(R.string.QR_INQUADRA_ESITO_KO), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        assertTrue(shown(activation, R.id.nav_host_fragment) instanceof ActivationLicenseFragment);
        // No activity is started: the error keeps the user on the licence screen.
        assertEquals(null, shadowOf(activation).getNextStartedActivity());

        // a local QR whose token this device holds already
        String qr = server.localActivationQr(server.seedUser("rblu", "Segreto6"));
        RegistrationManager.clearInstance();
        RegistrationManager manager = RegistrationManager.getInstance(app);
        // Registers the local QR and activates it with a PIN directly, without the screens, so the
        // device already holds this token before the scan below.
        Activated.await(Observable.create(new UserRegistrar(manager, qr)).flatMap(code -> manager.activateAsync("ab123", app)));
        // Cleared again so the scan runs the welcome flow with a new manager rather than the one
        // that just activated the token.
        RegistrationManager.clearInstance();
        WelcomeActivity again = scannerShown();
        ((FirstScannerFragment) shown(again, R.id.nav_host_fragment)).onQRCodeRead(qr, null);
        for (int i = 0; i < 200 && !(shown(again, R.id.nav_host_fragment) instanceof WelcomeFragment); i++) pause();
        assertEquals(app.getString(R.string.ERRORE_SERIALE_GIA_REGISTRATO), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        // The duplicate scan adds nothing, so the store still holds the single token made above.
        assertEquals(1, OtpRepository.getInstance(app).getInstanceCount().intValue());
    }

    @Test
    public void aRejectedQrShowsTheQrErrorAndGoesBack() {
        WelcomeActivity welcome = scannerShown();
        ((FirstScannerFragment) shown(welcome, R.id.nav_host_fragment)).onQRCodeRead("not a token message", null);
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof MessageDialog); i++) pause();
        assertEquals(app.getString(R.string.QR_INQUADRA_ESITO_KO), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        assertTrue(shown(welcome, R.id.nav_host_fragment) instanceof WelcomeFragment);
    }

    /** The camera refused: its rationale is explained first, refused for good the app says so; the scanner never opens. */
    @Test
    public void aRefusedCameraKeepsTheWelcomeScreen() {
        // Sets the terms flag so the welcome fragment is shown without the terms step.
        OtpRepository.getInstance(app).app.putBoolean("eula2", true, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        // With the rationale flag set, Dexter first shows the app's own explanation dialog before
        // the system request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        welcome.findViewById(R.id.qrcode_button).performClick();
        idle();
        // Clicking scan launched Dexter's activity; it is built from that intent so its permission
        // flow actually runs.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        idle();
        MessageDialog rationale = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ALERT_REQUEST_PERMISSION_CAMERA), rationale.message);
        // The dialog lays out its buttons either vertically or horizontally; the visible one is
        // pressed.
        View close = rationale.findViewById(R.id.button2_vertical);
        (close != null && close.isShown() ? close : rationale.findViewById(R.id.button2_horizontal)).performClick();
        idle();
        // the system asks; the user refuses and says not to ask again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // A denial while the rationale flag is false is the case the permission library treats as
        // denied for good, so the app shows its camera-denied message rather than asking again.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(app.getString(R.string.ALERT_USO_FOTOCAMERA_NEGATO), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        // The scanner never opened, so the welcome fragment is still the one shown.
        assertTrue(shown(welcome, R.id.nav_host_fragment) instanceof WelcomeFragment);
    }

    @Test
    public void aNewPinActivatesTheTokenAtTheBank() {
        StandInServer.User user = server.seedUser("gverdi", "Segreto3");
        // Leaves a manager waiting for a PIN with no token stored yet, so the security screen
        // opens on SetPinFragment.
        Activated.exchangeKeys(user);
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        idle();
        SetPinFragment setPin = (SetPinFragment) shown(security, R.id.my_nav_host_fragment);
        setPin.binding.insertPin.setText("ab123");
        setPin.binding.confirmPin.setText("ab123");
        setPin.binding.nextButton.performClick();

        // Polls up to 500 times, about ten seconds, because activation and the signature check run
        // through server calls.
        for (int i = 0; i < 500 && !(shown(security, R.id.my_nav_host_fragment) instanceof QuickAccessFragment); i++) pause();
        assertTrue("quick access not offered", shown(security, R.id.my_nav_host_fragment) instanceof QuickAccessFragment);
        assertTrue(user.instances.get(0).active);
        // The PIN is stored in the app's store only after the bank activation succeeds.
        assertEquals("ab123", OtpRepository.getInstance(app).getPin());
        assertEquals(1, OtpRepository.getInstance(app).getInstanceCount().intValue());
    }

    @Test
    public void aFurtherTokenAsksForTheExistingPin() {
        // Stores a first active token with PIN ab123 and clears the manager, so the next
        // activation is for a further token.
        Activated.token("ab123");
        StandInServer.User user = server.seedUser("nneri", "Segreto4");
        Activated.exchangeKeys(user);
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        idle();
        // Because a PIN already exists, the security screen asks for it through RequestPinFragment
        // instead of setting a new one.
        RequestPinFragment requestPin = (RequestPinFragment) shown(security, R.id.my_nav_host_fragment);
        RensaRexEditText pin = security.findViewById(R.id.insert_pin);

        pin.setText("zz987");
        security.findViewById(R.id.next_button).performClick();
        for (int i = 0; i < 200 && !errorShown(pin); i++) pause();
        assertEquals(app.getString(R.string.ERRORE_PIN_ERRATO), errorOf(pin));
        // A wrong PIN must not activate the second instance at the server.
        assertFalse(user.instances.get(0).active);

        pin.setText("ab123");
        // The same next button is reached here through the fragment's view; started below polls
        // while the activation completes.
        requestPin.requireView().findViewById(R.id.next_button).performClick();
        assertEquals("it.rensarex.identitel.alias.AliasActivity", started(security).getComponent().getClassName());
        assertTrue(user.instances.get(0).active);
        // After the correct PIN, the store holds both tokens.
        assertEquals(2, OtpRepository.getInstance(app).getInstanceCount().intValue());
    }

    /** A further token from a local QR: a PIN other than the app's is refused on its field and adds nothing; the app's PIN activates it. */
    @Test
    public void aFurtherLocalTokenAsksForTheExistingPin() {
        Activated.token("ab123");
        StandInServer.User user = server.seedUser("pviola", "Segreto8");
        // The intent produced by the verification scan is used to start the security screen, so
        // the local flow is entered as the app enters it.
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, verificationScanned(licenceScreen(user), user)).setup().get();
        idle();
        RensaRexEditText pin = security.findViewById(R.id.insert_pin);

        pin.setText("zz987");
        security.findViewById(R.id.next_button).performClick();
        for (int i = 0; i < 200 && !errorShown(pin); i++) pause();
        assertEquals(app.getString(R.string.ERRORE_PIN_ERRATO), errorOf(pin));
        // The wrong PIN adds no token and leaves the stored PIN unchanged.
        assertEquals(1, OtpRepository.getInstance(app).getInstanceCount().intValue());
        assertEquals("ab123", OtpRepository.getInstance(app).getPin());

        pin.setText("ab123");
        security.findViewById(R.id.next_button).performClick();
        // The local flow ends on EnrolledActivity, whereas the online flow in the previous test
        // ends on AliasActivity.
        assertEquals("it.rensarex.identitel.enrolled.EnrolledActivity", started(security).getComponent().getClassName());
        assertEquals(2, OtpRepository.getInstance(app).getInstanceCount().intValue());
    }

    /** The PIN rules: on the set-PIN screen each field checked, the two compared, a weak PIN refused; on the confirm-PIN screen the same checks. */
    @Test
    public void pinRules() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        idle();
        SetPinFragment setPin = (SetPinFragment) shown(security, R.id.my_nav_host_fragment);
        // Each row gives the PIN, its confirmation and the name of the expected string resource;
        // names are resolved with getIdentifier at run time. The rows cover an empty PIN, a
        // three-character PIN, a PIN with a symbol, two PINs that differ, and one repeated digit.
        String[][] cases = {
                {"", "", "ERRORE_CAMPO_PIN_VUOTO"},
                {"ab1", "ab1", "ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA"},
                {"ab!12", "ab!12", "ERRORE_PIN_ERRATO"},
                {"ab123", "ab124", "ERRORE_CAMPI_PIN_DIVERSI"},
                {"11111", "11111", "ERRORE_PIN_DEBOLE"},
        };
        for (String[] c : cases) {
            setPin.binding.insertPin.setText(c[0]);
            setPin.binding.confirmPin.setText(c[1]);
            // Clears the previous row's error text so errorShown waits for this row's message and
            // does not return at once.
            errorOf(setPin.binding.insertPin, "");
            setPin.binding.nextButton.performClick();
            for (int i = 0; i < 100 && !errorShown(setPin.binding.insertPin); i++) pause();
            String expected = app.getString(app.getResources().getIdentifier(c[2], "string", app.getPackageName()));
            assertEquals(c[0] + "/" + c[1], expected, errorOf(setPin.binding.insertPin));
            // Both fields must show the same error text.
            assertEquals(c[0] + "/" + c[1], expected, errorOf(setPin.binding.confirmPin));
        }
        // No case stored a token.
        assertEquals(0, OtpRepository.getInstance(app).getInstanceCount().intValue());

        // the PIN of a further token: the same checks, the first failing one shown
        RegistrationManager.getInstance(app).credentialIndex = 1;
        security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        idle();
        assertTrue(shown(security, R.id.my_nav_host_fragment) instanceof RequestPinFragment);
        RensaRexEditText pin = security.findViewById(R.id.insert_pin);
        // "ab!1" is both too short and contains a symbol, and the length error is the one
        // expected, so length is checked before characters.
        for (String[] c : new String[][]{{"", "ERRORE_CAMPO_PIN_VUOTO"}, {"ab!1", "ERRORE_CAMPO_CONFERMA_PIN_LUNGHEZZA_ERRATA"}, {"ab!12", "ERRORE_PIN_ERRATO"}}) {
            pin.setText(c[0]);
            security.findViewById(R.id.next_button).performClick();
            // Only the looper is run, with no polling loop: these checks are expected to finish
            // without any background work.
            idle();
            assertEquals(c[0], app.getString(app.getResources().getIdentifier(c[1], "string", app.getPackageName())), errorOf(pin));
        }
    }

    // ---- helpers ----

    /** The welcome screen (terms accepted), its scan button pressed and the camera allowed: the first scanner shows. */
    private WelcomeActivity scannerShown() {
        // Sets the terms flag so the welcome screen opens without the terms step.
        OtpRepository.getInstance(app).app.putBoolean("eula2", true, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        welcome.findViewById(R.id.qrcode_button).performClick();
        allowCamera(welcome);
        assertTrue(shown(welcome, R.id.nav_host_fragment) instanceof FirstScannerFragment);
        return welcome;
    }

    /** The user's local activation QR scanned from the welcome screen: the licence screen with the device code. */
    private ActivationActivity licenceScreen(StandInServer.User user) {
        WelcomeActivity welcome = scannerShown();
        ((FirstScannerFragment) shown(welcome, R.id.nav_host_fragment)).onQRCodeRead(server.localActivationQr(user), null);
        Intent next = started(welcome);
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        // The activation activity is built from the intent the welcome screen started, so it
        // receives the data the scan put into it.
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, next).setup().get();
        idle();
        return activation;
    }

    /** On the licence screen: next, the camera allowed, the verification QR for the device code scanned; the screen that starts. */
    private Intent verificationScanned(ActivationActivity activation, StandInServer.User user) {
        activation.findViewById(R.id.next_button).performClick();
        allowCamera(activation);
        SecondScannerFragment second = (SecondScannerFragment) shown(activation, R.id.nav_host_fragment);
        // The verification QR uses the device code this manager holds, so the codes match and the
        // flow goes on.
        second.onQRCodeRead(server.verificationQr(user, RegistrationManager.getInstance(app).accountToken), null);
        return started(activation);
    }

    /** The user allows the camera: Dexter's own screen comes up and reports the permission granted. */
    private void allowCamera(Activity activity) {
        // The permission is granted before Dexter runs, so its check reports the camera as
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        idle();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        // Dexter's intent may be started from the activity or from the application, so both are
        // checked.
        if (dexter == null) dexter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (dexter != null) Robolectric.buildActivity(DexterActivity.class, dexter).setup();   // asked the first time only
        // Lets the granted callback navigate to the scanner fragment before callers look for it.
        idle();
    }

    private static Fragment shown(FragmentActivity activity, int hostId) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(hostId);
        // The screen in view is the navigation host's primary navigation fragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The next screen the activity starts, waiting for the background steps (server calls, delays). */
    private static Intent started(Activity activity) {
        // Polls up to 500 times, about ten seconds; getNextStartedActivity consumes each intent it
        // returns, so each started screen is returned once.
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            pause();
        }
        // The failure message includes the latest dialog's text, which is usually why no screen
        // started.
        throw new AssertionError("no screen started; dialog: " + (ShadowDialog.getLatestDialog() instanceof MessageDialog
                ? ((MessageDialog) ShadowDialog.getLatestDialog()).message : ShadowDialog.getLatestDialog()));
    }

    private static String errorOf(RensaRexEditText field) {
        return ((TextView) field.findViewById(R.id.error_text)).getText().toString();
    }

    /**
     * Overload that writes the error text; pinRules uses it to clear the text between cases.
     */
    private static void errorOf(RensaRexEditText field, String text) {
        ((TextView) field.findViewById(R.id.error_text)).setText(text);
    }

    private static boolean errorShown(RensaRexEditText field) {
        // Both the visible container and non-empty text are required, so a container still visible
        // from an earlier case does not count once its text is cleared.
        return field.findViewById(R.id.error_message_container).getVisibility() == View.VISIBLE && !errorOf(field).isEmpty();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, including results that background steps post
        // back to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        idle();
        try {
            // The 20 ms sleep gives background threads time to move on between looper runs; poll
            // limits are counted in these steps.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
