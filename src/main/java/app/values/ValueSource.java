package app.values;

/**
 * Supplies a value; AppUtils.ensureSerializable wraps one so the value is computed once.
 */
public interface ValueSource<T> {
    T get();
}
