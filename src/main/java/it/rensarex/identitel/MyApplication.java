package it.rensarex.identitel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.Log;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.ui.DateConsumer;
import app.client.RensaRexService;
import app.client.ThreeDsClient;

import it.rensarex.nexi.database.CryptDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class MyApplication extends Application {
	public static MyApplication instance;
	public static RensaRexService apiConfig;
	public ThreeDsClient enrollmentConfig;
	public List<String> stringList = null;
	public CryptDatabase database;

	@Override
	public void attachBaseContext(Context base)
	{
		// The application attaches the context returned by c.q.e_2.a_2.f, not base itself.
		super.attachBaseContext(c.q.e_2.a_2.f(base));
		// MultiDex installation
		Log.i("MultiDex", "Installing application");
		String status;
		if (c.q.e_2.b) {
			status = "VM has multidex support, MultiDex support library is disabled.";
		} else {
			try {
				ApplicationInfo applicationInfo;
				try {
					applicationInfo = getApplicationInfo();
				} catch (RuntimeException e) {
					Log.w("MultiDex",
							"Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
							e);
					applicationInfo = null;
				}
				if (applicationInfo == null) {
					Log.i("MultiDex",
							"No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
					// This returns without logging a final status line.
					return;
				}
				c.q.e_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
						"secondary-dexes", "", true);
				status = "install done";
			} catch (Exception e) {
				Log.e("MultiDex", "MultiDex installation failure", e);
				// Any installation failure aborts startup. The cause is only logged above, because
				// this exception carries its message but not the cause itself.
				throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
			}
		}
		Log.i("MultiDex", status);
	}

	@Override
	public void onCreate() {
		Callback.onCreate(this);
		super.onCreate();
		// This is set before the database and clients are built, so code they reach through
		// getInstance sees this object.
		instance = this;
		database = CryptDatabase.getInstance(this);

		enrollmentConfig = createEnrollmentConfig();

		// If the raw config is missing or unreadable, url stays null and RensaRexService is built
		// with a null url. A missing "api.url" key also yields null.
		String url = null;
		try {
			Resources res = getResources();
			InputStream in_s = res.openRawResource(R.raw.config);
			Properties props = new Properties();
			props.load(in_s);

			url = props.getProperty("api.url");

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String language = c.q.e_2.a_2.d(this);
		apiConfig = new RensaRexService(url, language);

		m.a.a_2.a(new m.a.a_2.b_2());

		// Errors are only printed, so a failed NTP request never stops startup.
		e.f.a.a.e_2 ntpClient = e.f.a.a.e_2.g;
		ntpClient.c("ntp1.inrim.it")
			.o(f.a.d0.a_2.a())
			.m(DateConsumer.INSTANCE, Throwable::printStackTrace);
	}

	public static synchronized MyApplication getInstance() {
		return instance;
	}

	/**
	 * Creates the ThreeDsClient from the enrollment URL in the raw config
	 */
	public final ThreeDsClient createEnrollmentConfig() {
		String url = null;
		try {
			Resources res = getResources();
			InputStream in_s = res.openRawResource(R.raw.config);
			Properties props = new Properties();
			props.load(in_s);

			url = props.getProperty("lorvodex.api.url");

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String language = c.q.e_2.a_2.d(this);
		return new ThreeDsClient(url, language);
	}

	/**
	 * onCreate already fills this field, so it is rebuilt here only if it was later set back to
	 * null.
	 */
	public ThreeDsClient getEnrollmentConfig() {
		if (enrollmentConfig == null) {
			enrollmentConfig = createEnrollmentConfig();
		}
		return enrollmentConfig;
	}
}
