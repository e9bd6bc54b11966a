package app.crypt;

import it.rensarex.nexi.database.CryptDatabase;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Clears all tables of the crypt database and then
 * signals completion
 */
public final class DatabaseClearer implements CompletableOnSubscribe {
    public final CryptDatabase database;

    public DatabaseClearer(CryptDatabase database) {
        this.database = database;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // Completion is signalled only after clearAllTables returns; if it throws, no signal is
        // sent.
        this.database.clearAllTables();
        emitter.onComplete();
    }
}
