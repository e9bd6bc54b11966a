/*
 * Builds the Retrofit client for the v5 API and wraps a few AppApi calls so that each runs on the
 * io scheduler and passes through StringHelper or ServiceErrorMapper before reaching the caller.
 * The constructor must set language and the static baseUrl before createApi runs, because Retrofit
 * reads baseUrl once at build time and the installed UserAgentInterceptor reads language on every
 * request. api and service hold the same proxy, and languageConfig is derived from language.
 */
package app.client;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.networklayer.model.CredenzialiUtente;
import it.rensarex.networklayer.model.OperationDetail;
import it.rensarex.networklayer.model.StatoNotifica;
import it.rensarex.networklayer.model.TrackingPushRequest;
import it.rensarex.networklayer.model.UserAlias;
import it.rensarex.networklayer.model.UtentiIstanze;
import it.rensarex.networklayer.model.VerifySignature;
import it.rensarex.networklayer.request.IdentificationPushRequest;
import it.rensarex.networklayer.request.SetAliasRequest;
import it.rensarex.networklayer.request.VerifySignatureRequest;

import app.api.AppApi;
import app.util.text.StringHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RensaRexService {
	public AppApi api;
	/** The same API; callers name it service. */
	public AppApi service;
	public String language;
	/** The locale of language, rebuilt when the user changes language. */
	public java.util.Locale languageConfig;

	/**
	 * Static, so every instance shares it; each construction overwrites it, and an api built
	 * earlier keeps the URL it was created with.
	 */
	public static String baseUrl;

	public RensaRexService(String baseUrl, String language) {
		// A null language falls back to it, which becomes both the Accept-Language header and the
		// locale built below.
		this.language = (language == null ? "it" : language);
		// The version is appended with no separator, so a base ending in a slash such as X/
		// becomes X/v5/api/, while X without one becomes Xv5/api/.
		this.baseUrl = String.format("%s%s/api/", baseUrl, "v5");
		this.service = this.api = createApi();
		this.languageConfig = buildLanguageConfig();
	}

	public java.util.Locale buildLanguageConfig() {
		return new java.util.Locale(language);
	}

	public final AppApi createApi() {
		final Retrofit retrofit;
		final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.connectTimeout(60L, TimeUnit.SECONDS);
		httpClient.readTimeout(60L, TimeUnit.SECONDS);
		httpClient.writeTimeout(60L, TimeUnit.SECONDS);
		// The interceptor keeps a reference to this service, so a later change to language reaches
		// the Accept-Language header of every subsequent request.
		httpClient.addInterceptor(new UserAgentInterceptor(this));
		final Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(baseUrl);
		// Scalars is registered before Gson, so String and primitive bodies are converted as plain
		// text and every other type goes to Gson.
		builder.addConverterFactory(ScalarsConverterFactory.create());
		final Gson gson = new Gson();
		builder.addConverterFactory(GsonConverterFactory.create(gson));
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		final OkHttpClient client = httpClient.build();
		builder.client(client);
		retrofit = builder.build();
		return retrofit.create(AppApi.class);
    }

	public Single<VerifySignature> verifySignature(String userId, String signature, String codiceEri, String numeroProgressivo) {
		final VerifySignatureRequest verifySignatureRequest;
		final Single<VerifySignature> initDeviceObservable;
		verifySignatureRequest = new VerifySignatureRequest(new CredenzialiUtente(signature), codiceEri, numeroProgressivo);
		initDeviceObservable = api.verifySignature(userId, verifySignatureRequest)
				.subscribeOn(Schedulers.io());
		return StringHelper.applyEmptyObserver(initDeviceObservable);
	}

	public Completable deleteInstance(String userId, String instanceId) {
		final Completable deleteObservable;
		deleteObservable = api.deleteInstance(userId, instanceId)
				.subscribeOn(Schedulers.io());
		return StringHelper.wrapSource(deleteObservable);
	}

	public Single<OperationDetail> getOperationDetail(String userId, String transactionId, String instanceId, boolean isPush) {
		final Single<OperationDetail> detailObservable;
		// The boolean picks the channel query value: true sends PUSH, false sends DATA_ENTRY.
		detailObservable = api.getOperationDetail(userId, transactionId, instanceId, (isPush ? "PUSH" : "DATA_ENTRY"))
				.subscribeOn(Schedulers.io());
		return StringHelper.applyEmptyObserver(detailObservable);
	}

	public Single<UserAlias> getUserAlias(String instanceId) {
		Single<UserAlias> userAliasObservable;
		userAliasObservable = api.getInstanceUser(instanceId)
				.subscribeOn(Schedulers.io());
		return StringHelper.applyEmptyObserver(userAliasObservable);
	}

	public Completable identify(List<UtentiIstanze> users, String token, String eid) {
		final IdentificationPushRequest identificationPushRequest;
		final Completable emptyObservable;
		Completable identificationObservable;
		identificationPushRequest = new IdentificationPushRequest(users, token, eid);
		// With an empty user list no request is sent, the request object built above is discarded,
		// and the returned Completable simply completes on the io scheduler.
		if (!users.isEmpty()) {
			identificationObservable = api.identifyPush(identificationPushRequest)
					.subscribeOn(Schedulers.io());
			return StringHelper.wrapSource(identificationObservable);
		}
		emptyObservable = CompletableEmpty.INSTANCE;
		return emptyObservable.subscribeOn(Schedulers.io());
	}

	public Completable setAlias(String user, String token, String alias) {
		final SetAliasRequest setAliasRequest;
		final Completable setAliasObservable;
		setAliasRequest = new SetAliasRequest(alias);
		setAliasObservable = api.setAlias(user, token, setAliasRequest)
				.subscribeOn(Schedulers.io());
		// Unlike the other wrappers, failures here go through ServiceErrorMapper, which turns HTTP
		// errors into ErrorCodeException and anything else into UnknownErrorException.
		return setAliasObservable.onErrorResumeNext(new ServiceErrorMapper(this));
	}

	public Completable trackNotification(String user, String token, StatoNotifica statoNotifica) {
		final TrackingPushRequest trackingPushRequest;
		final Completable trackObservable;
		trackingPushRequest = new TrackingPushRequest(statoNotifica);
		trackObservable = api.pushTrackingStatus(user, token, trackingPushRequest)
				.subscribeOn(Schedulers.io());
		return StringHelper.wrapSource(trackObservable);
	}

}
