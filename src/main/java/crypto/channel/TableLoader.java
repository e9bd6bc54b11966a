package crypto.channel;

/** Fills the shared substitution tables of CipherService from their flat 512-byte form, in index order. */
public class TableLoader {

    public static void loadLow(byte[] data, byte[][][][] dest) {
        load(data, dest);
    }

    public static void loadHigh(byte[] data, byte[][][][] dest) {
        load(data, dest);
    }

    static void load(byte[] data, byte[][][][] dest) {
        int at = 0;
        for (byte[][][] a : dest)
            for (byte[][] b : a)
                for (byte[] c : b)
                    for (int i = 0; i < c.length; i++) c[i] = data[at++];
    }
}
