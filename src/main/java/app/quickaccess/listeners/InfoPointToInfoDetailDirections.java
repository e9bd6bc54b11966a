/*
 * Navigation directions for the action from the info point screen to the info detail screen. The
 * constructor stores an int title resource under TitleResource and a required String content under
 * ContentResource. getArguments copies both into a Bundle, and getActionId returns the action's
 * resource id. The getters, equals, hashCode and toString all read the same public map.
 */
package app.quickaccess.listeners;

import android.os.Bundle;

import app.util.text.StringHelper;

import com.scrignosa.R;


import java.util.HashMap;
import androidx.navigation.NavDirections;

public class InfoPointToInfoDetailDirections implements NavDirections {
    public final HashMap arguments = new HashMap();

    // the marker parameter is not used
    public InfoPointToInfoDetailDirections(int i, String str, InfoPointNoArgs marker) {
        // The title is stored before content is checked, and an int cannot be null, so only a null
        // content can make construction fail.
        this.arguments.put("TitleResource", Integer.valueOf(i));
        if (str != null) {
            this.arguments.put("ContentResource", str);
            return;
        }
        throw new IllegalArgumentException("Argument \"ContentResource\" is marked as non-null but was passed a null value.");
    }

    @Override // NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Keys are copied only if present. The constructor sets both, so the Bundle holds both
        // unless the public map was changed afterwards.
        if (this.arguments.containsKey("TitleResource")) {
            bundle.putInt("TitleResource", ((Integer) this.arguments.get("TitleResource")).intValue());
        }
        if (this.arguments.containsKey("ContentResource")) {
            bundle.putString("ContentResource", (String) this.arguments.get("ContentResource"));
        }
        return bundle;
    }

    @Override // NavDirections
    public int getActionId() {
        return R.id.action_infoPointFragment_to_infoDetailFragment;
    }

    public String getContentResource() {
        return (String) this.arguments.get("ContentResource");
    }

    public int getTitleResource() {
        return ((Integer) this.arguments.get("TitleResource")).intValue();
    }

    public int hashCode() {
        // Example: title 1 and null content give (32 * 31 + 0) * 31 = 30752, before the fixed
        // constant is added.
        return ((((getTitleResource() + 31) * 31) + (getContentResource() != null ? getContentResource().hashCode() : 0)) * 31) + 2131361880;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || InfoPointToInfoDetailDirections.class != obj.getClass()) {
            return false;
        }
        InfoPointToInfoDetailDirections infoPointToInfoDetailDirections = (InfoPointToInfoDetailDirections) obj;
        // The title is compared as an int. Content is checked last with String.equals, and null
        // matches only null.
        if (this.arguments.containsKey("TitleResource") != infoPointToInfoDetailDirections.arguments.containsKey("TitleResource") || getTitleResource() != infoPointToInfoDetailDirections.getTitleResource() || this.arguments.containsKey("ContentResource") != infoPointToInfoDetailDirections.arguments.containsKey("ContentResource")) {
            return false;
        }
        if (getContentResource() != null) {
            return getContentResource().equals(infoPointToInfoDetailDirections.getContentResource());
        }
        return infoPointToInfoDetailDirections.getContentResource() == null;
    }

    public String toString() {
        StringBuilder sb = StringHelper.newBuilderWithInt("ActionInfoPointFragmentToInfoDetailFragment(actionId=", R.id.action_infoPointFragment_to_infoDetailFragment, "){TitleResource=");
        sb.append(getTitleResource());
        sb.append(", ContentResource=");
        sb.append(getContentResource());
        sb.append("}");
        return sb.toString();
    }
}
