/*
 * Bridges the device signature collector to a Single. onResult emits the signature string on
 * success; on failure it emits the cause of the DnaException rather than the DnaException itself.
 */
package device.dna2;

import io.reactivex.SingleEmitter;

import device.dna.DnaException;
import lib.dna.collector.core.KeyMaterial;

public class DeviceDnaCallback implements KeyMaterial {
    public final SingleEmitter emitter;

    public void onResult(String signature, DnaException dnaException) {
        if (dnaException != null) {
            this.emitter.onError(dnaException.getCause());
        } else {
            this.emitter.onSuccess(signature);
        }
    }

    public DeviceDnaCallback(DeviceDnaCollector deviceDnaCollector, SingleEmitter emitter) {
        this.emitter = emitter;
    }
}
