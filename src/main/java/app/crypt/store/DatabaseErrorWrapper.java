package app.crypt.store;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import it.rensarex.nexi.database.DatabaseException;

/**
 * Wraps any error in a {@link DatabaseException} and sends it
 * forward as error
 */
public final class DatabaseErrorWrapper implements Function<Throwable, Completable> {
    public static final DatabaseErrorWrapper INSTANCE = new DatabaseErrorWrapper();
    @Override
    public Completable apply(Throwable error) {
        // A new DatabaseException wraps each error; the shared instance holds no state.
        return Completable.error(new DatabaseException(error));
    }
}
