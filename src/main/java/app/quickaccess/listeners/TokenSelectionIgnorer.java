/*
 * Exposes one shared TokenListAdapter.TokenActionListener through INSTANCE, so callers can reuse
 * it instead of allocating a new one.
 */
package app.quickaccess.listeners;

import app.tokens.adapters.TokenListAdapter;

public final class TokenSelectionIgnorer implements TokenListAdapter.TokenActionListener {
    public static final TokenSelectionIgnorer INSTANCE = new TokenSelectionIgnorer();
}
