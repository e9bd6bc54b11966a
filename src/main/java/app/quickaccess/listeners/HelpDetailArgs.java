/*
 * Holds two integer resource ids in a public map under TitleResource and ContentResource, and
 * gives them value equality, a hash and a readable form. Both getters unbox, so each key must be
 * present before a getter, equals, hashCode or toString is called; otherwise a
 * NullPointerException follows.
 */
package app.quickaccess.listeners;

import app.util.text.StringHelper;

import java.util.HashMap;

public class HelpDetailArgs {
    public final HashMap arguments = new HashMap();

    public int getContentResource() {
        return ((Integer) this.arguments.get("ContentResource")).intValue();
    }

    public int getTitleResource() {
        return ((Integer) this.arguments.get("TitleResource")).intValue();
    }

    public int hashCode() {
        // Example: title 1 and content 2 give (1 + 31) * 31 + 2 = 994.
        return ((getTitleResource() + 31) * 31) + getContentResource();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HelpDetailArgs.class != obj.getClass()) {
            return false;
        }
        HelpDetailArgs helpDetailArgs = (HelpDetailArgs) obj;
        if (this.arguments.containsKey("TitleResource") != helpDetailArgs.arguments.containsKey("TitleResource") || getTitleResource() != helpDetailArgs.getTitleResource() || this.arguments.containsKey("ContentResource") != helpDetailArgs.arguments.containsKey("ContentResource") || getContentResource() != helpDetailArgs.getContentResource()) {
            return false;
        }
        return true;
    }

    public String toString() {
        StringBuilder sb = StringHelper.newBuilder("HelpDetailFragmentArgs{TitleResource=");
        sb.append(getTitleResource());
        sb.append(", ContentResource=");
        sb.append(getContentResource());
        sb.append("}");
        return sb.toString();
    }
}
