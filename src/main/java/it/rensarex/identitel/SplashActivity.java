/*
 * Start-up screen that runs an InitializationWorker through WorkManager and then routes to the
 * next activity. onCreate builds the work request, observes its WorkInfo with WorkInfoObserver and
 * asks for phone-state permission through AppUtils with a PhoneStateCallback. startInitialization
 * needs that request to exist, and it enqueues the request as unique work beside a delayed
 * Completable. onPause cancels the request's work. openNextScreen starts WelcomeActivity or
 * MainActivity and finishes this screen.
 */
package it.rensarex.identitel;

import android.content.Intent;
import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dynatrace.android.callback.Callback;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

import app.auth.pin.AppUtils;
import app.auth.pin.ProgressDialogFragment;
import app.ui.BaseActivity;
import app.ui.ErrorConsumer;
import app.ui.NoOpSplashAction;
import app.ui.PhoneStateCallback;
import app.ui.SplashTransactionEmitter;
import app.ui.WorkInfoObserver;

import it.rensarex.identitel.homepage.MainActivity;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.identitel.welcome.WelcomeActivity;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
	/**
	 * Holds the delayed Completable's subscription; onDestroy disposes it only when the activity
	 * is finishing.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();
	public static final int NO_FLAGS = 0;
	public OneTimeWorkRequest initializationRequest;
	public ProgressDialogFragment loadingDialog;

	public final void startInitialization() {
		// An earlier dialog still attached is dismissed before the reference is replaced, so it is
		// not left on screen.
		if (loadingDialog != null && loadingDialog.isAdded()) {
			loadingDialog.dismiss();
		}
		loadingDialog = new ProgressDialogFragment();

		// SplashTransactionEmitter drives the Completable; its completion is delayed by 2 seconds,
		// and onErrorComplete turns an emitted error into normal completion.
		disposables.add(Completable.create(new SplashTransactionEmitter(this))
		.delay(2, TimeUnit.SECONDS)
		.onErrorComplete()
		.subscribe(NoOpSplashAction.INSTANCE, ErrorConsumer.INSTANCE)
		);

		// REPLACE cancels any pending or running work named "initialization" and enqueues this
		// request in its place.
		WorkManager.getInstance(this).enqueueUniqueWork("initialization", ExistingWorkPolicy.REPLACE, initializationRequest);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // Built here so its ID is known before observing; startInitialization enqueues this same
        // object, so the observer sees that run.
        initializationRequest = new OneTimeWorkRequest.Builder(InitializationWorker.class).build();
		// Observation is tied to this activity's lifecycle, so updates stop once it is destroyed.
		WorkManager
				.getInstance(this)
				.getWorkInfoByIdLiveData(initializationRequest.getId())
				.observe(this, new WorkInfoObserver(this));

		AppUtils.requestPhoneStateWithCallback(new PhoneStateCallback(this), SplashActivity.this);
    }

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();
		Timber.d("INITIALIZATION - CANCELED");
		// The request is created in onCreate; the check covers a pause before that has happened.
		if (initializationRequest != null) {
			WorkManager workManager = WorkManager.getInstance(this);
			UUID requestId = initializationRequest.getId();
			// Cancel the initialization work on the work manager's executor
			workManager.cancelWorkById(requestId);
		}
	}

	public final void openNextScreen(boolean isSettingsFilesSuccess) {
		Intent intent;
		// true goes to WelcomeActivity, false to MainActivity.
		if (isSettingsFilesSuccess) {
			intent = new Intent(this, WelcomeActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}

		startActivity(intent);
		// finish removes the splash so Back does not return to it.
		finish();
	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
		// Disposed only when the activity is finishing, not when it is destroyed to be recreated.
		if (this.isFinishing()) {
			disposables.dispose();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored, then the activity finishes, so a repeat launch ends this
		// splash.
		setIntent(intent);
		finish();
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
