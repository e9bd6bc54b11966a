/*
 * Empty interface in the PIN package; it declares no methods.
 */
package app.auth.pin;

public interface PinCallbackContract {
}
