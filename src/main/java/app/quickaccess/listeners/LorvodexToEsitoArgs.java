/*
 * Navigation directions from the Lorvodex settings screen to the full-screen outcome screen. The
 * constructor checks three required values, then stores all six under their Bundle key names in
 * one map. getArguments copies that map into a Bundle for the navigation library, and the getters,
 * equals, hashCode and toString read the same map back by the same literal keys. The last
 * constructor parameter is neither read nor stored, and the action id is a fixed resource
 * constant.
 */
package app.quickaccess.listeners;

import android.os.Bundle;
import android.os.Parcelable;

import app.util.text.StringHelper;

import androidx.navigation.NavDirections;

import com.scrignosa.R;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;

import java.io.Serializable;
import java.util.HashMap;

public class LorvodexToEsitoArgs implements NavDirections {
    /**
     * Keys are the Bundle argument names, and values are String, SettingsEsitoBackAction or
     * Boolean; because the map is public, changing it after construction changes what
     * getArguments, equals and hashCode see.
     */
    public final HashMap arguments = new HashMap();

    /**
     * All three null checks run before any put, so an IllegalArgumentException is thrown with
     * nothing stored; the two descriptions may be null and are still put, so after construction
     * all six keys are present.
     */
    public LorvodexToEsitoArgs(String str, SettingsEsitoBackAction settingsEsitoBackAction, String str2, String str3, String str4, boolean z, LorvodexEsitoMarker lorvodexEsitoMarker) {
        if (str == null) {
            throw new IllegalArgumentException("Argument \"toolbarTitle\" is marked as non-null but was passed a null value.");
        } else if (settingsEsitoBackAction == null) {
            throw new IllegalArgumentException("Argument \"backAction\" is marked as non-null but was passed a null value.");
        } else if (str2 != null) {
            this.arguments.put("toolbarTitle", str);
            this.arguments.put("backAction", settingsEsitoBackAction);
            this.arguments.put("titoloEsito", str2);
            this.arguments.put("descrizioneEsito", str3);
            this.arguments.put("sottoDescrizioneEsito", str4);
            this.arguments.put("isSuccess", Boolean.valueOf(z));
        } else {
            throw new IllegalArgumentException("Argument \"titoloEsito\" is marked as non-null but was passed a null value.");
        }
    }

    @Override
    public int getActionId() {
        return R.id.action_lorvodexSettings_to_esitoFullScreen;
    }

