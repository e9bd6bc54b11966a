/*
 * Wraps a raw argument map and reads only its "transaction_id" entry, which is expected to be a
 * String or absent. Equality, hash code and the text form all depend on that one entry, so any
 * other keys placed in the map never affect them.
 */
package app.enrollment.welcome;

import java.util.HashMap;

public class CodeVerifyArgs {
    public final HashMap arguments;

    public CodeVerifyArgs() {
        this.arguments = new HashMap();
    }

    public String getTransactionId() {
        return (String) this.arguments.get("transaction_id");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || CodeVerifyArgs.class != object.getClass()) {
            return false;
        }
        // Key presence is compared first so that an absent key and a key mapped to null are
        // unequal. The null-tolerant value comparison below cannot tell those two apart.
        boolean hasTransactionId = this.arguments.containsKey("transaction_id");
        CodeVerifyArgs verifyArgs = (CodeVerifyArgs) object;
        if (hasTransactionId != verifyArgs.arguments.containsKey("transaction_id")) {
            return false;
        }
        if (getTransactionId() != null) {
            if (!getTransactionId().equals(verifyArgs.getTransactionId())) {
                return false;
            }
        } else if (verifyArgs.getTransactionId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equal objects always hold the same id or both hold null, so they produce the same sum. A
        // null id hashes to 31.
        return (getTransactionId() != null ? getTransactionId().hashCode() : 0) + 31;
    }

    @Override
    public String toString() {
        return "LorvoDexCodeVerifyFragmentArgs{transactionId=" + getTransactionId() + "}";
    }
}
