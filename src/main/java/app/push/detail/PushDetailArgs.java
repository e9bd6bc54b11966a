/*
 * Holds the push detail screen's arguments in a map keyed by pushItem, idTransazione3DS and
 * idMessaggio, read back through typed getters. equals compares key presence and values for those
 * three entries, hashCode combines their values, and toString prints them in that order.
 */
package app.push.detail;

import app.util.text.StringHelper;

import it.rensarex.identitel.push.model.PushItem;

import java.util.HashMap;

public class PushDetailArgs {
    public final HashMap values = new HashMap();
    /**
     * arguments refers to the same map as values, not a copy, so entries put through either field
     * are seen by both.
     */
    public final HashMap arguments = values;

    public String getIdMessaggio() {
        // HashMap.get returns null for an absent key, and a stored value of another type fails the
        // String cast.
        return (String) this.values.get("idMessaggio");
    }

    public String getIdTransazione3DS() {
        return (String) this.values.get("idTransazione3DS");
    }

    public PushItem getPushItem() {
        return (PushItem) this.values.get("pushItem");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PushDetailArgs.class != obj.getClass()) {
            return false;
        }
        PushDetailArgs pushDetailArgs = (PushDetailArgs) obj;
        // Presence is checked apart from the value, so args holding a key mapped to null differ
        // from args lacking that key, even though both getters return null.
        if (this.values.containsKey("pushItem") != pushDetailArgs.values.containsKey("pushItem")) {
            return false;
        }
        if (getPushItem() != null) {
            if (!getPushItem().equals(pushDetailArgs.getPushItem())) {
                return false;
            }
        } else if (pushDetailArgs.getPushItem() != null) {
            return false;
        }
        if (this.values.containsKey("idTransazione3DS") != pushDetailArgs.values.containsKey("idTransazione3DS")) {
            return false;
        }
        if (getIdTransazione3DS() != null) {
            if (!getIdTransazione3DS().equals(pushDetailArgs.getIdTransazione3DS())) {
                return false;
            }
        } else if (pushDetailArgs.getIdTransazione3DS() != null) {
            return false;
        }
        if (this.values.containsKey("idMessaggio") != pushDetailArgs.values.containsKey("idMessaggio")) {
            return false;
        }
        if (getIdMessaggio() != null) {
            if (true ^ getIdMessaggio().equals(pushDetailArgs.getIdMessaggio())) {
                return false;
            }
        } else if (pushDetailArgs.getIdMessaggio() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // With all three entries null: (0 + 31) * 31 + 0 = 961, then 961 * 31 + 0 = 29791. Key
        // presence is ignored here, which stays consistent with equals because equal args have
        // equal getter values.
        int hashCode = (((getPushItem() != null ? getPushItem().hashCode() : 0) + 31) * 31) + (getIdTransazione3DS() != null ? getIdTransazione3DS().hashCode() : 0);
        if (getIdMessaggio() != null) {
            i = getIdMessaggio().hashCode();
        }
        return (hashCode * 31) + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelper.newBuilder("PushDetailFragmentArgs{pushItem=");
        builder.append(getPushItem());
        builder.append(", idTransazione3DS=");
        builder.append(getIdTransazione3DS());
        builder.append(", idMessaggio=");
        builder.append(getIdMessaggio());
        builder.append("}");
        return builder.toString();
    }
}
