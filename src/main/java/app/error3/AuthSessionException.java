/*
 * Checked exception with no message that SessionErrorMapper substitutes for an ErrorCodeException
 * carrying code 105.
 */
package app.error3;

public class AuthSessionException extends Exception {
}
