/*
 * Hosts the welcome_activity layout and adds no behavior of its own. Each lifecycle override
 * reports the event to the Dynatrace Callback, then hands off to BaseActivity.
 */
package it.rensarex.identitel.welcome;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.BaseActivity;

public class WelcomeActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Callback is called before super in every override, so each event is reported before
    // BaseActivity's own handling of it runs.
    Callback.onCreate(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.welcome_activity);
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
