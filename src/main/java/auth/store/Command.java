/*
 * Marker type with no methods; SqliteAccountStore.runCommand accepts it and casts it to
 * GetAccountCommand.
 */
package auth.store;

public interface Command {
}
