/*
 * Rx step of the initialization worker that sends the device's details to the server's application
 * check. From the list of FCM tokens it builds a String array. It gathers the installer package,
 * biometric hardware and setting, SDK level, brand and model, and calls verifyApplication on the
 * io scheduler. When offline, it returns a placeholder instead.
 */
package app.auth.pin;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import app.util.text.StringHelper;

import android.os.Build;

import androidx.work.ListenableWorker;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.VerifyApplication;

import java.util.List;

import app.account.store.OtpRepository;
import app.core.ui.biometric.BiometricHelper;

public final class VerifyAppFunction implements Function {

	public final InitializationWorker worker;

	public VerifyAppFunction(InitializationWorker worker) {
		this.worker = worker;
	}

	@Override
	public final Object apply(Object o) {
		ListenableWorker appWorker = worker;
		List fcmTokens = (List) o;
		String[] tokens = new String[fcmTokens.size()];
		fcmTokens.toArray(tokens);
		String installer;
		// A failed lookup, a null installer and an empty installer all become "NONE", so the
		// request always carries a value.
		try {
			installer = appWorker.getApplicationContext().getPackageManager().getInstallerPackageName(appWorker.getApplicationContext().getPackageName());
		} catch (Exception exception) {
			installer = null;
		}

		if (installer == null || installer.isEmpty()) {
			installer = "NONE";
		}

		Boolean hasSensor = BiometricHelper.isHardwareAvailable(appWorker.getApplicationContext());
		OtpRepository repository = OtpRepository.getInstance(appWorker.getApplicationContext());
		Boolean biometricEnabled = repository.isBiometricEnabled();

		if (AppUtils.isNetworkAvailable()) {
			return StringHelper.applyEmptyObserver(MyApplication.apiConfig.api.verifyApplication("6.2.2", "ANDROID",
					String.valueOf(android.os.Build.VERSION.SDK_INT), android.os.Build.BRAND, android.os.Build.MODEL,
					installer, hasSensor, "TOUCHID", biometricEnabled, tokens)
					.subscribeOn(Schedulers.io())).toObservable();
		} else {
			// When offline, no request is made. An empty VerifyApplication with isEmpty set is
			// emitted so that later steps can tell.
			VerifyApplication empty = new VerifyApplication();
			empty.isEmpty = true;
			return Observable.just(empty);
		}
	}
}