    @Override
    public Bundle getArguments() {
        // Each key is copied only when present; after normal construction all six are, and a null
        // description becomes a key with a null string in the Bundle.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("toolbarTitle")) {
            bundle.putString("toolbarTitle", (String) this.arguments.get("toolbarTitle"));
        }
        if (this.arguments.containsKey("backAction")) {
            SettingsEsitoBackAction settingsEsitoBackAction = (SettingsEsitoBackAction) this.arguments.get("backAction");
            // The checks test the declared class, not the value: a Parcelable type, or a null
            // value, goes through putParcelable; otherwise a Serializable type uses
            // putSerializable, and a type that is neither throws UnsupportedOperationException
            // whenever getArguments is called.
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
            // Unboxing needs a non-null Boolean here, which the constructor supplies.
            bundle.putBoolean("isSuccess", ((Boolean) this.arguments.get("isSuccess")).booleanValue());
        }
        return bundle;
    }

    public SettingsEsitoBackAction getBackAction() {
        return (SettingsEsitoBackAction) this.arguments.get("backAction");
    }

    public String getDescrizioneEsito() {
        return (String) this.arguments.get("descrizioneEsito");
    }

    public boolean getIsSuccess() {
        // Precondition: the isSuccess entry holds a non-null Boolean, otherwise unboxing throws
        // NullPointerException.
        return ((Boolean) this.arguments.get("isSuccess")).booleanValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class must match exactly, so a subclass, or a SecuritySettingsToEsitoArgs with the
        // same values, is unequal.
        if (obj == null || LorvodexToEsitoArgs.class != obj.getClass()) {
            return false;
        }
        LorvodexToEsitoArgs lorvodexToEsitoArgs = (LorvodexToEsitoArgs) obj;
        // Each key is compared in two steps, presence and then null-safe value, so an absent key
        // and a key mapped to null are not equal even though the getter returns null for both.
        if (this.arguments.containsKey("toolbarTitle") != lorvodexToEsitoArgs.arguments.containsKey("toolbarTitle")) {
            return false;
        }
        if (getToolbarTitle() != null) {
            if (!getToolbarTitle().equals(lorvodexToEsitoArgs.getToolbarTitle())) {
                return false;
            }
        } else if (lorvodexToEsitoArgs.getToolbarTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("backAction") != lorvodexToEsitoArgs.arguments.containsKey("backAction")) {
            return false;
        }
        if (getBackAction() != null) {
            if (!getBackAction().equals(lorvodexToEsitoArgs.getBackAction())) {
                return false;
            }
        } else if (lorvodexToEsitoArgs.getBackAction() != null) {
            return false;
        }
        if (this.arguments.containsKey("titoloEsito") != lorvodexToEsitoArgs.arguments.containsKey("titoloEsito")) {
            return false;
        }
        if (getTitoloEsito() != null) {
            if (!getTitoloEsito().equals(lorvodexToEsitoArgs.getTitoloEsito())) {
                return false;
            }
        } else if (lorvodexToEsitoArgs.getTitoloEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("descrizioneEsito") != lorvodexToEsitoArgs.arguments.containsKey("descrizioneEsito")) {
            return false;
        }
        if (getDescrizioneEsito() != null) {
            if (!getDescrizioneEsito().equals(lorvodexToEsitoArgs.getDescrizioneEsito())) {
                return false;
            }
        } else if (lorvodexToEsitoArgs.getDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("sottoDescrizioneEsito") != lorvodexToEsitoArgs.arguments.containsKey("sottoDescrizioneEsito")) {
            return false;
        }
        if (getSottoDescrizioneEsito() != null) {
            if (!getSottoDescrizioneEsito().equals(lorvodexToEsitoArgs.getSottoDescrizioneEsito())) {
                return false;
            }
        } else if (lorvodexToEsitoArgs.getSottoDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("isSuccess") != lorvodexToEsitoArgs.arguments.containsKey("isSuccess")) {
            return false;
        }
        // isSuccess is compared as unboxed booleans, so both sides need a non-null Boolean by this
        // point.
        if (getIsSuccess() != lorvodexToEsitoArgs.getIsSuccess()) {
            return false;
        }
        return true;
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

    @Override
    public int hashCode() {
        int i = 0;
        // Folds the five object fields in declaration order with the multiplier 31, counting null
        // as 0; with all five null the running value is 31^6 = 887503681 before isSuccess is
        // added. Overflow simply wraps, which does not matter for a hash.
        int hashCode = (((((((((31 + (getToolbarTitle() != null ? getToolbarTitle().hashCode() : 0)) * 31) + (getBackAction() != null ? getBackAction().hashCode() : 0)) * 31) + (getTitoloEsito() != null ? getTitoloEsito().hashCode() : 0)) * 31) + (getDescrizioneEsito() != null ? getDescrizioneEsito().hashCode() : 0)) * 31) + (getSottoDescrizioneEsito() != null ? getSottoDescrizioneEsito().hashCode() : 0)) * 31;
        if (getIsSuccess()) {
            i = 1;
        }
        // isSuccess adds 1 or 0, followed by one more multiply by 31 and the constant action id;
        // equal objects hold equal values, so they always hash alike.
        return ((hashCode + i) * 31) + R.id.action_lorvodexSettings_to_esitoFullScreen;
    }

    @Override
    public String toString() {
        // Prints the action name and numeric id, then each argument in constructor order.
        return StringHelper.newBuilderWithInt("ActionLorvodexSettingsToEsitoFullScreen(actionId=", R.id.action_lorvodexSettings_to_esitoFullScreen, "){toolbarTitle=").append(getToolbarTitle()).append(", backAction=").append(getBackAction()).append(", titoloEsito=").append(getTitoloEsito()).append(", descrizioneEsito=").append(getDescrizioneEsito()).append(", sottoDescrizioneEsito=").append(getSottoDescrizioneEsito()).append(", isSuccess=").append(getIsSuccess()).append("}").toString();
    }
}
