/*
 * Carries the arguments for one navigation action to a full-screen outcome screen. The constructor
 * checks and stores six values in one map. getArguments copies them into a Bundle for the
 * navigation controller, and getActionId names the action. The typed getters, equals, hashCode and
 * toString all read that same map, so anything put there later through the public field is seen by
 * each of them.
 */
package app.quickaccess.listeners;

import android.os.Bundle;
import android.os.Parcelable;

import app.util.text.StringHelper;

import com.scrignosa.R;


import it.rensarex.identitel.menu.SettingsEsitoBackAction;

import java.io.Serializable;
import java.util.HashMap;
import androidx.navigation.NavDirections;

public class ActionToEsitoFullScreenDirections implements NavDirections {
    /**
     * Keyed by argument name: four String values, the back action, and a Boolean under isSuccess.
     * The field is public and mutable, so later puts change what every getter, equals and hashCode
     * return.
     */
    public final HashMap arguments = new HashMap();

    // the marker parameter is not used
    public ActionToEsitoFullScreenDirections(String str, SettingsEsitoBackAction settingsEsitoBackAction, String str2, String str3, String str4, boolean z, EsitoArgsMarker marker) {
        // Only toolbarTitle, backAction and titoloEsito are required. They are checked in that
        // order, so with two nulls the message names the earlier one. descrizioneEsito and
        // sottoDescrizioneEsito may be null and are still stored, so all six keys are present
        // after construction.
        if (str != null) {
            this.arguments.put("toolbarTitle", str);
            if (settingsEsitoBackAction != null) {
                this.arguments.put("backAction", settingsEsitoBackAction);
                if (str2 != null) {
                    this.arguments.put("titoloEsito", str2);
                    this.arguments.put("descrizioneEsito", str3);
                    this.arguments.put("sottoDescrizioneEsito", str4);
                    // Boxed so the map can hold it; isSuccess unboxes it again.
                    this.arguments.put("isSuccess", Boolean.valueOf(z));
                    return;
                }
                throw new IllegalArgumentException("Argument \"titoloEsito\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"backAction\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"toolbarTitle\" is marked as non-null but was passed a null value.");
    }

    @Override // NavDirections
    public Bundle getArguments() {
        // Writes only the keys present in the map, each under the same name, so the receiving
        // screen reads them back by these names. A null description is written as a null String
        // entry rather than left out.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("toolbarTitle")) {
            bundle.putString("toolbarTitle", (String) this.arguments.get("toolbarTitle"));
        }
        if (this.arguments.containsKey("backAction")) {
            SettingsEsitoBackAction settingsEsitoBackAction = (SettingsEsitoBackAction) this.arguments.get("backAction");
            // The class check depends only on the type, so every call takes the same branch. A
            // Parcelable type goes through putParcelable, and a null value takes that path too
            // because casting null succeeds. Otherwise a Serializable type goes through
            // putSerializable, and a type that is neither makes this throw.
            if (Parcelable.class.isAssignableFrom(SettingsEsitoBackAction.class) || settingsEsitoBackAction == null) {
                bundle.putParcelable("backAction", (Parcelable) Parcelable.class.cast(settingsEsitoBackAction));
            } else if (Serializable.class.isAssignableFrom(SettingsEsitoBackAction.class)) {
                bundle.putSerializable("backAction", (Serializable) Serializable.class.cast(settingsEsitoBackAction));
            } else {
                throw new UnsupportedOperationException(SettingsEsitoBackAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("titoloEsito")) {
            bundle.putString("titoloEsito", (String) this.arguments.get("titoloEsito"));
        }
        if (this.arguments.containsKey("descrizioneEsito")) {
            bundle.putString("descrizioneEsito", (String) this.arguments.get("descrizioneEsito"));
        }
        if (this.arguments.containsKey("sottoDescrizioneEsito")) {
            bundle.putString("sottoDescrizioneEsito", (String) this.arguments.get("sottoDescrizioneEsito"));
        }
        if (this.arguments.containsKey("isSuccess")) {
            bundle.putBoolean("isSuccess", ((Boolean) this.arguments.get("isSuccess")).booleanValue());
        }
        return bundle;
    }

    @Override // NavDirections
    public int getActionId() {
        // The navigation controller resolves the destination from this action id, and toString
        // prints the same id.
        return R.id.action_GestisciTokenFragment_to_EsitoFullScreenFragment;
    }

    public SettingsEsitoBackAction getBackAction() {
        return (SettingsEsitoBackAction) this.arguments.get("backAction");
    }

    public String getDescrizioneEsito() {
        return (String) this.arguments.get("descrizioneEsito");
    }

    /**
     * Unboxes the stored Boolean. The constructor always stores it, so this fails only if the key
     * was removed through the public map.
     */
    public boolean isSuccess() {
        return ((Boolean) this.arguments.get("isSuccess")).booleanValue();
    }

    public String getSottoDescrizioneEsito() {
        return (String) this.arguments.get("sottoDescrizioneEsito");
    }

    public String getTitoloEsito() {
        return (String) this.arguments.get("titoloEsito");
    }

    public String getToolbarTitle() {
        return (String) this.arguments.get("toolbarTitle");
    }

    /**
     * Folds the six values in the same order as equals: the running total is multiplied by 31 and
     * the next hash is added, with null counting as 0 and isSuccess as 1 or 0. A fixed constant is
     * added at the end, and int overflow simply wraps. Example of the first step: a toolbarTitle
     * hash of 1 gives (1 + 31) * 31 = 992, to which the back action's hash is then added.
     */
    public int hashCode() {
        return (((((((getToolbarTitle() != null ? getToolbarTitle().hashCode() : 0) + 31) * 31
                + (getBackAction() != null ? getBackAction().hashCode() : 0)) * 31
                + (getTitoloEsito() != null ? getTitoloEsito().hashCode() : 0)) * 31
                + (getDescrizioneEsito() != null ? getDescrizioneEsito().hashCode() : 0)) * 31
                + (getSottoDescrizioneEsito() != null ? getSottoDescrizioneEsito().hashCode() : 0)) * 31
                + (isSuccess() ? 1 : 0)) * 31 + 2131361856;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass is never equal.
        if (obj == null || ActionToEsitoFullScreenDirections.class != obj.getClass()) {
            return false;
        }
        ActionToEsitoFullScreenDirections actionToEsitoFullScreenDirections = (ActionToEsitoFullScreenDirections) obj;
        // For each argument, key presence is compared before the value, because a missing key and
        // a stored null both read back as null through the getter. The first mismatch returns
        // false.
        if (this.arguments.containsKey("toolbarTitle") != actionToEsitoFullScreenDirections.arguments.containsKey("toolbarTitle")) {
            return false;
        }
        if (getToolbarTitle() != null ? !getToolbarTitle().equals(actionToEsitoFullScreenDirections.getToolbarTitle()) : actionToEsitoFullScreenDirections.getToolbarTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("backAction") != actionToEsitoFullScreenDirections.arguments.containsKey("backAction")) {
            return false;
        }
        if (getBackAction() != null ? !getBackAction().equals(actionToEsitoFullScreenDirections.getBackAction()) : actionToEsitoFullScreenDirections.getBackAction() != null) {
            return false;
        }
        if (this.arguments.containsKey("titoloEsito") != actionToEsitoFullScreenDirections.arguments.containsKey("titoloEsito")) {
            return false;
        }
        if (getTitoloEsito() != null ? !getTitoloEsito().equals(actionToEsitoFullScreenDirections.getTitoloEsito()) : actionToEsitoFullScreenDirections.getTitoloEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("descrizioneEsito") != actionToEsitoFullScreenDirections.arguments.containsKey("descrizioneEsito")) {
            return false;
        }
        if (getDescrizioneEsito() != null ? !getDescrizioneEsito().equals(actionToEsitoFullScreenDirections.getDescrizioneEsito()) : actionToEsitoFullScreenDirections.getDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("sottoDescrizioneEsito") != actionToEsitoFullScreenDirections.arguments.containsKey("sottoDescrizioneEsito")) {
            return false;
        }
        if (getSottoDescrizioneEsito() != null ? !getSottoDescrizioneEsito().equals(actionToEsitoFullScreenDirections.getSottoDescrizioneEsito()) : actionToEsitoFullScreenDirections.getSottoDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("isSuccess") != actionToEsitoFullScreenDirections.arguments.containsKey("isSuccess")) {
            return false;
        }
        // isSuccess is compared last, as plain booleans.
        return isSuccess() == actionToEsitoFullScreenDirections.isSuccess();
    }

    public String toString() {
        // The header names the action and its resource id, then each argument follows in
        // constructor order; nulls print as the text null.
        StringBuilder sb = StringHelper.newBuilderWithInt("ActionGestisciTokenFragmentToEsitoFullScreenFragment(actionId=", R.id.action_GestisciTokenFragment_to_EsitoFullScreenFragment, "){toolbarTitle=");
        sb.append(getToolbarTitle());
        sb.append(", backAction=");
        sb.append(getBackAction());
        sb.append(", titoloEsito=");
        sb.append(getTitoloEsito());
        sb.append(", descrizioneEsito=");
        sb.append(getDescrizioneEsito());
        sb.append(", sottoDescrizioneEsito=");
        sb.append(getSottoDescrizioneEsito());
        sb.append(", isSuccess=");
        sb.append(isSuccess());
        sb.append("}");
        return sb.toString();
    }
}
