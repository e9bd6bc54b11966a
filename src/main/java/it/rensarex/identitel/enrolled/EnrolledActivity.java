/*
 * Hosts the activity_enrolled layout and puts an OtpCodeFragment into its container on first
 * creation. Every lifecycle override calls the matching Callback hook before the superclass
 * method.
 */
package it.rensarex.identitel.enrolled;

import android.os.Bundle;

import app.ui.BaseActivity;
import app.activation.otp.OtpCodeFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

public class EnrolledActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrolled);

        // A saved state means the FragmentManager has already restored the fragment, so adding it
        // again would stack a second OtpCodeFragment.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new OtpCodeFragment());
            // commitNow applies the replace synchronously, so the fragment is attached before
            // onCreate returns.
            fragmentTransaction.commitNow();
        }
    }

    @Override
    public void onDestroy() {
        // The Callback hook runs before super in every override here, so it sees each lifecycle
        // event at the same point.
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
