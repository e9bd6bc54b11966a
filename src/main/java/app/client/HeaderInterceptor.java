/*
 * OkHttp interceptor that rebuilds each request sent through ThreeDsClient with fixed JSON and
 * caller-code headers, the client's current language and two per-call tracing values, then passes
 * it down the chain with its method and body unchanged.
 */
package app.client;

import app.auth.pin.AppUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    public final ThreeDsClient client;

    public HeaderInterceptor(ThreeDsClient client) {
        this.client = client;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request originalRequest;
        final Request request;
        originalRequest = chain.request();
        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice; Codice-Operazione gets 20 fresh random digits and Id-Conversazione a new UUID on
        // every call.
        request = originalRequest.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("Codice-Applicazione-Chiamante", "SCRIDNTL")
                .addHeader("Accept-Language", client.language)
                .addHeader("Codice-Operazione", AppUtils.randomDigits(20))
                .addHeader("Id-Conversazione", UUID.randomUUID().toString())
                .method(originalRequest.method(), originalRequest.body())
                .build();
        return chain.proceed(request);
    }
}
