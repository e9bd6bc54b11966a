/*
 * Declares the Retrofit endpoints of the card 3DS service, resolved against the v1/ base built by
 * ThreeDsClient, whose HeaderInterceptor adds the common JSON and tracing headers to every call.
 * Most methods take the Authorization value as an explicit argument, so each caller supplies it
 * per request, while getUserDetails sends none and identifies the user through query parameters.
 * Single methods yield a Gson-parsed body, and Completable methods only report success or failure.
 */
package app.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.rensarex.networklayer.model.OperationDetail;
import it.rensarex.networklayer.model3ds.Authorize3DSPaymentRequest;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentRequest;
import it.rensarex.networklayer.model3ds.DeviceEnrollmentResponse;
import it.rensarex.networklayer.model3ds.LorvoDexInitDeviceRequest;
import it.rensarex.networklayer.model3ds.LorvoDexInitDeviceResponse;
import it.rensarex.networklayer.model3ds.FinalizeDeviceEnrollmentRequest;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentRequest;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentResponse;
import it.rensarex.networklayer.model3ds.UserDetail3DS;
import it.rensarex.networklayer.request.TrackingPush3DS;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ThreeDsApi {

    @POST("card/enrollment")
    Single<InitDeviceEnrollmentResponse> createEnrollment(@Body InitDeviceEnrollmentRequest initDeviceEnrollmentRequest, @Header("Authorization") String token);

    @POST("card/sca/otp")
    Completable authorizeOtp(@Body Authorize3DSPaymentRequest authorize3DSPaymentRequest, @Header("Authorization") String token);

    @POST("card/enrollment/device")
    Single<DeviceEnrollmentResponse> enrollDevice(@Body DeviceEnrollmentRequest deviceEnrollmentRequest, @Header("Authorization") String authorization);

    @POST("card/enrollment/device/otp")
    Completable finalizeDeviceEnrollment(@Body FinalizeDeviceEnrollmentRequest finalizeDeviceEnrollmentRequest, @Header("Authorization") String authorization);

    @DELETE("card/enrollment/device/{deviceId}")
    Completable deleteDevice(@Path("deviceId") String deviceId, @Header("Authorization") String token, @Header("channel") String channel);

    @POST("device")
    Single<LorvoDexInitDeviceResponse> initDevice3ds(@Body LorvoDexInitDeviceRequest request, @Header("Authorization") String token);

    @PUT("notification/status")
    Completable pushNotificationStatus(@Body TrackingPush3DS request, @Header("Authorization") String authorization);

    /**
     * Every licenseId in the list becomes a repeated licenseId query parameter, and the response
     * is parsed as a JSON array of user details.
     */
    @GET("user")
    Single<List<UserDetail3DS>> getUserDetails(@Query("licenseId") List<String> licenseId, @Query("deviceId") String deviceId);

    /**
     * Reuses the OperationDetail model of AppApi, so transaction details from both services parse
     * into the same type.
     */
    @GET("card/transaction/details/{idTransazione}")
    Single<OperationDetail> getTransactionDetails(@Path("idTransazione") String idTransaction, @Header("Authorization") String authorization);
}
