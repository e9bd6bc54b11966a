/*
 * Shared base for fragments that run inside a BaseActivity with a PinDialog, a toolbar and an
 * optional progress dialog. onViewCreated builds the PinDialog, observes its results, runs the
 * subclass hook initViews and then sets up the toolbar, so viewModel must not be used before a
 * view exists. Rx work started by runWhenReady and submitRequest goes into one shared
 * CompositeDisposable that lives until onDestroy, not onDestroyView. Each toolbar button takes an
 * integer type code: setupToolbarButton turns it into text and a description, and
 * handleToolbarClick turns it into a click action.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.account.model.AccountRecord;
import app.account.store.AccountPrefixMatcher;
import app.auth.pin.BiometryOtpFunction;
import app.auth.pin.PinDialog;
import app.auth.pin.ProgressDialogFragment;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.identitel.menu.HelpActivity;
import it.rensarex.identitel.menu.SettingsActivity;

/**
 * Base for scanner screens hosted by BaseActivity. Each new view gets a new PinDialog, and one
 * CompositeDisposable holds the subscriptions for the whole fragment.
 */
public abstract class BaseScannerFragment extends Fragment {
  public static final int DEFAULT_STATE = 0;
  /**
   * Null until the first onViewCreated, so runWhenReady and submitRequest must not be called
   * before it.
   */
  public PinDialog viewModel;
  public ProgressDialogFragment progressDialog;
  /**
   * RxJava's CompositeDisposable disposes anything added after dispose() at once, so subscriptions
   * made after onDestroy end as soon as they are added.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    // The root view must be a ViewGroup or this cast throws; because ResultObserver is tied to the
    // view lifecycle owner, it stops when this view is destroyed.
    viewModel = new PinDialog(getActivity(), (ViewGroup)paramView);
    viewModel.resultLiveData.observe(getViewLifecycleOwner(), new ResultObserver(this));
    // Runs before the two toolbar calls below, so any settings or action button state that
    // initViews sets is overwritten by those defaults.
    initViews();
    AppCompatActivity activity = requireHostActivity();
    Toolbar localToolbar = (Toolbar)paramView.findViewById(R.id.toolbar);
    activity.getDelegate().setSupportActionBar(localToolbar);
    // Type 1 hides the settings button; type 5 on the action button gives 5 - 1 = 4, the help case
    // in both switches, so it shows the help icon and opens HelpActivity.
    setupSettingsButton(1);
    setupActionButton(5);
  }
  
  public abstract void initViews();
  
  public void dismissProgressDialog() {
    try {
      // If dismiss throws, the catch skips the reset below and the field keeps the old dialog.
      DialogFragment dialog = progressDialog;
      if (dialog != null)
        dialog.dismiss();
      progressDialog = null;
      return;
    } catch (Exception e) {
      return;
    }
  }
  
  public void finishActivity() {
    if (getActivity() != null && isAdded()) {
      getActivity().finish();
    }
  }

  /** The name screens call dismissProgressDialog by. */
  public void hideProgress() {
    dismissProgressDialog();
  }

  /** The name screens call requireHostActivity by. */
  public BaseActivity getHostActivity() {
    return requireHostActivity();
  }

  /** The name the activated screen calls finishActivity by, once the main screen is open. */
  public void finishFlow() {
    finishActivity();
  }

  /** The name most screens call finishActivity by. */
  public void closeActivity() {
    finishActivity();
  }
  
  public void showProgressDialog() {
    try {
      Fragment fragment = progressDialog;
      // A dialog that is already added stops the call here, so repeated calls show at most one
      // dialog.
      if ((fragment != null) && (fragment.isAdded()))
        return;
      // The field is set before the view check, so with no view the new dialog is kept but not
      // shown; it is not added, so the next call replaces it.
      ProgressDialogFragment dialog = progressDialog = new ProgressDialogFragment();
      if (getView() == null)
        return;
      dialog.show(getParentFragmentManager(), "ProgressDialog");
      return;
    } catch (Exception e) {
      return;
    }
  }
  
