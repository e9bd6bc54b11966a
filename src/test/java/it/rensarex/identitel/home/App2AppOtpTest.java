/*
 * Drives MainActivity through scrignosa links with the network off, which is set before each test.
 * A link with a serial and a tokentype leads to the PIN sheet. Once the PIN is confirmed, a
 * samplejiffy response link carrying the OTP is started, and the test rebuilds that OTP with
 * HomeScreen.engineCode. A link with idRichiestaAutenticazione and two parametroFirma values hands
 * off to App2AppActivity with the request's extras. From there, cancelling finishes that screen,
 * and authorising with the PIN sends back an OTP made with both values. Each link carries the
 * stored serial without its last two characters.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import it.rensarex.identitel.app2app.App2AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Jobs 15-16: a calling app asks by link for an OTP, or for a transaction to be authorised, and gets the OTP back by link. */
@RunWith(RobolectricTestRunner.class)
public class App2AppOtpTest {
    /**
     * Clears the store so the token does not reach the next test.
     */
    @After public void down() { HomeScreen.forget(); }

    /**
     * The link's start-up check runs without the bank's verification (the app's offline branch): that
     * verification's name sync matches the bank's instance ids against the stored user ids and would drop
     * the token (see the README's note on token ids).
     */
    @Before public void offline() {
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(net).setActiveNetworkInfo(null);
    }

    @Test
    public void theOtpGoesBackToTheCaller() throws Exception {
        HomeScreen.onlyToken("ab123");
        String code = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).listInstances().get(0).serial;
        // Drops the last two characters; for example, a stored serial of 10 characters becomes its
        // first 8.
        String serial = code.substring(0, code.length() - 2);
        // The constructor idles, so the link has been handled and the PIN sheet requested before
        // enterPin looks for it.
        HomeScreen home = new HomeScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("scrignosa://rojiffy?serialnumber=" + serial + "&tokentype=sw")));
        // enterPin saves the token's state in HomeScreen.before before confirming, and engineCode
        // below relies on that.
        HomeScreen.enterPin("ab123");
        Intent back = shadowOf(home.activity).getNextStartedActivity();
        assertNotNull("nothing sent back", back);
        // engineCode rebuilds the code from the saved state, because making the code moved the
        // token's counter on.
        assertEquals(Uri.parse("samplejiffy://response?otp=" + HomeScreen.engineCode("ab123")), back.getData());
        assertTrue(home.activity.isFinishing());
    }

    @Test
    public void aTransactionGoesToTheAuthorisationScreenWhichTheCallerCanCancel() throws Exception {
        StandInServer.Instance token = HomeScreen.onlyToken("ab123");
        // The seeded request's id goes into the link, and its amount and merchant appear on the
        // authorisation screen.
        StandInServer.AuthRequest request = StandInServer.start().seedAuthRequest(token, 12.5, "Negozio");
        String code = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).listInstances().get(0).serial;
        String serial = code.substring(0, code.length() - 2);
        HomeScreen home = new HomeScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("scrignosa://rojiffy?serialnumber="
                + serial + "&idRichiestaAutenticazione=" + request.id + "&parametroFirma=11111&parametroFirma=22222")));
        // nextScreen waits up to 50 idle rounds for the hand-off, because the start-up check runs
        // on WorkManager's threads.
        Intent handOff = home.nextScreen();
        assertEquals(App2AppActivity.class.getName(), handOff.getComponent().getClassName());
        assertEquals(serial, handOff.getStringExtra("instanceId"));
        assertEquals(request.id, handOff.getStringExtra("idTransazione"));
        // hostApp matches the scheme of the response link the caller gets back.
        assertEquals("samplejiffy", handOff.getStringExtra("hostApp"));
        assertEquals("22222", handOff.getStringExtra("param2"));
        assertTrue(home.activity.isFinishing());

        // App2AppActivity is built from the hand-off intent, so it receives exactly those extras.
        App2AppActivity app2app = Robolectric.buildActivity(App2AppActivity.class, handOff).setup().get();
        HomeScreen.idle();
        app2app.findViewById(R.id.cancel_button).performClick();
        assertTrue(app2app.isFinishing());
    }

    @Test
    public void anAuthorisedTransactionSendsItsSignedOtpBackToTheCaller() throws Exception {
        StandInServer.Instance token = HomeScreen.onlyToken("ab123");
        StandInServer.AuthRequest request = StandInServer.start().seedAuthRequest(token, 12.5, "Negozio");
        // The product id added to the request's detail is expected in tvIdProdotto.
        request.detail.addProperty("idProdottoPagato", "P-77");
        String code = OtpRepository.getInstance(RuntimeEnvironment.getApplication()).listInstances().get(0).serial;
        HomeScreen home = new HomeScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("scrignosa://rojiffy?serialnumber=" + code.substring(0,
                code.length() - 2) + "&idRichiestaAutenticazione=" + request.id + "&parametroFirma=11111&parametroFirma=22222")));
        App2AppActivity app2app = Robolectric.buildActivity(App2AppActivity.class, home.nextScreen()).setup().get();
        HomeScreen.idle();
        assertEquals("DATA_ENTRY", request.channel);   // the operation as the server gave it for data entry
        assertEquals("Bonifico a Negozio", ((TextView) app2app.findViewById(R.id.tvTipoTransazione)).getText().toString());
        assertEquals("P-77", ((TextView) app2app.findViewById(R.id.tvIdProdotto)).getText().toString());
        // The amount 12.5 is shown with two decimals and the euro sign.
        assertEquals("12.50 \u20ac", ((TextView) app2app.findViewById(R.id.tvImportoPagamento)).getText().toString());
        app2app.findViewById(R.id.autorize_button).performClick();
        HomeScreen.enterPin("ab123");
        Intent back = shadowOf(app2app).getNextStartedActivity();
        assertNotNull("nothing sent back", back);
        // Two host codes make engineCode read entry 3 (1 plus 2), and both parametroFirma values
        // go into the code.
        assertEquals(Uri.parse("samplejiffy://response?otp=" + HomeScreen.engineCode("ab123", "11111", "22222")), back.getData());
        // Sending the response link also finishes the authorisation screen.
        assertTrue(app2app.isFinishing());
    }
}
