/*
 * Opens PushActivity with the intent a bank push notification carries and drives the
 * PushDetailFragment it hosts. Each test checks the result page title and the request state
 * StandInServer records for authorise, cancel, pass-to-manual, closed-request and bank-notice
 * cases. start builds the activity and takes the fragment from the NavHostFragment. open also
 * waits until the operation details are visible, by which time the request has been read (state
 * LETTA). page and result find the ResultDialogFragment among the fragment's children and wait
 * until its binding exists. fresh runs before each test to reset the OTP repository and
 * WorkManager singletons.
 */
package it.rensarex.identitel.push;

import static it.rensarex.identitel.ecommerce3ds.EnrolmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.Gson;
import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.auth.pin.MessageDialog;
import app.auth.pin.ResultDialogFragment;
import it.rensarex.identitel.Activated;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.model.RiepilogoItem;
import it.rensarex.identitel.push.section.PushDetailFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Job 18: a bank request opened from its push is shown, then authorised, cancelled or passed to manual on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushRequestTest {
    /**
     * JUnit creates a new test instance per method, so each test starts its own server.
     */
    private final StandInServer server = StandInServer.start();

    /** A fresh token store and WorkManager for this test's application (both outlive it); the start-up check may read the phone state. */
    @Before
    public void fresh() throws ReflectiveOperationException {
        OtpRepository.instance = null;
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void authoriseSignsTheParametersUnderThePin() {
        // The trailing strings seed the request's parameters, which the authorisation returns to
        // the server before it marks the request AUTHORISED.
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 25.0, "Agenzia Entrate", "12345", "67890");
        // With tipoTransazione pagamento.f24, the first summary row is a product row: the
        // LABEL_F24 text upper-cased as title and the payee as value.
        request.detail.addProperty("tipoTransazione", "pagamento.f24");
        PushDetailFragment screen = open(request);
        // Opening the details alone moves the request to LETTA on the server.
        assertEquals("LETTA", request.state);
        RiepilogoItem product = screen.riepilogoAdapter.items.get(0);
        // Title and value are joined with a space so that one comparison covers both, e.g. the
        // upper-cased F24 label followed by " Agenzia Entrate".
        assertEquals(screen.getString(R.string.LABEL_F24).toUpperCase() + " Agenzia Entrate", product.getTitolo() + " " + product.getValue());

        click(screen, R.id.autorize_button);
        // The PIN sheet appears after the click; the wait requires the latest dialog to contain
        // user_pin, so an earlier dialog is not taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.user_pin) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.user_pin)).setText("ab123");
        sheet.findViewById(R.id.confim_button).performClick();
        assertEquals(screen.getString(R.string.ESITO_PUSH_OPERAZIONE_AUTORIZZATA), page(screen));
        assertEquals("AUTHORISED", request.state);   // the server took back both parameters, sealed for the token
    }

    /** A login request shows whose login it is: the user, read from the token's user code, masked. */
    @Test
    public void loginShowsTheMaskedUser() {
        // A login carries amount 0.
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 0, "Home banking");
        request.detail.addProperty("tipoTransazione", "LOGIN");
        RiepilogoItem user = open(request).riepilogoAdapter.items.get(0);
        String name = request.instance.user.username;
        // Masking keeps the last two characters and stars the rest: "abcdef" becomes "****ef".
        assertEquals("*".repeat(name.length() - 2) + name.substring(name.length() - 2), user.getValue());
    }

    @Test
    public void cancelAfterConfirmation() {
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 10.0, "Mario Bianchi");
        PushDetailFragment screen = open(request);
        // cancel returns the confirmation dialog's question, which must be the double-confirmation
        // text; the cancelled page follows.
        assertEquals(screen.getString(R.string.POPUP_DOPPIA_CONFERMA_IN_OPERAZIONE_ANNULLATA), cancel(screen));
        assertEquals(screen.getString(R.string.ESITO_PUSH_OPERAZIONE_ANNULLATA), page(screen));
        assertEquals("CANCELLED", request.state);
    }

    @Test
    public void passToManualAsksForTheOtpOfItsSignatures() {
        StandInServer.AuthRequest request = server.seedAuthRequest(Activated.token("ab123"), 10.0, "Mario Bianchi", "12345");
        PushDetailFragment screen = open(request);
        // The link's label is checked before the link is clicked.
        assertEquals(screen.getString(R.string.PASSA_AD_AUTORIZZAZIONE_MANUALE), ((TextView) screen.requireView().findViewById(R.id.txvPassaAdAutorizzazioneManuale)).getText().toString());
        click(screen, R.id.txvPassaAdAutorizzazioneManuale);
        // Passing to manual shows no result page; the activity finishing is the sign that it
        // completed.
        waitFor(() -> screen.requireActivity().isFinishing());
        // State, channel and authentication type are joined so that one assertion checks all
        // three.
        assertEquals("MANUAL DATA_ENTRY OTP_FIRMA", request.state + " " + request.channel + " " + request.tipoAutenticazione);
    }

    /** The codes the server answers a request already closed or unknown with, each on its page (cancel of one gone manual too); others in a message. */
    @Test
    public void closedRequestsShowWhyOnTheirPage() {
        StandInServer.Instance token = Activated.token("ab123");
        // Each row pairs the state the request is forced into with the expected result page title.
        Object[][] cases = {{"AUTHORISED", R.string.ESITO_PUSH_OPERAZIONE_GIA_AUTORIZZATA}, {"CANCELLED", R.string.ESITO_PUSH_OPERAZIONE_ANNULLATA},
                {"MANUAL", R.string.ESITO_PUSH_OPERAZIONE_MANUALE}, {"unknown", R.string.ESITO_PUSH_ERRORE_GENERICO}};
        for (Object[] c : cases) {
            StandInServer.AuthRequest request = server.seedAuthRequest(token, 10.0, "Mario Bianchi");
            // Set before start, so the app finds the request already closed when it first reads
            // it.
            request.state = (String) c[0];
            // Removing the request from server.requests makes the server not know it at all; the
            // state string "unknown" then only labels the case.
            if (c[0].equals("unknown")) server.requests.remove(request);
            PushDetailFragment screen = start(request);
            // The state string is the assertion message, so a failure names its case.
            assertEquals(c[0].toString(), screen.getString((Integer) c[1]), page(screen));
        }
        StandInServer.AuthRequest request = server.seedAuthRequest(token, 10.0, "Mario Bianchi");
        // Opened first, so the screen holds an open request before the server-side state changes.
        PushDetailFragment screen = open(request);
        request.state = "MANUAL";   // passed to manual elsewhere meanwhile
        cancel(screen);
        assertEquals(screen.getString(R.string.ESITO_PUSH_ANNULLAMENTO_NON_POSSIBILE), page(screen));
        // A blocked user makes the server answer with a code that has no page of its own.
        token.user.blocked = true;   // another code: the server's message, then the screen closes
        PushDetailFragment blocked = start(server.seedAuthRequest(token, 10.0, "Mario Bianchi"));
        waitFor(() -> "utenza bloccata".equals(message()));
        // button2_vertical dismisses the server's message; the activity is then expected to
        // finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2_vertical).performClick();
        waitFor(() -> blocked.requireActivity().isFinishing());
    }

    /** A bank notice from the start-up check shows first; the request once it is closed (an update notice: on its OK). */
    @Test
    public void bankNoticeComesBeforeTheRequest() {
        StandInServer.Instance token = Activated.token("ab123");
        // Each row pairs the notice code the server returns with the button that closes that
        // notice.
        int[][] cases = {{2, R.id.button2_vertical}, {1, R.id.button1_vertical}};
        try {
            for (int[] c : cases) {
                // The JSON the server returns from the start-up check: the case's code and the
                // text Manutenzione that the wait looks for.
                server.informativeMessage = "{\"codice\":\"" + c[0] + "\",\"messaggio\":\"Manutenzione\"}";
                PushDetailFragment screen = start(server.seedAuthRequest(token, 10.0, "Mario Bianchi"));
                waitFor(() -> "Manutenzione".equals(message()));
                // While the notice is up, the details stay GONE; they must become VISIBLE only
                // after the button is pressed.
                assertEquals(View.GONE, screen.binding.operationDetails.getVisibility());
                ShadowDialog.getLatestDialog().findViewById(c[1]).performClick();
                waitFor(() -> screen.binding.operationDetails.getVisibility() == View.VISIBLE);
            }
        } finally {
            // Cleared even when a case fails, so the notice does not stay set on the server.
            server.informativeMessage = null;
        }
    }

    /** PushActivity opened as the request's notification opens it. */
    private PushDetailFragment start(StandInServer.AuthRequest request) {
        // The PushItem is parsed from the same vascoPayload JSON the push carries, so the activity
        // receives what the notification would give it.
        PushItem item = new Gson().fromJson(server.pushData(request).get("vascoPayload"), PushItem.class);
        // is3DS false selects the bank-request path; the 3DS test in PushMessageTest reads it as
        // true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("pushItem", item).putExtra("is3DS", false);
        // setup() takes the activity through create, start, resume and visible, so the navigation
        // graph's first fragment exists on return.
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The current destination is the primary navigation fragment of the NavHostFragment's
        // child manager; the cast requires it to be PushDetailFragment.
        return (PushDetailFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The request opened, once its details show. */
    private PushDetailFragment open(StandInServer.AuthRequest request) {
        PushDetailFragment screen = start(request);
        waitFor(() -> screen.binding.operationDetails.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
    }

    /** Cancels the request and confirms; returns the confirmation's question. */
    private static String cancel(PushDetailFragment screen) {
        click(screen, R.id.cancel_button);
        // Read at once without waiting, so the confirmation must already be the latest dialog;
        // button1_horizontal confirms it.
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button1_horizontal).performClick();
        // The dialog's message field is read after confirming and still holds the question.
        return confirm.message;
    }

    /** The text of the message dialog on screen, if one shows. */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a MessageDialog that is still showing counts, so a dismissed dialog reads as null
        // and waitFor keeps polling.
        return d instanceof MessageDialog && d.isShowing() ? ((MessageDialog) d).message : null;
    }

    /** The title of the result page the screen shows. */
    private static String page(PushDetailFragment screen) {
        // Both the fragment and its view binding must exist; the binding is null until the
        // dialog's view is created.
        waitFor(() -> result(screen) != null && result(screen).binding != null);
        return result(screen).binding.resultTitle.getText().toString();
    }

    private static ResultDialogFragment result(PushDetailFragment screen) {
        // Returns the first ResultDialogFragment among the children, or null while none has been
        // added.
        for (Fragment f : screen.getChildFragmentManager().getFragments()) if (f instanceof ResultDialogFragment) return (ResultDialogFragment) f;
        return null;
    }
}
