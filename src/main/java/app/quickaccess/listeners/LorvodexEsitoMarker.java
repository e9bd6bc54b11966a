package app.quickaccess.listeners;

/**
 * Has no fields or methods; LorvodexToEsitoArgs takes it as its last constructor parameter.
 */
public class LorvodexEsitoMarker {
}
