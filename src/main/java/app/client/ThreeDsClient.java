/*
 * Builds the Retrofit client for the card 3DS v1 API once, in the constructor, and exposes two
 * wrapped calls that run on the io scheduler and deliver their results on the Android main thread.
 * HeaderInterceptor receives this client before api is assigned; this works because the
 * interceptor only reads language, which is set first. Both calls send the licence id they are
 * given as the Authorization header.
 */
package app.client;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.networklayer.model.StatoNotifica;
import it.rensarex.networklayer.model3ds.LorvoDexInitDeviceRequest;
import it.rensarex.networklayer.model3ds.LorvoDexInitDeviceResponse;
import it.rensarex.networklayer.request.TrackingPush3DS;

import app.api.ThreeDsApi;
import app.util.text.StringHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ThreeDsClient {

    public final ThreeDsApi api;
    public final String baseUrl;
    public final String language;

    public ThreeDsClient(String baseUrl, String language) {
        this.language = (language == null ? "it" : language);
        // The version is appended with no separator, so a base ending in a slash such as X/
        // becomes X/v1/.
        this.baseUrl = String.format("%s%s/", baseUrl, "v1");
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        httpClient.writeTimeout(60L, TimeUnit.SECONDS);
        httpClient.addInterceptor(new HeaderInterceptor(this));
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(this.baseUrl);
        // Scalars precedes Gson, so String bodies stay plain text and model types are serialized
        // as JSON.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        final Gson gson = new Gson();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        final OkHttpClient client = httpClient.build();
        builder.client(client);
        final Retrofit retrofit = builder.build();
        this.api = retrofit.create(ThreeDsApi.class);
    }

    public Single<LorvoDexInitDeviceResponse> enrollDevice3ds(String userId, String deviceId, String licenseId, String channel) {
        final LorvoDexInitDeviceRequest body;
        final Single<LorvoDexInitDeviceResponse> initDeviceObservable;
        body = new LorvoDexInitDeviceRequest(userId, deviceId, channel);
        // subscribeOn runs the request on the io pool, and observeOn moves the success or error
        // signal to the main thread, so subscribers receive it there.
        initDeviceObservable = api.initDevice3ds(body, licenseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return StringHelper.applyEmptyObserver(initDeviceObservable);
    }

    public Completable pushNotification(String userId, StatoNotifica status, String licenseId) {
        final TrackingPush3DS body;
        final Completable notificationObservable;
        body = new TrackingPush3DS(userId, status);
        notificationObservable = api.pushNotificationStatus(body, licenseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Unlike enrollDevice3ds, this returns the stream without the StringHelper wrapper, and no
        // error mapping is applied here.
        return notificationObservable;
    }

}
