/*
 * Opens MainActivity with a VIEW intent carrying a scrignosa link, and waits for the MessageDialog
 * that the link leads to. With no stored token, tokentype "hw", "sw" and an unknown value each
 * give their own popup text. With a stored token whose serial differs from the link's, the "sw"
 * popup shows too, and the stored token is still there afterwards.
 */
package it.rensarex.identitel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.auth.pin.MessageDialog;
import it.rensarex.identitel.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Jobs 15-16: the serial check of an app-to-app link, before any PIN is asked. */
@RunWith(RobolectricTestRunner.class)
public class App2AppLinkTest {

    /**
     * Each test gets a freshly started server before the start-up check runs.
     */
    @Before public void up() { StandInServer.start(); }

    /** The popup the link leads to (a MessageDialog shown after the start-up check). */
    static MessageDialog popupFor(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof MessageDialog && d.isShowing()) return (MessageDialog) d;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void withoutTokensTheLinkGetsThePopupOfItsTokenType() throws Exception {
        HomeScreen.forget();   // no token from an earlier test
        // Each row holds a tokentype value and its expected popup text; an unknown value such as
        // "x" expects APP2APP_TOKEN_NOT_FOUND.
        String[][] cases = {
                {"hw", RuntimeEnvironment.getApplication().getString(R.string.LINK_APP2APP_POPUP_TSW_THW)},
                {"sw", RuntimeEnvironment.getApplication().getString(R.string.LINK_APP2APP_POPUP_TSW)},
                {"x", RuntimeEnvironment.getApplication().getString(R.string.APP2APP_TOKEN_NOT_FOUND)}};
        for (String[] c : cases) {
            MessageDialog popup = popupFor("scrignosa://rojiffy?serialnumber=123456&tokentype=" + c[0]);
            assertNotNull("no popup for " + c[0], popup);
            assertEquals(c[1], popup.message);
            // Dismissing matters because popupFor accepts only a showing dialog, so the next case
            // cannot pick up this one.
            popup.dismiss();
        }
    }

    @Test
    public void aSerialOfNoStoredTokenGetsThePopupToo() throws Exception {
        HomeScreen.onlyToken("ab123");
        // the start-up check runs offline, as in App2AppOtpTest (the stored token stays)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MessageDialog popup = popupFor("scrignosa://rojiffy?serialnumber=ZZZ0000000&tokentype=sw");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LINK_APP2APP_POPUP_TSW), popup.message);
        // The popup does not remove the one stored token.
        assertEquals(1, OtpRepository.getInstance(RuntimeEnvironment.getApplication()).listInstances().size());
        // This class has no @After, so the store is cleared here.
        HomeScreen.forget();
    }
}
