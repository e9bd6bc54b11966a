/*
 * Checked exception whose four constructors pass the message and cause straight to Exception, with
 * neither, one or both supplied.
 */
package it.rensarex.nexi.database;

public class DatabaseException extends Exception {
    public DatabaseException() {
    }

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable e) {
        super(message,e);
    }

    public DatabaseException(Throwable e) {
        super(e);
    }
}
