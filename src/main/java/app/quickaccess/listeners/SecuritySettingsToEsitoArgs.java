/*
 * Builds the navigation directions used when leaving security settings for the full-screen outcome
 * screen, carrying a toolbar title, a back action, an outcome title, two optional descriptions and
 * a success flag. Construction validates and fills the map once. getActionId and getArguments are
 * what NavController.navigate reads from a NavDirections, while the getters, equals, hashCode and
 * toString read the map back. Apart from the action id, the marker parameter type and the text in
 * toString, the code matches LorvodexToEsitoArgs line for line.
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

/**
 * Arguments for the action from security settings to the full-screen outcome screen. Values are
 * stored in a map under their Bundle key names, and b(), equals, hashCode and the getters all look
 * them up by the same literal strings. Renaming a key means changing every occurrence, including
 * the identical copies in LorvodexToEsitoArgs.
 */
public class SecuritySettingsToEsitoArgs implements NavDirections {
    /**
     * Holds one entry per argument after construction; getIsSuccess and equals unbox the isSuccess
     * entry, so it must stay a non-null Boolean.
     */
    public final HashMap arguments = new HashMap();

    /**
     * toolbarTitle, backAction and titoloEsito are required and checked in that order, so when
     * several are null the message names the first one; the descriptions are stored even when
     * null, and the marker argument is ignored.
     */
    public SecuritySettingsToEsitoArgs(String str, SettingsEsitoBackAction settingsEsitoBackAction, String str2, String str3, String str4, boolean z, SecuritySettingsEsitoMarker securitySettingsEsitoMarker) {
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
        // Fixed resource id of the navigation action; hashCode and toString use the same constant.
        return R.id.action_SecuritySettingsFragment_to_EsitoFullScreenFragment;
    }

