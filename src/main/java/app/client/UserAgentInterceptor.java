/*
 * OkHttp interceptor for RensaRexService that adds the same JSON, caller-code, language and
 * tracing headers as HeaderInterceptor, plus the http.agent value as User-Agent when the platform
 * provides one. Language is read from the service on each request, so a changed language takes
 * effect from the next call.
 */
package app.client;

import app.auth.pin.AppUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    public final RensaRexService service;

    public UserAgentInterceptor(RensaRexService service) {
        this.service = service;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request originalRequest;
        final Request.Builder requestBuilder;
        final Request request;
        originalRequest = chain.request();
        requestBuilder = originalRequest.newBuilder().addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("Codice-Applicazione-Chiamante", "SCRIDNTL")
                .addHeader("Accept-Language", service.language)
                .addHeader("Codice-Operazione", AppUtils.randomDigits(20))
                .addHeader("Id-Conversazione", UUID.randomUUID().toString());
        // System.getProperty can throw SecurityException, which is swallowed, so a missing or
        // unreadable property only skips the User-Agent header; addHeader appends, so a User-Agent
        // already on the request stays alongside this one.
        try {
            final String userAgent;
            userAgent = System.getProperty("http.agent");
            if (userAgent != null) {
                requestBuilder.addHeader("User-Agent", userAgent);
            }
        } catch (Exception ignored) {
            // Do nothing
        }
        request = requestBuilder.method(originalRequest.method(), originalRequest.body())
                .build();
        return chain.proceed(request);
    }

}
