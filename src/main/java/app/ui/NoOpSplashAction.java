/*
 * Singleton RxJava Action whose run only reads SplashActivity.NO_FLAGS into a local.
 */
package app.ui;

import io.reactivex.functions.Action;

import it.rensarex.identitel.SplashActivity;

public final class NoOpSplashAction
  implements Action
{
  public static final NoOpSplashAction INSTANCE = new NoOpSplashAction();
  
  @Override
  public final void run() {
    int i = SplashActivity.NO_FLAGS;
  }
}
