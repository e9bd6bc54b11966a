package app.crypto.ec;

import java.math.BigInteger;

/**
 * What KeyParamsApplier hands a parameter set's value to.
 */
public interface KeyTarget {

    void setValue(BigInteger value);
}
