/*
 * Empty type, used only as the type of a constructor parameter in InfoPointToInfoDetailDirections.
 */
package app.quickaccess.listeners;

public class InfoPointNoArgs {
}
