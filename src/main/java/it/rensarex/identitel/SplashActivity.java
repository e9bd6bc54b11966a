package it.rensarex.identitel;

import android.content.Intent;
import android.os.Bundle;

import c.a0.m_2;
import c.a0.w.l_2;

import com.dynatrace.android.callback.Callback;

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
	public final f.a.y.a_2 disposables = new f.a.y.a_2();
	public static final int NO_FLAGS = 0;
	public m_2 initializationRequest;
	public ProgressDialogFragment loadingDialog;

	public final void startInitialization() {
		if (loadingDialog != null && loadingDialog.H()) {
			loadingDialog.G0();
		}
		loadingDialog = new ProgressDialogFragment();

		// The subscription is kept in disposables so onDestroy can dispose it when the activity
		// finishes.
		disposables.c(f.a.a_2.h(new SplashTransactionEmitter(this))
		.j(2, TimeUnit.SECONDS)
		.m()
		.o(NoOpSplashAction.INSTANCE, ErrorConsumer.INSTANCE)
		);

		// initializationRequest is set in onCreate, so this must not run before onCreate.
		l_2.d(this).a("initialization", 1, initializationRequest).a();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        initializationRequest = new m_2.a_2(InitializationWorker.class).a();
		l_2
				.d(this)
				.c(initializationRequest.a)
				.e(this, new WorkInfoObserver(this));

		AppUtils.requestPhoneStateWithCallback(new PhoneStateCallback(this), SplashActivity.this);
    }

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();
		// This is logged on every pause, even when no work was started.
		m.a.a_2.d.a("INITIALIZATION - CANCELED", new Object[0]);
		if (initializationRequest != null) {
			l_2 workManager = l_2.d(this);
			UUID requestId = initializationRequest.a;
			// Cancel the initialization work on the work manager's executor
			c.a0.w.t.a_2 cancelTask = new c.a0.w.t.a_2(workManager, requestId);
			((c.a0.w.t.u.b_2) workManager.h).a.execute(cancelTask);
		}
	}

	/**
	 * true opens WelcomeActivity and false opens MainActivity. finish() removes the splash so Back
	 * does not return to it.
	 */
	public final void openNextScreen(boolean isSettingsFilesSuccess) {
		Intent intent;
		if (isSettingsFilesSuccess) {
			intent = new Intent(this, WelcomeActivity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}

		startActivity(intent);
		finish();
	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
		// Subscriptions are disposed only when the activity is finishing. A destroy without
		// finishing leaves them running.
		if (this.isFinishing()) {
			disposables.f();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any new intent is stored and then closes the splash.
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
