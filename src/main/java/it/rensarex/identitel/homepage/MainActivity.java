/*
 * Sets the activity_main layout and forwards each lifecycle event to the Callback hooks before the
 * superclass handles it. onNewIntent makes the newest launch intent the one returned by getIntent.
 */
package it.rensarex.identitel.homepage;

import android.content.Intent;
import android.os.Bundle;

import app.ui.BaseActivity;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first created the
        // activity, not the one delivered here.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // The Callback hook runs before super in every override here except onNewIntent, which has
        // none.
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
