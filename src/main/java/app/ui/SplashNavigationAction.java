/*
 * RxJava Action that, when run, calls startInitialization on the SplashActivity it was built with,
 * after reading SplashActivity.NO_FLAGS into a local.
 */
package app.ui;

import io.reactivex.functions.Action;

import it.rensarex.identitel.SplashActivity;

public final class SplashNavigationAction
  implements Action
{
  private final SplashActivity activity;
  
  public SplashNavigationAction(SplashActivity paramSplashActivity)
  {
    activity = paramSplashActivity;
  }
  
  @Override
  public final void run() {
    int i = SplashActivity.NO_FLAGS;
    activity.startInitialization();
  }
}
