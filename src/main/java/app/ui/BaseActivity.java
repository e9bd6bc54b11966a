package app.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import it.rensarex.identitel.alias.AliasActivity;
import it.rensarex.identitel.enrolled.EnrolledActivity;
import it.rensarex.identitel.welcome.WelcomeActivity;

/**
 * Base of every activity, and the host that the fragments cast their activity to. After the PIN
 * is set, a registration whose QR carried the prefix is already confirmed with the server and goes
 * on to naming the token; one without it goes on to the activation-code screen. Both end on the
 * activated screen.
 */
public class BaseActivity extends AppCompatActivity {

    public void continueWithPrefix() {
        startActivity(new Intent(this, AliasActivity.class));
    }

    public void continueWithoutPrefix() {
        startActivity(new Intent(this, EnrolledActivity.class));
    }

    /** With no token left the app starts again from the welcome screen. */
    public void resetScreen() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
