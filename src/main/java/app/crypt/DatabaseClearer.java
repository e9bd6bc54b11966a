package app.crypt;

import it.rensarex.nexi.database.CryptDatabase;

/**
 * Clears all tables of the crypt database and then
 * signals completion
 */
public final class DatabaseClearer implements f.a.d_2 {
    public final CryptDatabase database;

    public DatabaseClearer(CryptDatabase database) {
        this.database = database;
    }

    @Override
    public void a(f.a.b_2 emitter) {
        // Completion is signalled only after clearAllTables returns; if it throws, no signal is
        // sent.
        this.database.clearAllTables();
        ((f.a.b0.e.a.b_2.a_2) emitter).a();
    }
}
