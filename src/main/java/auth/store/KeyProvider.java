package auth.store;

/**
 * Supplies the device key string; a null return fails device locking.
 */
public interface KeyProvider {
    String getKey();
}
