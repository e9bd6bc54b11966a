/*
 * Shows the settings layout, slides it up when it opens and slides it down when it finishes.
 */
package it.rensarex.identitel.menu;

import android.os.Bundle;

import com.scrignosa.R;

import app.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish so that it applies to this activity's closing.
        overridePendingTransition(-1, R.anim.slide_down);
    }
}
