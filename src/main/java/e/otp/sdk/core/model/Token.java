package e.otp.sdk.core.model;

import e.otp.sdk.core.engine.TokenEntry;
import e.otp.sdk.core.engine.TokenSpec;
import e.otp.sdk.core.engine.TokenState;

import java.util.Arrays;

/**
 * A parsed token: its header (spec), its key and counter state, up to eight code entries and the
 * master entry (index 100). The parsers write into spec, state and entries right after new.
 */
public class Token {
    public TokenSpec spec = new TokenSpec();
    public TokenState state = new TokenState();
    public TokenEntry[] entries = new TokenEntry[8];
    public int entryCount;
    public TokenEntry masterEntry;

    /** A token can be used once its header and key state are both there. */
    public boolean isValid() {
        return spec != null && state != null && spec.serial != null && state.secretKey != null;
    }

    /** Wipes the keys this token holds. */
    public void clear() {
        if (state == null) {
            return;
        }
        for (byte[] key : new byte[][]{state.secretKey, state.pinHash, state.workKey, state.tempKey, state.activationKey,
                state.activationSecret, state.reserveKey, state.reserveSecret}) {
            if (key != null) {
                Arrays.fill(key, (byte) 0);
            }
        }
    }

    /** The entry whose index matches, the master entry for its own index, or null. */
    public TokenEntry entry(int index) {
        for (int i = 0; i < entryCount && i < entries.length; i++) {
            if (entries[i] != null && entries[i].index == index) {
                return entries[i];
            }
        }
        for (TokenEntry entry : entries) {
            if (entry != null && entry.index == index) {
                return entry;
            }
        }
        return masterEntry != null && masterEntry.index == index ? masterEntry : null;
    }
}
