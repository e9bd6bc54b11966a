/*
 * Key provider whose getKey always throws; DeviceLockManager uses it by default and reports error
 * 41.
 */
package auth.store;

public class UnsupportedKeyProvider implements KeyProvider {
    @Override
    public String getKey() {
        throw new RuntimeException("ProxyDeviceLock: Unsupported method");
    }
}