  public void runWhenReady(Action paramAction) {
    // When viewModel.setBiometryEnabled(true) completes, paramAction runs on the main thread;
    // errors go to NoOpConsumer.INSTANCE and the action does not run.
    disposables.add(viewModel.setBiometryEnabled(true).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> paramAction.execute(), NoOpConsumer.INSTANCE));
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // chiude la tastiera se aperta
    InputMethodManager localInputMethodManager = (InputMethodManager)requireHostActivity().getSystemService("input_method");
    // With no focused view there is no window token, and the keyboard is left as it is.
    if ((requireHostActivity().getCurrentFocus() != null) && (localInputMethodManager != null))
      localInputMethodManager.hideSoftInputFromWindow(requireHostActivity().getCurrentFocus().getWindowToken(), 0);
  }
  
  /**
   * Throws if the fragment is not attached or if its host is not a BaseActivity.
   */
  public final BaseActivity requireHostActivity() {
    return (BaseActivity)requireActivity();
  }
  
  @Override
  public void onAttach(Context paramContext) {
    super.onAttach(c.q.e_2.a_2.f(paramContext));
  }
  
  public void setupSettingsButton(int paramInt) {
    setupToolbarButton((AppCompatTextView)requireView().findViewById(R.id.toolbar_settings), paramInt, null);
  }
  
  public void setupSettingsButtonWithListener(int paramInt, View.OnClickListener paramOnClickListener) {
    setupToolbarButton((AppCompatTextView)requireView().findViewById(R.id.toolbar_settings), paramInt, paramOnClickListener);
  }
  
  public void setupActionButton(int paramInt) {
    setupToolbarButton((AppCompatTextView)requireView().findViewById(R.id.toolbar_action), paramInt, null);
  }
  
  public final void setupToolbarButton(AppCompatTextView paramTextView, int paramInt, View.OnClickListener paramOnClickListener) {
    if (paramTextView == null)
      return;
    // tipo 1: pulsante nascosto
    boolean bool;
    // Type codes: 1 hidden, 2 close, 3 back, 4 settings, 5 help. Both switches use paramInt - 1,
    // so type 3 lands on case 2; any other value shows the button unchanged with clicks that do
    // nothing.
    if (paramInt == 1) {
      bool = true;
    } else {
      bool = false;
    }
    if (bool) {
      // INVISIBLE keeps the button's layout space, and removing the listener stops the hidden
      // button from reacting to clicks.
      paramTextView.setVisibility(View.INVISIBLE);
      paramTextView.setOnClickListener(null);
    } else {
      paramTextView.setVisibility(View.VISIBLE);
      switch (paramInt - 1) {
        default:
          break;
        case 4:
          paramTextView.setText(R.string.help_ico_text);
          paramTextView.setContentDescription(getString(R.string.help_ico_description));
          break;
        case 3:
          paramTextView.setText(R.string.settings_ico_text);
          paramTextView.setContentDescription(getString(R.string.settings_ico_description));
          break;
        case 2:
          paramTextView.setText(R.string.back_ico_text);
          paramTextView.setRotation(0.0F);
          paramTextView.setContentDescription(getString(R.string.back_ico_description));
          break;
        case 1:
          paramTextView.setText(R.string.close_ico_text);
          paramTextView.setContentDescription(getString(R.string.close_ico_description));
      }
      // Callback.onClick_EXIT runs on both the normal and the throwing path, and the rethrow
      // passes the original error on.
      paramTextView.setOnClickListener(view -> {
        Callback.onClick_ENTER(view);
        try {
          handleToolbarClick(paramInt, paramOnClickListener, view);
          Callback.onClick_EXIT();
        } catch (Throwable th) {
          Callback.onClick_EXIT();
          throw th;
        }
      });
    }
  }
  
  private void handleToolbarClick(int buttonType, View.OnClickListener listener, View view) {
      // The listener passed in is used only for the back case (type 3); close, settings and help
      // ignore it.
      switch (buttonType - 1) {
          case 1:
              // Caso di chiusura
              requireHostActivity().finish();
              break;
          case 2:
              // Caso di navigazione indietro
              try {
                  // Usiamo il listener se presente, altrimenti navighiamo indietro
                  if (listener != null) {
                      listener.onClick(view);
                  } else {
                      // findNavController throws when the view has no NavController, which lands
                      // in the catch and finishes the activity; navigateUp returning false does
                      // not.
                      Navigation.findNavController(view).navigateUp();
                  }
              } catch (Exception ignored) {
                  // Se la navigazione fallisce o non è possibile, chiudiamo l'activity
                  requireHostActivity().finish();
              }
              break;
          case 3:
              // Caso impostazioni
              Activity act = requireHostActivity();
              act.startActivity(new Intent(act, SettingsActivity.class));
              break;
          case 4:
              // Caso help
              Activity act2 = requireHostActivity();
              act2.startActivity(new Intent(act2, HelpActivity.class));
              break;
      }
  }
  
  public void setToolbarTitle(int paramInt) {
    ImageView localImageView = (AppCompatImageView)requireView().findViewById(R.id.toolbar_logo);
    AppCompatTextView localAppCompatTextView = (AppCompatTextView)requireView().findViewById(R.id.toolbar_title);
    localAppCompatTextView.setText(paramInt);
    // A title of exactly two lines drops the size from 18 to 16 sp; any other line count keeps 18.
    float f = 18.0F;
    if (localAppCompatTextView.getLineCount() == 2)
      f = 16.0F;
    localAppCompatTextView.setTextSize(f);
    localAppCompatTextView.setVisibility(View.VISIBLE);
    localImageView.setVisibility(View.GONE);
  }
  
  public void submitRequest(String paramString1, String paramString2, String paramString3, ResultListener paramResultListener) {
    PinDialog dialog = viewModel;
    // firstElement().toSingle() gives the first account found for paramString1; if none is found,
    // the Single fails with NoSuchElementException, which reaches SubmitErrorConsumer.
    Single<AccountRecord> accountSingle = dialog.repository.findInstance(paramString1).firstElement().toSingle();
    Scheduler io = Schedulers.io();
    // Both subscribeOn calls name io, so the lookup is subscribed off the main thread; observeOn
    // moves only the success and error consumers to the main thread.
    disposables.add(accountSingle.subscribeOn(io)
            .flatMap(new BiometryOtpFunction(dialog, paramString2, paramString3))
                  .subscribeOn(io).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubmitSuccessConsumer(this, paramResultListener), new SubmitErrorConsumer(this, paramString1)));
  }
  
  public interface Action {
    void execute();
  }
  
  /**
   * SwitchResetConsumer casts instances of this type to QuickAccessCallback.
   */
  public interface ResetAction extends Action {}
  
  public interface ResultListener {
    void onResult(String s);
  }
}
