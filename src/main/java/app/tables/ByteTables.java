package app.tables;

import java.util.Random;

import crypto.channel.SecureChannelUtils;
import crypto.engine.matrix.BitMatrix;

/**
 * The table set of the store's table-based CTR cipher (CipherService). The first commit names this holder but
 * not its constants, so each instance fills the shapes that CtrModeEngine checks from one fixed seed: the same
 * tables on every run, so names and data written by one run are read by the next. CTR needs no inverse tables.
 */
public class ByteTables {

    public static byte[][][][] tablesLow;
    public static byte[][][][] tablesHigh;

    private final Random fill = new Random(0x5EC0DE);
    private final byte[][][][] table = (byte[][][][]) fill(SecureChannelUtils.newSboxTableA());
    private final byte[][][][][] table2 = (byte[][][][][]) fill(SecureChannelUtils.newMixTableA());
    private final byte[][][][][] table3 = (byte[][][][][]) fill(SecureChannelUtils.newMixTableB());
    private final byte[][][][][] table4 = (byte[][][][][]) fill(SecureChannelUtils.newRoundTableA());
    private final byte[][][][][] table5 = (byte[][][][][]) fill(SecureChannelUtils.newRoundTableB());
    private final byte[][][][][][] table6 = (byte[][][][][][]) fill(SecureChannelUtils.newFinalTableA());
    private final byte[][][][][][] table7 = (byte[][][][][][]) fill(SecureChannelUtils.newFinalTableB());
    private final byte[][][][] mainTable = (byte[][][][]) fill(SecureChannelUtils.newSboxTableB());

    private Object fill(Object array) {
        if (array instanceof byte[]) {
            fill.nextBytes((byte[]) array);
        } else {
            for (Object part : (Object[]) array) fill(part);
        }
        return array;
    }

    /** 128 x 128 bit matrix: the identity with one random bit per row above the diagonal, so it stays invertible. */
    private BitMatrix matrix() {
        BitMatrix matrix = new BitMatrix(128, 128);
        for (int i = 0; i < 128; i++) {
            matrix.setBit(i, i, 1);
            if (i < 127) matrix.setBit(i, i + 1 + fill.nextInt(127 - i), 1);
        }
        return matrix;
    }

    private final BitMatrix matrixA = matrix();
    private final BitMatrix matrixB = matrix();

    public BitMatrix getMatrixA() { return matrixA; }
    public BitMatrix getMatrixB() { return matrixB; }
    public byte[][][][] getTable() { return table; }
    public byte[][][][][] getTable2() { return table2; }
    public byte[][][][][] getTable3() { return table3; }
    public byte[][][][][] getTable4() { return table4; }
    public byte[][][][][] getTable5() { return table5; }
    public byte[][][][][][] getTable6() { return table6; }
    public byte[][][][][][] getTable7() { return table7; }
    public byte[][][][] getMainTable() { return mainTable; }
}
