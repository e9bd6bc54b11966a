/*
 * Hosts the 3DS enrollment screens in a navigation host and picks the first screen from the
 * launching intent. onCreate inflates the navigation graph and sets its start destination: the
 * scanner when the boolean extra "goToScanner" is true, and the welcome screen otherwise. It then
 * installs the graph on the controller. Back presses close the activity only from those two entry
 * screens. Every lifecycle override notifies Callback before delegating to the superclass.
 */
package it.rensarex.identitel.ecommerce3ds;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.BaseActivity;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerFragment;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public class LorvoDexActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_3ds_enrollment);

        // The graph is inflated and its start destination is changed before setGraph, because
        // setting the graph makes the controller navigate straight to whatever start destination
        // it holds at that moment.
        final NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.activity_3ds_enrollment_nav_host);
        final NavController navController = navHostFragment.getNavController();
        final NavGraph navGraph = navController.getNavInflater().inflate(R.navigation.enrollment_3ds_navigation_graph);

        int startID;
        // A missing extra reads as false, so a plain launch with no extras opens the welcome
        // screen.
        if (getIntent().getBooleanExtra("goToScanner", false)) // VERSO LO SCANNER
            startID = R.id.EnrollmentScanner;
        else // VERSO LA SCHERMATA DI BENVENUTO
            startID = R.id.EnrollmentWelcome;

        navGraph.setStartDestination(startID);
        navController.setGraph(navGraph, null);
    }

    @Override
    public void onBackPressed() {

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.activity_3ds_enrollment_nav_host);
        // The first child of the host's fragment manager is taken as the visible screen. Only the
        // welcome and scanner screens finish the activity. From any other screen this method
        // neither finishes nor calls the superclass.
        Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().get(0);

        if (currentFragment instanceof LorvoDexWelcomeFragment
                || currentFragment instanceof LorvoDexScannerFragment)
            finish();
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
