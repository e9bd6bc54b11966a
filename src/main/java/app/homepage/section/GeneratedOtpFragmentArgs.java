/*
 * Holds the OtpCode and OtpTitle navigation arguments in a map keyed by those names, and gives
 * them value equality, a hash and a debug string. equals compares both key presence and value, so
 * an absent key and a key mapped to null count as different. hashCode treats both cases as 0,
 * which still keeps equal objects hashing equally.
 */
package app.homepage.section;

import app.util.text.StringHelper;

import java.util.HashMap;

public class GeneratedOtpFragmentArgs {
    /**
     * The getters cast values to String, so a non-String stored under either key would throw
     * ClassCastException on access.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Returns null both when the key is absent and when it is mapped to null.
     */
    public String getOtpCode() {
        return (String) this.arguments.get("OtpCode");
    }

    public String getOtpTitle() {
        return (String) this.arguments.get("OtpTitle");
    }

    /**
     * Requires an exact class match, so an instance of a subclass never equals an instance of this
     * class.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && GeneratedOtpFragmentArgs.class == obj.getClass()) {
            GeneratedOtpFragmentArgs generatedOtpFragmentArgs = (GeneratedOtpFragmentArgs) obj;
            // Presence is compared before the values, so {OtpCode=null} differs from an empty map
            // even though both getters return null.
            if (this.arguments.containsKey("OtpCode") != generatedOtpFragmentArgs.arguments.containsKey("OtpCode")) {
                return false;
            }
            if (getOtpCode() != null) {
                if (!getOtpCode().equals(generatedOtpFragmentArgs.getOtpCode())) {
                    return false;
                }
            } else if (generatedOtpFragmentArgs.getOtpCode() != null) {
                return false;
            }
            if (this.arguments.containsKey("OtpTitle") != generatedOtpFragmentArgs.arguments.containsKey("OtpTitle")) {
                return false;
            }
            if (getOtpTitle() != null) {
                if (!getOtpTitle().equals(generatedOtpFragmentArgs.getOtpTitle())) {
                    return false;
                }
            } else if (generatedOtpFragmentArgs.getOtpTitle() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Computes (codeHash + 31) * 31 + titleHash. With both values null this gives 31 * 31 = 961.
     */
    public int hashCode() {
        return (((getOtpCode() != null ? getOtpCode().hashCode() : 0) + 31) * 31) + (getOtpTitle() != null ? getOtpTitle().hashCode() : 0);
    }

    public String toString() {
        // Missing values print as null, so an empty map gives
        // GeneratedOtpFragmentArgs{OtpCode=null, OtpTitle=null}.
        StringBuilder newBuilder = StringHelper.newBuilder("GeneratedOtpFragmentArgs{OtpCode=");
        newBuilder.append(getOtpCode());
        newBuilder.append(", OtpTitle=");
        newBuilder.append(getOtpTitle());
        newBuilder.append("}");
        return newBuilder.toString();
    }
}