    @Override
    public Bundle getArguments() {
        // A fresh Bundle is built on each call, so later changes to it do not reach the map.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("toolbarTitle")) {
            bundle.putString("toolbarTitle", (String) this.arguments.get("toolbarTitle"));
        }
        if (this.arguments.containsKey("backAction")) {
            SettingsEsitoBackAction settingsEsitoBackAction = (SettingsEsitoBackAction) this.arguments.get("backAction");
            // The branch depends on the SettingsEsitoBackAction class itself, so every call takes
            // the same branch for a non-null value; a null value always goes to putParcelable,
            // since Parcelable.class.cast(null) returns null.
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
            // Added even when null, so the receiver sees the key with a null string rather than no
            // key.
            bundle.putString("descrizioneEsito", (String) this.arguments.get("descrizioneEsito"));
        }
        if (this.arguments.containsKey("sottoDescrizioneEsito")) {
            bundle.putString("sottoDescrizioneEsito", (String) this.arguments.get("sottoDescrizioneEsito"));
        }
        if (this.arguments.containsKey("isSuccess")) {
            // Unboxing here relies on the constructor having stored Boolean.valueOf(z).
            bundle.putBoolean("isSuccess", ((Boolean) this.arguments.get("isSuccess")).booleanValue());
        }
        return bundle;
    }

    /**
     * After normal construction this is never null, because the constructor rejects a null
     * backAction.
     */
    public SettingsEsitoBackAction getBackAction() {
        return (SettingsEsitoBackAction) this.arguments.get("backAction");
    }

    public String getDescrizioneEsito() {
        return (String) this.arguments.get("descrizioneEsito");
    }

    public boolean getIsSuccess() {
        // Throws NullPointerException if the isSuccess entry has been removed or set to null.
        return ((Boolean) this.arguments.get("isSuccess")).booleanValue();
    }

    /**
     * For each key, presence is compared first and the value second, so a missing key and a key
     * mapped to null are not equal. The exact-class check means an LorvodexToEsitoArgs
     * holding the same values is never equal to this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecuritySettingsToEsitoArgs.class != obj.getClass()) {
            return false;
        }
        SecuritySettingsToEsitoArgs securitySettingsToEsitoArgs = (SecuritySettingsToEsitoArgs) obj;
        // Every key gets the same two-step test, so adding an argument means adding a check here,
        // a term in hashCode, an entry in getArguments and a put in the constructor.
        if (this.arguments.containsKey("toolbarTitle") != securitySettingsToEsitoArgs.arguments.containsKey("toolbarTitle")) {
            return false;
        }
        if (getToolbarTitle() != null) {
            if (!getToolbarTitle().equals(securitySettingsToEsitoArgs.getToolbarTitle())) {
                return false;
            }
        } else if (securitySettingsToEsitoArgs.getToolbarTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("backAction") != securitySettingsToEsitoArgs.arguments.containsKey("backAction")) {
            return false;
        }
        if (getBackAction() != null) {
            if (!getBackAction().equals(securitySettingsToEsitoArgs.getBackAction())) {
                return false;
            }
        } else if (securitySettingsToEsitoArgs.getBackAction() != null) {
            return false;
        }
        if (this.arguments.containsKey("titoloEsito") != securitySettingsToEsitoArgs.arguments.containsKey("titoloEsito")) {
            return false;
        }
        if (getTitoloEsito() != null) {
            if (!getTitoloEsito().equals(securitySettingsToEsitoArgs.getTitoloEsito())) {
                return false;
            }
        } else if (securitySettingsToEsitoArgs.getTitoloEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("descrizioneEsito") != securitySettingsToEsitoArgs.arguments.containsKey("descrizioneEsito")) {
            return false;
        }
        if (getDescrizioneEsito() != null) {
            if (!getDescrizioneEsito().equals(securitySettingsToEsitoArgs.getDescrizioneEsito())) {
                return false;
            }
        } else if (securitySettingsToEsitoArgs.getDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("sottoDescrizioneEsito") != securitySettingsToEsitoArgs.arguments.containsKey("sottoDescrizioneEsito")) {
            return false;
        }
        if (getSottoDescrizioneEsito() != null) {
            if (!getSottoDescrizioneEsito().equals(securitySettingsToEsitoArgs.getSottoDescrizioneEsito())) {
                return false;
            }
        } else if (securitySettingsToEsitoArgs.getSottoDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("isSuccess") != securitySettingsToEsitoArgs.arguments.containsKey("isSuccess")) {
            return false;
        }
        // Both sides must hold a non-null Boolean here, since getIsSuccess unboxes.
        if (getIsSuccess() != securitySettingsToEsitoArgs.getIsSuccess()) {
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
        // Example: toolbarTitle "A" (hash 65) with the other four object fields null gives (31 +
        // 65) * 31^5 = 96 * 28629151 = 2748398496, which exceeds int range and wraps to
        // -1546568800; wrapping is harmless for a hash.
        int hashCode = (((((((((31 + (getToolbarTitle() != null ? getToolbarTitle().hashCode() : 0)) * 31) + (getBackAction() != null ? getBackAction().hashCode() : 0)) * 31) + (getTitoloEsito() != null ? getTitoloEsito().hashCode() : 0)) * 31) + (getDescrizioneEsito() != null ? getDescrizioneEsito().hashCode() : 0)) * 31) + (getSottoDescrizioneEsito() != null ? getSottoDescrizioneEsito().hashCode() : 0)) * 31;
        if (getIsSuccess()) {
            i = 1;
        }
        // isSuccess then adds 1 or 0, followed by a final multiply by 31 and the action id
        // constant.
        return ((hashCode + i) * 31) + R.id.action_SecuritySettingsFragment_to_EsitoFullScreenFragment;
    }

    @Override
    public String toString() {
        // Starts with the action name and numeric id, then lists the arguments in constructor
        // order.
        return StringHelper.newBuilderWithInt("ActionSecuritySettingsFragmentToEsitoFullScreenFragment(actionId=", R.id.action_SecuritySettingsFragment_to_EsitoFullScreenFragment, "){toolbarTitle=").append(getToolbarTitle()).append(", backAction=").append(getBackAction()).append(", titoloEsito=").append(getTitoloEsito()).append(", descrizioneEsito=").append(getDescrizioneEsito()).append(", sottoDescrizioneEsito=").append(getSottoDescrizioneEsito()).append(", isSuccess=").append(getIsSuccess()).append("}").toString();
    }
}
