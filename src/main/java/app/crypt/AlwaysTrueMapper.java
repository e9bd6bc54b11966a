package app.crypt;

import it.rensarex.nexi.database.CryptEntity;
import io.reactivex.functions.Function;

/**
 * A function that always returns true for any {@link CryptEntity}
 */
public final class AlwaysTrueMapper implements Function<CryptEntity,  Boolean> {
    public static final AlwaysTrueMapper INSTANCE = new AlwaysTrueMapper();

    @Override
    public Boolean apply(CryptEntity entity) {
        // The entity is never read, so every input, null included, gives true.
        return true;
    }
}
