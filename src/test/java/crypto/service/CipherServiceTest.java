package crypto.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import app.tables.ByteTables;

import java.util.Arrays;

import org.junit.Test;

/** The store's table cipher (it names the store files): CTR, so a second pass gives the input back; bad arguments fail. */
public class CipherServiceTest {

    @Test
    public void aSecondPassDecryptsAndBadArgumentsFail() throws Exception {
        ByteTables tables = new ByteTables();
        byte[] iv = new byte[16], data = "thirty-three bytes of store data!".getBytes();
        byte[] sealed = CipherService.encrypt((byte) 3, (byte) 4, tables, iv, data);
        assertFalse(Arrays.equals(data, sealed));
        assertArrayEquals(data, CipherService.encrypt((byte) 3, (byte) 4, new ByteTables(), iv, sealed));
        for (byte[] badIv : new byte[][] {null, new byte[15]}) {
            try {
                CipherService.encrypt((byte) 3, (byte) 4, tables, badIv, data);
                throw new AssertionError("accepted a bad counter");
            } catch (CipherException expected) {
            }
        }
    }
}
