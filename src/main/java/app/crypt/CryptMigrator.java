/*
 * Copies eight stored strings from two preference files into four rows of the crypt database, then
 * empties both files. call reads every value right away. If the flag is set and all eight strings
 * are present, it returns a Completable that saves ids 1 to 4 in order and, after the last save,
 * clears the files through PrefsClearer. Otherwise it clears both files immediately and returns an
 * already completed Completable.
 */
package app.crypt;

import io.reactivex.Completable;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import it.rensarex.nexi.database.CryptDatabase;
import it.rensarex.nexi.database.CryptEntity;

import java.util.concurrent.Callable;

/**
 * Moves the stored values from two preference files into
 * the CryptDatabase, then clears the preferences
 */
public final class CryptMigrator implements Callable<Completable> {
    public final Context context;
    public final CryptDatabase database;

    public CryptMigrator(Context context, CryptDatabase database) {
        this.context = context;
        this.database = database;
    }

    @Override
    public Completable call() {
        final Context context = this.context;
        final CryptDatabase database = this.database;
        final SharedPreferences prefs = context.getSharedPreferences("oIodsNSikfasNSdf", Context.MODE_PRIVATE);
        final SharedPreferences otherPrefs = context.getSharedPreferences("OkdpsojnSikold", Context.MODE_PRIVATE);

        // The flag defaults to false, so a file that never stored it takes the clearing branch.
        final boolean flag = prefs.getBoolean("OspdasnISDIsajdasDASD", false);
        final String firstIv = prefs.getString("isadiHSUdbsasda", null);
        final String firstCrypt = prefs.getString("oPSubdsbiiasdajJ", null);
        final String thirdIv = prefs.getString("oSIDnwosPFNs", null);
        final String thirdCrypt = prefs.getString("oSPodsfhKOsnd", null);
        final String secondIv = prefs.getString("ybFVTYrBUYuvb", null);
        final String secondCrypt = prefs.getString("cgyCGYnjkPX", null);
        final String fourthIv = otherPrefs.getString("kSoelnsiSOdpfnVus", null);
        final String fourthCrypt = otherPrefs.getString("kSo23ndlAOjsndOS", null);

        Completable unit;

        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty value are
        // treated alike; for example, flag true with only fourthCrypt empty clears both files and
        // saves nothing.
        if ( flag &&
                !TextUtils.isEmpty(firstIv) && !TextUtils.isEmpty(firstCrypt) &&
                !TextUtils.isEmpty(thirdIv) && !TextUtils.isEmpty(thirdCrypt) &&
                !TextUtils.isEmpty(secondIv) && !TextUtils.isEmpty(secondCrypt) &&
                !TextUtils.isEmpty(fourthIv) && !TextUtils.isEmpty(fourthCrypt)) {
            // Each andThen subscribes to the next save only after the previous one completes; if
            // any save fails, the later saves and the clearing are skipped and the preferences
            // remain. Unlike the reads above, the saves run only when the returned Completable is
            // subscribed.
            unit = database.cryptDao().saveCryptEntity(new CryptEntity(1, firstCrypt, firstIv))
                    .andThen(database.cryptDao().saveCryptEntity(new CryptEntity(2, secondCrypt, secondIv)))
                    .andThen(database.cryptDao().saveCryptEntity(new CryptEntity(3, thirdCrypt, thirdIv)))
                    .andThen(database.cryptDao().saveCryptEntity(new CryptEntity(4, fourthCrypt, fourthIv)))
                    .andThen(Completable.defer(new PrefsClearer(prefs, otherPrefs)));
        } else {
            // Flag not set or a value is missing: clear both preference files
            prefs.edit().clear().apply();
            otherPrefs.edit().clear().apply();
            unit = Completable.complete();
        }
        return unit;
    }
}
