/*
 * Holds the same two keys as the help arguments, but ContentResource is a String that may be null.
 * TitleResource stays an unboxed int that must be present. equals checks key presence before
 * values, so a missing key can be told apart from stored null content.
 */
package app.quickaccess.listeners;

import app.util.text.StringHelper;

import java.util.HashMap;

public class InfoDetailArgs {
    public final HashMap arguments = new HashMap();

    public String getContentResource() {
        return (String) this.arguments.get("ContentResource");
    }

    public int getTitleResource() {
        return ((Integer) this.arguments.get("TitleResource")).intValue();
    }

    public int hashCode() {
        // Example: title 1 and content "a", whose hash is 97, give (1 + 31) * 31 + 97 = 1089; null
        // content adds 0.
        return ((getTitleResource() + 31) * 31) + (getContentResource() != null ? getContentResource().hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || InfoDetailArgs.class != obj.getClass()) {
            return false;
        }
        InfoDetailArgs infoDetailArgs = (InfoDetailArgs) obj;
        if (this.arguments.containsKey("TitleResource") != infoDetailArgs.arguments.containsKey("TitleResource") || getTitleResource() != infoDetailArgs.getTitleResource() || this.arguments.containsKey("ContentResource") != infoDetailArgs.arguments.containsKey("ContentResource")) {
            return false;
        }
        // Content is compared last, and null matches only null.
        if (getContentResource() != null) {
            return getContentResource().equals(infoDetailArgs.getContentResource());
        }
        return infoDetailArgs.getContentResource() == null;
    }

    public String toString() {
        StringBuilder sb = StringHelper.newBuilder("InfoDetailFragmentArgs{TitleResource=");
        sb.append(getTitleResource());
        sb.append(", ContentResource=");
        sb.append(getContentResource());
        sb.append("}");
        return sb.toString();
    }
}
