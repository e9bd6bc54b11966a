package it.rensarex.identitel.app2app;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.BaseActivity;

public class App2AppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app2_app);
        //set the transition to fade in
        overridePendingTransition(android.R.anim.fade_in, R.anim.no_animation);

        // The intent extras become the start arguments of the navigation graph, so its first
        // destination receives the same keys the launching intent carried.
        // The host fragment is added only on first creation; on recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            NavHostFragment navFragment = NavHostFragment.create(R.navigation.nav_app2app_graph, this.getIntent().getExtras());
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.nav_host_fragment, navFragment);
            transaction.commit();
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
