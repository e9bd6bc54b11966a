/*
 * Mutable data shared by the enrollment steps. QrResponseParser fills contacts and jwt, and
 * DeviceInitFunction fills deviceId. loadSession reads jwt and deviceId at call time and runs the
 * session refresh on the IO scheduler.
 */
package lorvodex;

import crypto.channel.SecureChannelUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.identitel.MyApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class EnrollmentState {

    public final MyApplication application;

    public List<String> contacts;

    public String deviceId;

    /**
     * Holds the enrollment JWT with its "Bearer " prefix once QrResponseParser has run, and null
     * before that.
     */
    public String jwt;

    public EnrollmentState(final MyApplication application) {
        this.application = application;
        this.contacts = new ArrayList<>();
        this.deviceId = null;
        this.jwt = null;
    }

    public Completable loadSession() {
        final String token = jwt;
        return SecureChannelUtils.fetchSettings(application, token, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
