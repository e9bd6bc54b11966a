/*
 * Hosts the push flow: it loads activity_push, fades itself in, and on first creation puts a
 * NavHostFragment running nav_push_graph into the nav_host_fragment container, so navigation
 * inside the flow is handled by that graph. Each lifecycle override reports to the Dynatrace
 * Callback hook before delegating to the superclass.
 */
package it.rensarex.identitel.push;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.BaseActivity;

public class PushActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        // Called during onCreate, this sets the animation for the transition that opened the
        // activity: this activity fades in while the one being left uses no_animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.no_animation);

        // The intent extras become the start destination's arguments. With no extras, getExtras()
        // is null and no arguments are passed.
        // On recreation the fragment manager restores the host fragment and its back stack.
        if (savedInstanceState == null) {
            NavHostFragment navHostFragment = NavHostFragment.create(R.navigation.nav_push_graph, getIntent().getExtras());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // replace removes any fragment already in that container before adding the nav host.
            ft.replace(R.id.nav_host_fragment, navHostFragment);
            // The commit is asynchronous, so the nav host and its start destination appear after
            // onCreate returns.
            ft.commit();
        }
    }

    // Back navigation is ignored on this screen
    @Override
    public void onBackPressed() {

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
