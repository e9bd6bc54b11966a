/*
 * Copies a PairParams value into a KeyTarget when constructed.
 */
package app.crypto.params;

import app.crypto.ec.KeyTarget;

public class KeyParamsApplier {

    public KeyParamsApplier(KeyTarget target, PairParams params) {
        target.setValue(params.value);
    }
}
