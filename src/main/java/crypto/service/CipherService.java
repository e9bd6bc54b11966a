/*
 * Serves both directions of a counter-mode cipher with one call, gathering the inputs
 * CtrModeEngine.crypt needs and turning its status into exceptions. Under the class lock, it reads
 * two matrices and eight tables from the given ByteTables and fills the two static shared tables
 * from embedded hex on first use. It then runs the engine with iv as the counter. On status 0 it
 * returns the output; otherwise it throws CipherException with a service code mapped from the
 * engine code.
 */
package crypto.service;

import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import crypto.channel.CtrModeEngine;
import crypto.channel.SecureChannelUtils;
import crypto.channel.TableLoader;
import crypto.engine.matrix.BitMatrix;
import lombok.SneakyThrows;
import app.tables.ByteTables;

/**
 * Secure byte-level encrypt / decrypt service.
 *
 * <p>The engine runs in CTR mode, so the same call serves both directions.</p>
 *
 * <p>The service is a facade over {@link CtrModeEngine}; it collects the key
 * tables from a ByteTables instance, lazily loads the shared ones and maps
 * engine error codes to service error codes.</p>
 */
public class CipherService {

    /**
     * Throws CipherException with the mapped code. CTR makes this call
     * decrypt as well.
     */
    @SneakyThrows
    public static byte[] encrypt(byte version, byte mode,
                                  ByteTables tables, byte[] iv, byte[] data) throws CipherException {
        try {
            // A null tables object shares -5553 with a table-load failure and with an engine
            // table-size mismatch.
            if (tables == null) throw new CipherException(-5553);

            BitMatrix m1;
            byte[][][][] t0, t1;
            byte[][][][][] t2, t3;
            byte[][][][][][] t4;
            byte[][][][][] t5;
            byte[][][][][][] t6;
            byte[][][][] t7;
            byte[][][][][] t8;
            BitMatrix m2;
            byte[][][][] t9;

            // The null checks and loads of the static shared tables run under the class lock, so
            // concurrent first calls through this method don't load them twice.
            synchronized (CipherService.class) {
                try {
                    m1 = tables.getMatrixA();

                    // lazy-init shared key tables on first call
                    if (ByteTables.tablesLow == null) {
                        // The new table is assigned to the static field while the arguments are
                        // evaluated, before loadLow runs, so loadLow fills the same array that t0
                        // then reads; loadHigh below works the same way.
                        TableLoader.loadLow(CipherHelper.parseHex("893a7135e8c2a2a5b2966a62d22bee959e632effbe7c2fcd6d8144741f55a1bde522b83f363e256b1327656b221a2d74bdee082fcddf488165a0e9549b05542f88fa5155b62b96ad5f87c593186ae1e5b6444ab815022a127f773a12bff83844c0a3fbba994e4ba6dcacfceac3e426dd2ba7e220e1ec6af4154fe6d4fb257f55649af3375ad914307e07b1b3050a53a903a0647124080a4084d0173e3145c5e2acbff9fc218432a1a3db83ef087d6a55ed77b11b1253aa81747b7a54186c5048606338b88a8b9dc6418a22ea66aea046c7cf6c17bb465fd8f1e906d3691fed1fd09398dca59a72ebc71e107f866f367530ad7cf93fcd90ccb78170d6bc808a7ac7a445fe01fca2dc171f2a07021f665930da60bc7f6a825ae0f0fafcff24023e847cf275cf5f77f6969ebd8e2c8a35cd637d37d4e61cb5202095026e95358889ca8ef7f589f6b8fb2000933290010548ac2b5c4c474b263ca23eefa1aa37b8fbfdb009c95384bd4d37924a1b998eecb0a427e79bf0f8702e030717e78440cfc6ba58599bdd3151a2baa4927cd15b1295430d45c1cca5a70b70e4ddd8320069b96b70c5c318cbcc61f155e321944ca1da36ea7e5e1a3653659c07ba753777cad7c75173fdb775f055f82a18a599ab04d65f881a47c1288f388443da897c4697f426023871caf121c2152680cffd6e2a99590d170e2786e43903efd907628e1d3b"),
                                ByteTables.tablesLow = SecureChannelUtils.newKeyTableA());
                    }

                    // The getter order does not follow the table numbers: t3 comes from getTable4,
                    // t4 from getTable6, t6 from getTable7 and t8 from getTable3. Each table must
                    // land in its own position in crypt, because swapping two tables of equal size
                    // would pass the size check but change the output.
                    t0 = ByteTables.tablesLow;
                    t1 = tables.getTable();
                    t2 = tables.getTable2();
                    t3 = tables.getTable4();
                    t4 = tables.getTable6();
                    t5 = tables.getTable5();
                    t6 = tables.getTable7();
                    t7 = tables.getMainTable();
                    t8 = tables.getTable3();
                    m2 = tables.getMatrixB();

                    if (ByteTables.tablesHigh == null) {
                        TableLoader.loadHigh(CipherHelper.parseHex("e631b821573b588c83796289b5c9cf871471fddb2ef8b5d7172a6d30c36e850bd5c2c439efa517d0831b26cb4e5cea1951137eb2efcf923594e33473764849d2aee168ad3580cea164615bdbe14622e0cc8f7e08672ae1fb886160a227da255496d57ec3dfbb82ffef23c91f05e5d50dd35ef45c8b3cec83ead2f0637dd8cd07395133401b8adb6942d2ed5479429f305a9a5fa4df81889948da90de5375ffdfc7b85479b8d0dff56d609f0c81eb9cadd6c2c26e4a2b0898ac7f608481832523d4bb1d0ae7fe0c4165212b0a13b08a110ff4989b5bb0383d9b830aad1f2656e599a0493a4cbb8862360083be8f1381968697efc1f34574ee19278dd09b1cf99eb8471dde3288e3d618731ced912e61ff1dcb36e89880775cbbed982f1095ef2f59e55c22563124a8b556a60eb24e4049320b7c8b3e6a95f57cf14746495f94f92a4344ddd907de738f14bcf1bb6ad74fbc62359c5da9a07fe71e5c58208219f34db48e238fe21f5d2a920a0ce61b47311c5460a7e841fd450451cdea6af6a7b7680184ed973671c5e434f423264640a33e058aaa5ded5e217d6a4d3b08cd54f4a562db55b3b2f5d9a5f389b4df6500e082d0a923b6a11c621a69e1cfa1be9047adadd92427c23329913df99db67c4e99d9ec3915620311c4810e53bf67f9469aaf244f9a934535cb99c1381937eb1fd2a5bd4f0d603f8bb5da76b7c4d053e34a"),
                                ByteTables.tablesHigh = SecureChannelUtils.newKeyTableB());
                    }
                    t9 = ByteTables.tablesHigh;
                } catch (Exception e) {
                    // Any failure while reading or loading the tables becomes -5553.
                    throw new CipherException(-5553);
                }
            }

            // ── call the block cipher ──────────────────────────────────
            CryptoResult result = CtrModeEngine.crypt(
                    version, mode, m1, t0, t1, t2, t3, t4, t5, t6, t7, t8,
                    m2, t9, iv, data);

            // Status 0 means success, and the engine's output array is returned.
            if (result.status == 0) return result.data;

            // map low-level codes to user-facing exceptions
            if (result.status == -4201) throw new CipherException(-5551);
            if (result.status == -4202) throw new CipherException(-5552);
            if (result.status == -4207) throw new CipherException(-5555);
            if (result.status == -4232) throw new CipherException(-5554);
            if (result.status == -4206) throw new CipherException(-5557);
            if (result.status == -4205) throw new CipherException(-5556);
            if (result.status == -4231) {
                // table-size mismatch → initialisation error
                throw new CipherException(-5553);
            }
            // Any other status, including the engine's -4299 catch-all, becomes the generic -5550.
            throw new CipherException(-5550);

        } catch (CipherException ce) {
            // Rethrowing keeps the mapped code; without this catch, the generic handler below
            // would turn every mapped error into -5550.
            throw ce;
        } catch (Exception e) {
            throw new CipherException(-5550);
        }
    }
}
