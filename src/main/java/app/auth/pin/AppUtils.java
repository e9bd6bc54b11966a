/*
 * Static helpers for the PIN and authorization screens. Secrets are read and written through a
 * CryptStore built from a key name, a slot index and the CryptDatabase, so a value is read back
 * only with the pair it was written with. Network, push and OTP-filter checks read the
 * MyApplication singleton, and permission requests go through Dexter to this package's listeners.
 */
package app.auth.pin;

import app.util.text.StringHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.karumi.dexter.Dexter;

import app.auth.PermissionHandler;

import it.rensarex.identitel.MyApplication;
import it.rensarex.nexi.database.CryptDatabase;

import app.crypt.AlwaysTrueMapper;
import app.crypt.CryptException;
import app.crypt.DatabaseClearer;
import app.crypt.EncryptMapper;
import app.crypt.EntityLoader;
import account.otp.OtpManager;
import app.crypt.store.CryptStore;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class AppUtils {

    public static Single<String> getSecret(String secretKey, int encryptionIndex, CryptDatabase db){
        return CryptStore.create(secretKey,encryptionIndex,db)
                .flatMap(CryptStore::decryptStoredValue);
    }

    /**
     * Each secret has a fixed name and slot: JWT uses 3, device id 1 and user id 2. encryptValue
     * must be given the same pair for getSecret to find the value.
     */
    public static Single<String> getJwtSecret(CryptDatabase db){
        return getSecret("SecretKeyJWT",3,db);
    }
    public static Single<String> getDeviceIdSecret(CryptDatabase db){
        return getSecret("SecretKeyDeviceId",1,db);
    }
    public static Single<String> getUserIdSecret(CryptDatabase db){
        return getSecret("SecretKeyUserId",2,db);
    }

    // Blocks until the crypt entity lookup completes; yields false when the lookup fails.
    public static boolean getCryptFlagBlocking(CryptDatabase database) {
        Single cryptEntity = database.cryptDao().getCryptEntity(1);
        Single mapped = cryptEntity.map(AlwaysTrueMapper.INSTANCE);
        Boolean fallback = Boolean.FALSE;
        if (fallback == null) {
            throw new NullPointerException("value is null");
        }
        // The query runs on the io scheduler while blockingGet parks the calling thread, so a call
        // from the main thread stalls the UI until the database answers.
        Single single = mapped.onErrorReturnItem(fallback).subscribeOn(Schedulers.io());
        // Waits until the result arrives; an error is rethrown instead of being returned as a value.
        return (Boolean) single.blockingGet();
    }

    /**
     * EntityLoader turns OtpManager's result into a Completable, and DatabaseClearer runs only
     * after that completes, so an earlier error skips the clearing. The work runs on the io
     * scheduler, and completion or error is delivered on the main thread.
     */
    public static Completable prepareCryptSetup(final Context context, final CryptDatabase database){
        return OtpManager.create(context, database)
                .flatMapCompletable(EntityLoader.INSTANCE)
                .andThen(Completable.create(new DatabaseClearer(database)).subscribeOn(Schedulers.io()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Applies the key bytes cyclically as an XOR mask over every segment of the buffer.
    public static void xorBuffer(okio.Buffer.UnsafeCursor cursor, byte[] keyBytes) {
        // index runs over all segments, so the key keeps its place across segment boundaries: with
        // a 3-byte key and a 2-byte first segment, the next segment starts at keyBytes[2]. An
        // empty key divides by zero at the first byte. The cursor must already sit on a segment,
        // since data, start and end are read before the first seek.
        int index = 0;
        int length = keyBytes.length;

        do {
            byte[] data = cursor.data;
            int start = cursor.start;
            int end = cursor.end;
            for (int i = start; i < end; ++i) {
                int keyIndex = index % length;
                data[i] = (byte) (data[i] ^ keyBytes[keyIndex]);
                ++index;
            }
            if (cursor.offset == cursor.buffer.size()) {
                throw new IllegalStateException();
            }
        } while (cursor.seek(cursor.offset == -1 ? 0 : cursor.offset + (cursor.end - cursor.start)) != -1);
    }

    /**
     * Returns null for a usable code and a message otherwise. Codes outside 1000 to 4999 fail the
     * range check, and 1004 to 1006 and 1012 to 2999 are reserved. So 1000, 1011 and 3000 give
     * null, 1005 is reserved, and 5000 fails the range check.
     */
    public static String validateCloseCode(int code) {
        if (code < 1000 || code >= 5000) {
            return "Code must be in range [1000,5000): " + code;
        } else if ((code < 1004 || code > 1006) && (code < 1012 || code > 2999)) {
            return null;
        } else {
            return StringHelper.newBuilderWithInt("Code ", code, " is reserved and may not be used.").toString();
        }
    }

    /**
     * Convenience method to get the formatted string in the ITALIAN locale.
     */
    public static String formatWithLocale(String input, int value) {
        String format = String.format(Locale.ITALY, input, value);
        return format;
    }

    public static String randomDigits(int size){
        StringBuilder sb = new StringBuilder( size );
        int N = 10;
        String digits = "0123456789";

        for( int i = 0; i < size; i++ )
            sb.append( digits.charAt((int)(Math.random() * N)) );

        return sb.toString();
    }

    /**
     * TextUtils.isEmpty is also true for null, so null and "" both fail with CryptException before
     * any store is created.
     */
    public static Completable encryptValue(String key, String value, int index, CryptDatabase db){
        return (TextUtils.isEmpty(value)) ?
                Completable.error(new CryptException("STRING EMPTY"))
                :CryptStore.create(key,index,db).flatMapCompletable(new EncryptMapper(value));
    }

    /**
     * encodedQuery is null when the URL has no '?', and then only the encoded path is returned.
     * Otherwise the path and query are joined by '?'.
     */
    public static String pathWithQuery(HttpUrl url) {
        String query = url.encodedQuery();

        String result = url.encodedPath();
        if (null != query)
            result += "?" + query;
        return result;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /** Push messages need Play services (the token screen asks before looking up its push state). */
    public static boolean isPushAvailable(Context context) {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /** This device's push (FCM) id. */
    public static Single<String> getPushId(Context context) {
        return Single.create(lorvodex.FcmTokenSource.INSTANCE);
    }

    /** The home list shows only the OTP types the server named, once it has sent its active features. */
    public static boolean isOtpFilterEnabled() {
        return MyApplication.getInstance().stringList != null;
    }

    /**
     * Needs at least one ASCII letter or digit and nothing else. An empty string gives false, and
     * null fails inside matcher.
     */
    public static boolean isAlphanumeric(String str) {

        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");

        Matcher m = p.matcher(str);

        return m.matches();
    }



    public static void requestPhoneStateWithCallback(PermissionHandler.GrantListener callback, Activity activity) {
        Dexter.withContext(activity)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(new PhonePermissionCallback(callback, activity))
                .check();
    }



    public static void requestPhoneStatePermission(Activity activity) {
        Dexter.withContext(activity)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(new PhonePermissionListener(activity))
                .check();
    }

    public static void requestCameraPermission(PermissionHandler.GrantListener callback, Activity activity) {
        Dexter.withContext(activity)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new CameraPermissionListener(callback, activity))
                .onSameThread()
                .check();
    }

    /**
     * trim drops leading and trailing whitespace, so null, "" and "  " are all blank.
     */
    public static boolean isBlank(final String cs) {
        return cs == null || cs.trim().isEmpty();
    }

    public static boolean isNotBlank(final String cs) {
        return !isBlank(cs);
    }

    /**
     * Matching is exact and case-sensitive, so "get" counts as unsafe. A null method throws
     * NullPointerException.
     */
    public static boolean isUnsafeMethod(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static boolean isWriteMethod(String method) {
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE"); // WebDAV
    }
}
