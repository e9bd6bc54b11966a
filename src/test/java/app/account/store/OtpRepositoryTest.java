/*
 * Checks OtpRepository's slot bookkeeping on a store that storeWith rebuilds for each test. Each
 * test seeds numbered slots, removes a slot or clears the store, then reads the slots, the count
 * and the PIN back through the repository's getters.
 */
package app.account.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.store.error.AccountException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The token store's slot rules: deleting a token moves the later ones down; the last one takes the PIN with it. */
@RunWith(RobolectricTestRunner.class)
public class OtpRepositoryTest {

    private OtpRepository storeWith(int tokens) {
        // Clearing the singleton field makes getInstance build a fresh store, so no test sees
        // slots left by another.
        OtpRepository.instance = null;
        OtpRepository store = OtpRepository.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < tokens; i++) {
            // Slot i gets secret {i} and user id "user"+i, so after a shift each slot shows which
            // slot it came from.
            store.setSecretValue(i, new byte[] {(byte) i}, false);
            store.setUserId(i, "user" + i, false);
            store.app.putBoolean("instance" + i + "initialized", true, false);
        }
        store.app.putInt("instCnt", tokens, false);
        store.setPin("24680");
        return store;
    }

    @Test
    public void removingATokenMovesTheLaterOnesDown() throws Exception {
        OtpRepository store = storeWith(3);
        // With three tokens, removing slot 0 returns the remaining count 2. Old slot 1 (secret
        // {1}) lands in slot 0, old slot 2 ("user2") moves to slot 1, slot 2 is emptied, and the
        // PIN stays.
        assertEquals(2, store.removeInstance(0));
        assertEquals(Integer.valueOf(2), store.getInstanceCount());
        assertArrayEquals(new byte[] {1}, store.getSecretValue(0));
        assertEquals("user2", store.getUserId(1));
        assertNull(store.getSecretValue(2));
        assertFalse(store.isInitialized(2));
        assertEquals("24680", store.getPin());
    }

    @Test
    public void theLastTokenTakesThePinAndAMissingOneIsAnError() throws Exception {
        OtpRepository store = storeWith(1);
        try {
            store.removeInstance(1);
            // AssertionError is not an AccountException, so it escapes the catch and fails the
            // test when nothing was thrown.
            throw new AssertionError("no token at index 1");
        } catch (AccountException expected) {
            assertEquals(Integer.valueOf(1), store.getInstanceCount());
        }
        assertEquals(0, store.removeInstance(0));
        assertNull(store.getPin());
    }

    @Test
    public void clearWipesTheStoreAndHandsOutANewOne() {
        OtpRepository store = storeWith(2);
        store.clear();
        // After clear, getInstance returns a different object, and the old object has dropped its
        // app field.
        OtpRepository fresh = OtpRepository.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(fresh != store);
        assertEquals(Integer.valueOf(0), fresh.getInstanceCount());
        assertNull(fresh.getPin());
        assertNull(store.app);
    }
}
