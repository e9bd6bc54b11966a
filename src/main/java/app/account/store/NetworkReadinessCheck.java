/*
 * Decides whether a push token can be requested and, if it can, asks Firebase for the instance id.
 * The checks run in order: a context is present, a network is active, a configuration call
 * completes without throwing, and Google Play services are available. Only the last success path
 * hands the request to Firebase and returns early. Each earlier failure builds the result
 * exception with its own code and reports it through the same PushTokenErrorHandler, which also
 * receives the Firebase completion, so the emitter hears back on every path.
 */
package app.account.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.FirebaseApp;

public final class NetworkReadinessCheck implements ObservableOnSubscribe {
    public final TokenSource owner;

    public NetworkReadinessCheck(TokenSource tokenSource) {
        this.owner = tokenSource;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        TokenSource tokenSource = this.owner;
        PushTokenErrorHandler pushTokenErrorHandler = new PushTokenErrorHandler(tokenSource, emitter);
        e.g.a.a.d.b.a.d.a_2 resultException;
        Context context = tokenSource.context;
        if (context == null) {
            resultException = new e.g.a.a.d.b.a.d.a_2(-5457);
        } else {
            boolean connected;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                // From API 23 the active Network must report capability 12
                // (NET_CAPABILITY_INTERNET). Older releases fall back to NetworkInfo.isConnected.
                if (Build.VERSION.SDK_INT >= 23) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    connected = activeNetwork != null
                            && connectivityManager.getNetworkCapabilities(activeNetwork).hasCapability(12);
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                }
            } else {
                connected = false;
            }
            // Codes by path: -5457 for a null context, -5456 for no usable network, -5459 when the
            // configuration call throws, and -5458 when Play services are not available.
            if (connected) {
                boolean configured = false;
                try {
                    e.g.a.a.d.b.b.a_2.a(context);
                    configured = true;
                } catch (e.g.a.a.d.b.a.d.a_2 unused) {
                }
                if (configured) {
                    // A status of 0 is ConnectionResult.SUCCESS. Any other status leads to -5458.
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
                        FirebaseInstanceId instance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
                        instance.getInstanceId().addOnCompleteListener(new e.g.a.a.d.b.a.a_2(pushTokenErrorHandler));
                        return;
                    }
                    resultException = new e.g.a.a.d.b.a.d.a_2(-5458);
                } else {
                    resultException = new e.g.a.a.d.b.a.d.a_2(-5459);
                }
            } else {
                resultException = new e.g.a.a.d.b.a.d.a_2(-5456);
            }
        }
        pushTokenErrorHandler.onError(resultException);
    }
}
