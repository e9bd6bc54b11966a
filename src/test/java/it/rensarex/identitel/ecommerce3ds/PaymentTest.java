package it.rensarex.identitel.ecommerce3ds;

import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.enrolled;
import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.biometric.Touch;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;

import app.auth.pin.ResultDialogFragment;

import it.rensarex.identitel.push.PushActivity;
import it.rensarex.identitel.push.model.RiepilogoItem;
import it.rensarex.identitel.push.section.PushDetailFragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Job 19: an online card payment opened from its 3DS push on an enrolled device, authorised by fingerprint or cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, FirebaseToken.class, NetworkTime.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging", "com.instacart.library.truetime"})
public class PaymentTest {
    /** A fresh application state (EnrolmentTest.freshApp); the start-up check may read the phone state. */
    @Before
    public void fresh() throws ReflectiveOperationException {
        EnrolmentTest.freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void fingerprintAuthorisesWithTheDeviceCode() {
        StandInServer server = StandInServer.start();
        // The enrolment returned by enrolled is passed in, so the payment targets this device's
        // enrolment.
        StandInServer.Payment payment = server.seed3dsTransaction(enrolled(server), 49.9, "Negozio online");
        PushDetailFragment screen = open(payment);
        StringBuilder rows = new StringBuilder();
        // Each row value is followed by "|". For 49.9 the amount row reads "49.90 €", so the
        // expected string is card|merchant|amount| with a trailing bar.
        for (RiepilogoItem row : screen.riepilogoAdapter.items) rows.append(row.getValue()).append('|');
        assertEquals(payment.detail.get("carta").getAsString() + "|Negozio online|49.90 €|", rows.toString());

        screen.requireView().findViewById(R.id.autorize_button).performClick();
        EnrolmentTest.idle();
        // Touch.sensor answers the fingerprint prompt that the authorise click opens; the server
        // must then hold state AUTHORISED and SCA channel PUSH.
        Touch.sensor(screen.requireActivity());
        assertEquals(screen.getString(R.string.OPERAZIONE_AUTORIZZATA_CORRETTAMENTE_TITOLO), page(screen));
        assertEquals("AUTHORISED PUSH", payment.state + " " + payment.scaChannel);   // the server checked the code for the challenge
    }

    @Test
    public void cancelAfterConfirmation() {
        StandInServer server = StandInServer.start();
        StandInServer.Payment payment = server.seed3dsTransaction(enrolled(server), 12.0, "Negozio online");
        PushDetailFragment screen = open(payment);
        // Opening the detail alone sets the server's state to LETTA, before any button is pressed.
        assertEquals("LETTA", payment.state);   // the 3DS server was told the push was read
        screen.requireView().findViewById(R.id.cancel_button).performClick();
        // The cancel takes effect only after its confirmation dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1_horizontal).performClick();
        assertEquals(screen.getString(R.string.AUTORIZZAZIONE_ANNULLATA_NEXI_TITOLO), page(screen));
    }

    /** The device's fingerprints removed since the enrolment: the payment can't be confirmed, the page says so. */
    @Test
    public void withoutUsableBiometricsThePageSaysSo() {
        StandInServer server = StandInServer.start();
        StandInServer.Payment payment = server.seed3dsTransaction(enrolled(server), 12.0, "Negozio online");
        ShadowBiometricManager device = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        device.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);   // the status the shadow then answers
        // start is used rather than open, so the test doesn't wait for the operation details and
        // reads the result page directly.
        PushDetailFragment screen = start(payment);
        assertEquals(screen.getString(R.string.RICONOSCIMENTO_BIO_DISATTIVATO_TITOLO), page(screen));
    }

    /** PushActivity opened as the payment's notification opens it, once the payment shows. */
    static PushDetailFragment open(StandInServer.Payment payment) {
        PushDetailFragment screen = start(payment);
        // Polled for up to 1500 rounds of 20 ms, about 30 seconds, before the test fails with
        // "timed out".
        waitFor(() -> screen.binding.operationDetails.getVisibility() == View.VISIBLE);
        return screen;
    }

    static PushDetailFragment start(StandInServer.Payment payment) {
        // The three extras mark the push as 3DS and name the transaction and message that the
        // server seeded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("is3DS", true)
                .putExtra("idTransazione3DS", payment.transactionId).putExtra("idMessaggio", payment.messageId);
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The cast expects the primary fragment to be PushDetailFragment; any other fragment
        // throws ClassCastException.
        return (PushDetailFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The title of the result page the screen shows. */
    static String page(PushDetailFragment screen) {
        // A result fragment found before its binding exists can't be read yet, so the wait
        // requires both.
        waitFor(() -> result(screen) != null && result(screen).binding != null);
        return result(screen).binding.resultTitle.getText().toString();
    }

    static ResultDialogFragment result(PushDetailFragment screen) {
        // Scans the detail screen's child fragments and returns the first ResultDialogFragment, or
        // null if there is none.
        for (Fragment f : screen.getChildFragmentManager().getFragments()) if (f instanceof ResultDialogFragment) return (ResultDialogFragment) f;
        return null;
    }
}
