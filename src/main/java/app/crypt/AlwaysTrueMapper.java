package app.crypt;

import it.rensarex.nexi.database.CryptEntity;

/**
 * A function that always returns true for any {@link CryptEntity}
 */
public final class AlwaysTrueMapper implements f.a.a0.d_2<CryptEntity,  Boolean> {
    public static final AlwaysTrueMapper INSTANCE = new AlwaysTrueMapper();

    @Override
    public Boolean d(CryptEntity entity) {
        // The entity is never read, so every input, null included, gives true.
        return true;
    }
}
