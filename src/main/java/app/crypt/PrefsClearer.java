/*
 * Clears both preference files at the moment call runs and returns a source that completes at
 * once; CryptMigrator uses it through Completable.defer, so the clearing waits for subscription.
 */
package app.crypt;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/** Clears both given preference files */
public final class PrefsClearer implements Callable<CompletableSource> {
    public final SharedPreferences prefs;
    public final SharedPreferences otherPrefs;

    public PrefsClearer(SharedPreferences prefs, SharedPreferences otherPrefs) {
        this.prefs = prefs;
        this.otherPrefs = otherPrefs;
    }

    @Override
    public CompletableSource call() {
        final SharedPreferences prefs = this.prefs;
        final SharedPreferences otherPrefs = this.otherPrefs;
        // apply changes the in-memory values immediately and writes to disk asynchronously.
        prefs.edit().clear().apply();
        otherPrefs.edit().clear().apply();
        return CompletableObserver::onComplete;
    }
}
