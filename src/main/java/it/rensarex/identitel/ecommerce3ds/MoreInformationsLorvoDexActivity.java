/*
 * Shows an information screen as a single MoreInformationFragment placed in a container, sliding
 * up when it opens and down when it closes. onCreate sets the layout and the opening animation,
 * then puts a new fragment into fragment_container_view. finish supplies the closing animation.
 * The lifecycle overrides notify Callback before the superclass.
 */
package it.rensarex.identitel.ecommerce3ds;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.enrollment.welcome.MoreInformationFragment;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

public class MoreInformationsLorvoDexActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_informations_enrollment_3ds);
        // The call pairs slide_up as this activity's entry animation with no_animation as the exit
        // of the screen beneath it.
        overridePendingTransition(R.anim.slide_up, R.anim.no_animation);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever the container already holds, so a recreated activity whose
        // fragment was restored still ends up with exactly one fragment there.
        ft.replace(R.id.fragment_container_view, new MoreInformationFragment());
        ft.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition has to follow super.finish() to apply to this close, with slide_down as
        // the exit animation.
        overridePendingTransition(-1, R.anim.slide_down);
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
