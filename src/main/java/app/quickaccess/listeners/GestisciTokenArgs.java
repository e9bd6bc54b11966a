/*
 * Holds one navigation argument, a token instance id, in a public map that callers fill under the
 * key "tokenInstanceId"; equals, hashCode and toString all read it through getTokenInstanceId.
 */
package app.quickaccess.listeners;

import app.util.text.StringHelper;

import java.util.HashMap;

public class GestisciTokenArgs {
    public final HashMap arguments = new HashMap();

    public String getTokenInstanceId() {
        return (String) this.arguments.get("tokenInstanceId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || GestisciTokenArgs.class != obj.getClass()) {
            return false;
        }
        GestisciTokenArgs gestisciTokenArgs = (GestisciTokenArgs) obj;
        // Presence is compared before the value, so a missing key and a key mapped to null are
        // unequal, although both read as null.
        if (this.arguments.containsKey("tokenInstanceId") != gestisciTokenArgs.arguments.containsKey("tokenInstanceId")) {
            return false;
        }
        if (getTokenInstanceId() != null) {
            if (!getTokenInstanceId().equals(gestisciTokenArgs.getTokenInstanceId())) {
                return false;
            }
        } else if (gestisciTokenArgs.getTokenInstanceId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is 31 plus the id's hash, or exactly 31 when the id is absent or null.
        return 31 + (getTokenInstanceId() != null ? getTokenInstanceId().hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringHelper.newBuilder("GestisciTokenFragmentArgs{tokenInstanceId=").append(getTokenInstanceId()).append("}").toString();
    }
}
