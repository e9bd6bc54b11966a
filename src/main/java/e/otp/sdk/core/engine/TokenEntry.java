package e.otp.sdk.core.engine;

import e.otp.sdk.core.model.EntryFlags;

/** One code entry of a token (index 1..8, or 100 for the master entry). */
public class TokenEntry {
    public boolean primary;
    public boolean enabled;
    public boolean tag22Flag;
    public boolean tag43Flag;
    public byte index;
    public String label;
    public EntryFlags flags;
    public byte mode;
    public byte[] rangeStart = new byte[8];
    public byte[] rangeEnd = new byte[8];
    public int codeLength;
    public int extraLength;
    public byte algorithm;
    public byte variant;
    public long startTime;
    public long expiryTime;
}
