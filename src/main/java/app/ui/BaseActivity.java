package app.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's one activity base, and the host its fragments cast to (the code names it HostActivity
 * too). After the PIN is set or confirmed, activation continues here: a token activated online
 * (activation code with prefix, user known to the server) is named next on the alias screen; one
 * registered locally shows its OTP activation code, which fetches the user from the server.
 * The screens are named as the manifest declares them.
 */
public class BaseActivity extends AppCompatActivity {

    public void continueWithPrefix() {
        startActivity(new Intent().setClassName(this, "it.rensarex.identitel.alias.AliasActivity"));
    }

    public void continueWithoutPrefix() {
        startActivity(new Intent().setClassName(this, "it.rensarex.identitel.enrolled.EnrolledActivity"));
    }

    /** No token is left: the app starts over from the welcome screen. */
    public void resetScreen() {
        startActivity(new Intent().setClassName(this, "it.rensarex.identitel.welcome.WelcomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
