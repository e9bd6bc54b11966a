package app.crypt.store;

import it.rensarex.nexi.database.DatabaseException;

/**
 * Wraps any error in a {@link DatabaseException} and sends it
 * forward as error
 */
public final class DatabaseErrorWrapper implements f.a.a0.d_2<Throwable, f.a.a_2> {
    public static final DatabaseErrorWrapper INSTANCE = new DatabaseErrorWrapper();
    @Override
    public f.a.a_2 d(Throwable error) {
        // A new DatabaseException wraps each error; the shared instance holds no state.
        return f.a.a_2.k(new DatabaseException(error));
    }
}
