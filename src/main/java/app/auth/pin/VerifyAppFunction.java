package app.auth.pin;

import android.os.Build;

import androidx.work.ListenableWorker;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.VerifyApplication;

import java.util.List;

import app.account.store.OtpRepository;
import app.core.ui.biometric.BiometricHelper;

public final class VerifyAppFunction implements f.a.a0.d_2 {

	public final InitializationWorker worker;

	public VerifyAppFunction(InitializationWorker worker) {
		this.worker = worker;
	}

	@Override
	public final Object d(Object o) {
		ListenableWorker appWorker = worker;
		List fcmTokens = (List) o;
		// Input is the list of FCM tokens, copied into an array for the request.
		String[] tokens = new String[fcmTokens.size()];
		fcmTokens.toArray(tokens);
		// A failed lookup and an empty result both become "NONE", so the request never carries a
		// null installer.
		String installer;
		try {
			installer = appWorker.S.getPackageManager().getInstallerPackageName(appWorker.S.getPackageName());
		} catch (Exception exception) {
			installer = null;
		}

		if (installer == null || installer.isEmpty()) {
			installer = "NONE";
		}

		Boolean hasSensor = BiometricHelper.isHardwareAvailable(appWorker.S);
		OtpRepository repository = OtpRepository.getInstance(appWorker.S);
		Boolean biometricEnabled = repository.isBiometricEnabled();

		// When offline, no call is made. An empty VerifyApplication marked isEmpty is emitted
		// instead of a server reply.
		if (AppUtils.isNetworkAvailable()) {
			return e.a.a.a.a_2.y(MyApplication.apiConfig.service.verifyApplication("6.2.2", "ANDROID",
					String.valueOf(android.os.Build.VERSION.SDK_INT), android.os.Build.BRAND, android.os.Build.MODEL,
					installer, hasSensor, "TOUCHID", biometricEnabled, tokens)
					.n(f.a.d0.a_2.c));
		} else {
			VerifyApplication empty = new VerifyApplication();
			empty.isEmpty = true;
			return f.a.m_2.h(empty);
		}
	}
}
