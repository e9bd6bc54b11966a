/*
 * Empty class with no fields or methods, so nothing in it runs.
 */
package app.quickaccess.listeners;

public class EsitoArgsMarker {
}
