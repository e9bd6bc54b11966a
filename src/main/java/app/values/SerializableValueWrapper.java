package app.values;

import java.io.Serializable;

/**
 * The Serializable form of ValueWrapper, for a source that is itself Serializable.
 */
public class SerializableValueWrapper<T> implements ValueSource<T>, Serializable {
    public ValueSource<T> source;
    public T value;

    public SerializableValueWrapper(ValueSource<T> source) {
        this.source = source;
    }

    @Override
    public synchronized T get() {
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}
