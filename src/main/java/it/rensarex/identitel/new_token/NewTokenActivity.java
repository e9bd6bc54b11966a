/*
 * Hosts the new-token flow: onCreate shows activity_new_token, clears the RegistrationManager
 * instance, then adds a FirstScannerFragment to the container. Every lifecycle override reports to
 * the Dynatrace Callback hook before delegating to the superclass.
 */
package it.rensarex.identitel.new_token;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.BaseActivity;
import app.account.store.RegistrationManager;

import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class NewTokenActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_token);

        // Runs before the fragment transaction, so the scanner fragment added below never sees a
        // RegistrationManager instance from before this call.
        RegistrationManager.clearInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // No tag is given, so this fragment can only be looked up again by its container ID.
        ft.add(R.id.container, new FirstScannerFragment(), null);
        // commit schedules the transaction; the fragment is attached after onCreate returns, not
        // on this line.
        ft.commit();
    }

    @Override
    public void onDestroy() {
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
