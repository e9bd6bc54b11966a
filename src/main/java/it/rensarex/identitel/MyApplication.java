/*
 * Sets up process-wide state when the app starts: the CryptDatabase singleton, two service clients
 * and a network time sync. Callers reach them through the single Application object or static
 * fields. onCreate stores itself in instance first, then builds enrollmentConfig and apiConfig
 * from the raw config resource. Each reads that resource separately, so both clients get null URLs
 * if it cannot be read. getEnrollmentConfig builds the enrollment client lazily when the field is
 * still null.
 */
package it.rensarex.identitel;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.dynatrace.android.callback.Callback;
import com.instacart.library.truetime.TrueTimeRx;
import com.scrignosa.R;

import app.ui.DateConsumer;
import app.client.RensaRexService;
import app.client.ThreeDsClient;

import it.rensarex.nexi.database.CryptDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class MyApplication extends Application implements Configuration.Provider {
	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before onCreate has run.
	 */
	public static MyApplication instance;
	public static RensaRexService apiConfig;
	public ThreeDsClient enrollmentConfig;
	public List<String> stringList = null;
	public CryptDatabase database;

	@Override
	public void attachBaseContext(Context base)
	{
		// The base context is passed through c.q.e_2.a_2.f before the superclass stores it, and
		// MultiDex.install runs after that.
		super.attachBaseContext(c.q.e_2.a_2.f(base));
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		Callback.onCreate(this);
		super.onCreate();
		instance = this;
		database = CryptDatabase.getInstance(this);

		enrollmentConfig = createEnrollmentConfig();

		// If the raw config is missing or unreadable, url stays null and RensaRexService is built
		// with a null url. A missing "api.url" key also yields null.
		String url = null;
		// Default NTP host, kept when the config has no "ntp.host" key or cannot be read.
		String ntpHost = "ntp1.inrim.it";
		Resources res = getResources();
		// try-with-resources closes the stream even when load throws; both catches only print, so
		// start-up continues.
		try (InputStream in_s = res.openRawResource(R.raw.config)) {
			Properties props = new Properties();
			props.load(in_s);

			url = props.getProperty("api.url");
			ntpHost = props.getProperty("ntp.host", ntpHost);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String language = c.q.e_2.a_2.d(this);
		// url may be null here; the client is built regardless.
		apiConfig = new RensaRexService(url, language);

		Timber.plant(new Timber.DebugTree());

		TrueTimeRx ntpClient = TrueTimeRx.build();
		// The sync runs on the IO scheduler and a failure is only printed, so onCreate neither
		// waits for it nor fails on it; success goes to DateConsumer.INSTANCE.
		ntpClient.initializeRx(ntpHost)
			.subscribeOn(Schedulers.io())
			.subscribe(DateConsumer.INSTANCE, Throwable::printStackTrace);
	}

	public static synchronized MyApplication getInstance() {
		return instance;
	}

	/**
	 * Creates the ThreeDsClient from the enrollment URL in the raw config
	 */
	public final ThreeDsClient createEnrollmentConfig() {
		// Reads the same raw config as onCreate but only the "lorvodex.api.url" key; a missing
		// resource, a read error or an absent key all give the client a null url.
		String url = null;
		Resources res = getResources();
		try (InputStream in_s = res.openRawResource(R.raw.config)) {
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

	public ThreeDsClient getEnrollmentConfig() {
		// Builds only while the field is null; after that every call returns the same object.
		if (enrollmentConfig == null) {
			enrollmentConfig = createEnrollmentConfig();
		}
		return enrollmentConfig;
	}

	/**
	 * WorkManager's default set-up, for when it starts on demand (no start-up provider ran).
	 */
	@NonNull
	@Override
	public Configuration getWorkManagerConfiguration() {
		// A builder with no settings, so every WorkManager option keeps its default.
		return new Configuration.Builder().build();
	}
}
