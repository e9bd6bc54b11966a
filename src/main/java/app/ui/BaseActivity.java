package app.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import it.rensarex.identitel.activated.ActivatedActivity;
import it.rensarex.identitel.enrolled.EnrolledActivity;
import it.rensarex.identitel.welcome.WelcomeActivity;

/**
 * The app's activity base, which the screens' fragments reach through requireHostActivity. After
 * the PIN is set, an activation made with the server (PIN prefix) goes on to the activated page;
 * a local one first shows its OTP activation code. With no token left the app starts again from
 * the welcome screen.
 */
public class BaseActivity extends AppCompatActivity {

    public void continueWithPrefix() {
        startActivity(new Intent(this, ActivatedActivity.class));
    }

    public void continueWithoutPrefix() {
        startActivity(new Intent(this, EnrolledActivity.class));
    }

    public void resetScreen() {
        startActivity(new Intent(this, WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
