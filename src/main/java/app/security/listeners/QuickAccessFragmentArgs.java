/*
 * Navigation arguments for the quick-access screen, read from a Bundle into a map that holds one
 * boolean under isFrom3DS. An instance built by fromBundle always holds that key, and isFrom3DS,
 * equals, hashCode and toString all read the flag through it.
 */
package app.security.listeners;

import android.os.Bundle;

import java.util.HashMap;

public class QuickAccessFragmentArgs {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public static QuickAccessFragmentArgs fromBundle(Bundle bundle) {
        QuickAccessFragmentArgs args = new QuickAccessFragmentArgs();
        // Sets the bundle's class loader to this class's loader before any value is read.
        bundle.setClassLoader(QuickAccessFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("isFrom3DS")) {
            boolean isFrom3DS = bundle.getBoolean("isFrom3DS");
            args.values.put("isFrom3DS", isFrom3DS);
        } else {
            // A missing key is stored as false rather than left absent.
            args.values.put("isFrom3DS", false);
        }

        return args;
    }

    public boolean isFrom3DS() {
        return (Boolean) this.values.get("isFrom3DS");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && QuickAccessFragmentArgs.class == other.getClass()) {
            QuickAccessFragmentArgs that = (QuickAccessFragmentArgs) other;
            // Two args are equal only when they agree on whether the key is present and on the
            // flag's value.
            return this.values.containsKey("isFrom3DS") != that.values.containsKey("isFrom3DS") ? false : this.isFrom3DS() == that.isFrom3DS();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: true gives 31 * 1 + 1 = 32, and false gives 31.
        result = 31 * result + (this.isFrom3DS() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "QuickAccessFragmentArgs{isFrom3DS=" + this.isFrom3DS() + "}";
    }
}
