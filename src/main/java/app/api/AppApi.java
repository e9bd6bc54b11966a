/*
 * Declares the Retrofit endpoints for the licence, activation, authentication-request and
 * notification calls that RensaRexService binds to a base URL ending in v5/api/, so every path
 * here resolves relative to that base. Calls with a response body return a Single of the
 * Gson-parsed model, and calls that only succeed or fail return a Completable. Each {placeholder}
 * is filled from the @Path argument of the same name, and each @Body object is serialized to JSON
 * by the Gson converter. Nothing is sent until the returned stream is subscribed, and callers such
 * as RensaRexService choose the scheduler.
 */
package app.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.rensarex.networklayer.model.AbilitazioneNotifica;
import it.rensarex.networklayer.model.ActivationMessage1;
import it.rensarex.networklayer.model.ActivationMessage2;
import it.rensarex.networklayer.model.OperationDetail;
import it.rensarex.networklayer.model.ServerKey;
import it.rensarex.networklayer.model.TrackingPushRequest;
import it.rensarex.networklayer.model.UserAlias;
import it.rensarex.networklayer.model.VerifyApplication;
import it.rensarex.networklayer.model.VerifySignature;
import it.rensarex.networklayer.request.ActivationMessage1Request;
import it.rensarex.networklayer.request.ActivationMessage2Request;
import it.rensarex.networklayer.request.AuthorizeTransactionRequest;
import it.rensarex.networklayer.request.IdentificationPushRequest;
import it.rensarex.networklayer.request.PassaAManualeRequest;
import it.rensarex.networklayer.request.ServerKeyRequest;
import it.rensarex.networklayer.request.SetAliasRequest;
import it.rensarex.networklayer.request.VerifyOtpRequest;
import it.rensarex.networklayer.request.VerifySignatureRequest;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppApi {
    /**
     * PUT with a JSON body to the confirmation path; this path names its user segment utente
     * rather than the utenteCifrato used by most other paths, but both are filled from the
     * username argument as given.
     */
    @PUT("utenti/{utente}/licenza/istanzaDaAttivare/conferma")
    Single<VerifySignature> verifySignature(@Path("utente") String username, @Body VerifySignatureRequest request);

    /**
     * Despite its name this issues an HTTP DELETE on the authentication request; instanceId and
     * channel travel as query parameters, and Retrofit leaves out any query parameter passed as
     * null.
     */
    @DELETE("utenti/{utenteCifrato}/richiesteAutenticazione/{idTransazione}")
    Completable getAuthorizationRequest(@Path("utenteCifrato") String username, @Path("idTransazione") String transactionId, @Query("idTokenIstanza")
            String instanceId, @Query("canaleAutenticazione") String channel);

    @PUT("applicazione/notifica")
    Completable identifyPush(@Body IdentificationPushRequest identificationPushRequest);

    @PUT("utenti/{utenteCifrato}/richiesteAutenticazione/{idRichiestaAutenticazione}/notifica/stato")
    Completable pushTrackingStatus(@Path("utenteCifrato") String username, @Path("idRichiestaAutenticazione") String transactionId,
                                   @Body TrackingPushRequest request);

    @DELETE("utenti/{utenteCifrato}/licenza/istanze/{idTokenIstanza}")
    Completable deleteInstance(@Path("utenteCifrato") String username, @Path("idTokenIstanza") String instanceId);

    @PUT("utenti/{utenteCifrato}/richiesteAutenticazione/{idTransazione}/canaleAutenticazione")
    Completable passToManual(@Path("utenteCifrato") String username, @Path("idTransazione") String transactionId, @Body PassaAManualeRequest request);

    @PUT("utenti/{utenteCifrato}/licenza/istanze/{idTokenIstanza}/otp")
    Completable verifyOtp(@Path("utenteCifrato") String username, @Path("idTokenIstanza") String instanceId, @Body VerifyOtpRequest request);

    @GET("istanze/abilitazioni/notifica")
    Single<AbilitazioneNotifica> getInstanceAbilitations(@Query("utentiIstanze") List<String> instanceId);

    @PUT("utenti/{utenteCifrato}/licenza/istanze/{idTokenIstanza}/alias")
    Completable setAlias(@Path("utenteCifrato") String username, @Path("idTokenIstanza") String instanceId, @Body SetAliasRequest request);

    /**
     * The Boolean flags are sent as true or false, any null argument is left out of the query, and
     * the array expands into one utentiIstanze parameter per element, like the list in
     * getInstanceAbilitations.
     */
    @GET("applicazione/verifica")
    Single<VerifyApplication> verifyApplication(@Query("versioneApplicazioneChiamante") String application, @Query("tipoSistemaOperativo") String operatingSystem, @Query("versioneSistemaOperativo") String operatingSystemVersion, @Query("marcaDevice") String deviceManufacturer, @Query("modelloDevice") String deviceModel, @Query("storeDownload") String store, @Query("biometriaSupportata") Boolean isBiometricSupported, @Query("tipoBiometria") String biometryType, @Query("biometriaAbilitata") Boolean isBiometricEnabled, @Query("utentiIstanze") String[] usersInstanceTokenId);

    /**
     * Reads with GET the same resource that getAuthorizationRequest deletes;
     * RensaRexService.getOperationDetail passes PUSH or DATA_ENTRY as the channel.
     */
    @GET("utenti/{utenteCifrato}/richiesteAutenticazione/{idTransazione}")
    Single<OperationDetail> getOperationDetail(@Path("utenteCifrato") String username, @Path("idTransazione") String transactionId, @Query("idTokenIstanza") String instanceId, @Query("canaleAutenticazione") String channel);

    @GET("istanze/{idTokenIstanza}/licenza/utente")
    Single<UserAlias> getInstanceUser(@Path("idTokenIstanza") String instanceId);

    @PUT("utenti/{utenteCifrato}/richiesteAutenticazione/{idTransazione}")
    Completable authorizeTransaction(@Path("utenteCifrato") String username, @Path("idTransazione") String transactionId, @Body AuthorizeTransactionRequest authorizeTransactionRequest);

    @POST("utenti/{utente}/licenza/chiave")
    Single<ServerKey> getServerKey(@Path("utente") String username, @Body ServerKeyRequest serverKeyRequest);

    @POST("utenti/{utente}/licenza/istanzaDaAttivare/parametri")
    Single<ActivationMessage2> getActivationMessage2(@Path("utente") String username, @Body ActivationMessage2Request activationMessage2Request);

    @POST("utenti/{utente}/licenza/parametri")
    Single<ActivationMessage1> getActivationMessage1(@Path("utente") String username, @Body ActivationMessage1Request activationMessage1Request);

}
