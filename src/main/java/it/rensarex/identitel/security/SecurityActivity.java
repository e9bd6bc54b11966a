/*
 * Hosts the PIN enrollment navigation graph and picks its first screen from the stored
 * registration state. If a credential index is already stored, the user starts at the PIN request
 * screen; otherwise they start at the PIN setup screen. Each lifecycle override reports to the
 * Dynatrace Callback before delegating to the superclass.
 */
package it.rensarex.identitel.security;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.account.store.RegistrationManager;
import app.ui.BaseActivity;

public class SecurityActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The monitoring hook runs before super so that the whole creation, including layout
        // inflation, falls inside the reported callback.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        // If the host fragment is not found, no graph is set and the activity shows only the
        // inflated layout.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        if(navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            NavInflater navInflater = navController.getNavInflater();
            // The graph is inflated here instead of being declared in the layout, so its start
            // destination can be changed before it is attached.
            NavGraph graph = navInflater.inflate(R.navigation.nav_enroll_graph);

            // For example, credentialIndex 0 gives false and starts at setPinFragment, while
            // credentialIndex 3 gives true and starts at requestPinFragment.
            boolean credentials = (RegistrationManager.getInstance(this).credentialIndex > 0);
            graph.setStartDestination(credentials ? R.id.requestPinFragment : R.id.setPinFragment);
            // The graph is attached with no start arguments, so the first fragment receives no
            // bundle from here.
            navController.setGraph(graph, null);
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
