/*
 * Checked exception with no message that the error mappers emit for any failure that is not an
 * HTTP error.
 */
package app.error3;

public class UnknownErrorException extends Exception {
}
