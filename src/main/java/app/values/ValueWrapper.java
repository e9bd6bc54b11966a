/*
 * Computes a value once and returns that same value on later calls.
 */
package app.values;

/**
 * Asks its source once and keeps the value.
 */
public class ValueWrapper<T> implements ValueSource<T> {
    public ValueSource<T> source;
    public T value;

    public ValueWrapper(ValueSource<T> source) {
        this.source = source;
    }

    @Override
    public synchronized T get() {
        if (source != null) {
            value = source.get();
            // Clearing the source keeps even a null result from being asked for again.
            source = null;
        }
        return value;
    }
}
