/*
 * Exception type with no fields or constructors of its own, so only the default no-argument
 * constructor exists.
 */
package app.error2;

public class GenericException extends Exception {
}
