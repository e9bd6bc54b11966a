/*
 * Completable source for SplashActivity that shows its loading dialog, if one is set, and then
 * completes.
 */
package app.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import it.rensarex.identitel.SplashActivity;

public final class SplashTransactionEmitter
  implements CompletableOnSubscribe
{
  private final SplashActivity activity;
  
  public SplashTransactionEmitter(SplashActivity paramSplashActivity)
  {
    activity = paramSplashActivity;
  }
  
  @Override
  public final void subscribe(CompletableEmitter paramEmitter) {
    SplashActivity localSplashActivity = activity;
    DialogFragment loadingDialog = localSplashActivity.loadingDialog;
    if (loadingDialog != null)
    {
      // mostra il dialog di caricamento con dissolvenza
      FragmentManager fragmentManager = localSplashActivity.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // The four fades cover enter, exit, pop-enter and pop-exit; show with a transaction commits
      // that transaction, here with no tag.
      transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
      loadingDialog.show(transaction, null);
    }
    // Completes whether or not a dialog was shown, so the chain continues without one.
    paramEmitter.onComplete();
  }
}
