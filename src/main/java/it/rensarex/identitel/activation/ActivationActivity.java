/*
 * Shows the activation_activity layout and reports each lifecycle event to Callback ahead of the
 * superclass call. Unlike the sibling activities, it adds no fragment in code, so its content is
 * whatever the layout itself declares.
 */
package it.rensarex.identitel.activation;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.BaseActivity;

public class ActivationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every override here calls Callback before super, so Callback sees each event before
        // BaseActivity does.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_activity);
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
