package app.util;

/**
 * Holds the result of a piece of work: a value, an empty completion
 * or a thrown error, plus a flag that marks the result as claimed.
 *
 * @param <T>
 *   type of the held value
 */
public final class Outcome<T> {
    public boolean claimed = false;
    public final boolean hasValue;
    public T value;
    public Throwable error;

    /**
     * Work finished and produced a value
     * @param value
     *   the value
     */
    public Outcome(T value) {
        this.hasValue = true;
        this.value = value;
    }

    /**
     * Work finished without a value; the given value is ignored
     * @param value
     *   ignored, the stored value is always null
     * @param hasValue
     *   stored as is
     */
    public Outcome(T value, boolean hasValue) {
        this.hasValue = hasValue;
        this.value = null;
    }

    /**
     * Work threw an exception
     * @param error
     *   the thrown exception
     */
    public Outcome(Throwable error) {
        this.hasValue = false;
        this.error = error;
    }

    /** Work finished but did not produce a value */
    public static <T> Outcome<T> empty() {
        // hasValue is true here although value is null, so hasValue marks completion without an
        // error; the value-ignoring constructor and the Throwable one are the only ways to get
        // false.
        return new Outcome<>(null, true);
    }

    /** Still running: neither a value nor an error yet */
    public boolean isLoading() {
        return !hasValue && error == null;
    }

    /** Marks this Outcome as claimed; returns whether it was already claimed */
    public boolean tryClaim() {
        // The first call claims and returns false; every later call returns true and changes
        // nothing.
        if (!claimed) {
            claimed = true;
            return false;
        }
        return true;
    }
}
