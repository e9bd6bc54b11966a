/*
 * Empty class; SecuritySettingsToEsitoArgs takes it as its last constructor parameter.
 */
package app.quickaccess.listeners;

public class SecuritySettingsEsitoMarker {
}
