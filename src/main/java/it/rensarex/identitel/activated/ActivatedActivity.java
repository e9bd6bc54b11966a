/*
 * Hosts an ActivationFragment in the container of the activity_activated layout and reports every
 * lifecycle event to Callback before passing it on to BaseActivity. The fragment is added only
 * when there is no saved state, because on recreation the fragment manager restores the fragment
 * it already holds.
 */
package it.rensarex.identitel.activated;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.activation.view.ActivationFragment;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.BaseActivity;

public class ActivatedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Callback is notified first in each override, so its hooks see every event before the
        // superclass handles it.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activated);

        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, new ActivationFragment());
            // commitNow runs the transaction at once, so the fragment is attached before onCreate
            // returns; a transaction committed this way cannot also be added to the back stack.
            transaction.commitNow();
        }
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
