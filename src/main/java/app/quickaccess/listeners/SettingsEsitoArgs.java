/*
 * Reads the outcome screen's arguments from a public map: four Strings, a back action and a
 * Boolean success flag. The typed getters, equals, hashCode and toString all read that map.
 * isSuccess unboxes, so its key must be present before isSuccess, equals, hashCode or toString
 * runs.
 */
package app.quickaccess.listeners;

import app.util.text.StringHelper;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;

import java.util.HashMap;

public class SettingsEsitoArgs {
    /**
     * Keys are toolbarTitle, backAction, titoloEsito, descrizioneEsito, sottoDescrizioneEsito and
     * isSuccess. A value of another type makes the matching casting getter throw
     * ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    public SettingsEsitoBackAction getBackAction() {
        return (SettingsEsitoBackAction) this.arguments.get("backAction");
    }

    public String getDescrizioneEsito() {
        return (String) this.arguments.get("descrizioneEsito");
    }

    /**
     * Throws NullPointerException when the key is missing, since a null Boolean cannot be unboxed.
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

    public int hashCode() {
        // Values join in equals' order: the running total is multiplied by 31 and the next hash is
        // added, with nulls as 0 and isSuccess as 1 or 0. int overflow wraps. Example of the first
        // step: a toolbarTitle hash of 1 gives (1 + 31) * 31 = 992, to which the back action's
        // hash is then added.
        return ((((((getToolbarTitle() != null ? getToolbarTitle().hashCode() : 0) + 31) * 31
                + (getBackAction() != null ? getBackAction().hashCode() : 0)) * 31
                + (getTitoloEsito() != null ? getTitoloEsito().hashCode() : 0)) * 31
                + (getDescrizioneEsito() != null ? getDescrizioneEsito().hashCode() : 0)) * 31
                + (getSottoDescrizioneEsito() != null ? getSottoDescrizioneEsito().hashCode() : 0)) * 31
                + (isSuccess() ? 1 : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SettingsEsitoArgs.class != obj.getClass()) {
            return false;
        }
        SettingsEsitoArgs settingsEsitoArgs = (SettingsEsitoArgs) obj;
        // Each argument is checked for key presence and then for value, since a missing key and a
        // stored null both read as null. The first mismatch returns false.
        if (this.arguments.containsKey("toolbarTitle") != settingsEsitoArgs.arguments.containsKey("toolbarTitle")) {
            return false;
        }
        if (getToolbarTitle() != null ? !getToolbarTitle().equals(settingsEsitoArgs.getToolbarTitle()) : settingsEsitoArgs.getToolbarTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("backAction") != settingsEsitoArgs.arguments.containsKey("backAction")) {
            return false;
        }
        if (getBackAction() != null ? !getBackAction().equals(settingsEsitoArgs.getBackAction()) : settingsEsitoArgs.getBackAction() != null) {
            return false;
        }
        if (this.arguments.containsKey("titoloEsito") != settingsEsitoArgs.arguments.containsKey("titoloEsito")) {
            return false;
        }
        if (getTitoloEsito() != null ? !getTitoloEsito().equals(settingsEsitoArgs.getTitoloEsito()) : settingsEsitoArgs.getTitoloEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("descrizioneEsito") != settingsEsitoArgs.arguments.containsKey("descrizioneEsito")) {
            return false;
        }
        if (getDescrizioneEsito() != null ? !getDescrizioneEsito().equals(settingsEsitoArgs.getDescrizioneEsito()) : settingsEsitoArgs.getDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("sottoDescrizioneEsito") != settingsEsitoArgs.arguments.containsKey("sottoDescrizioneEsito")) {
            return false;
        }
        if (getSottoDescrizioneEsito() != null ? !getSottoDescrizioneEsito().equals(settingsEsitoArgs.getSottoDescrizioneEsito()) : settingsEsitoArgs.getSottoDescrizioneEsito() != null) {
            return false;
        }
        if (this.arguments.containsKey("isSuccess") != settingsEsitoArgs.arguments.containsKey("isSuccess")) {
            return false;
        }
        // isSuccess is compared last, as a plain boolean.
        return isSuccess() == settingsEsitoArgs.isSuccess();
    }

    public String toString() {
        // Prints every argument in a fixed order, with nulls as the text null. Like the getter, it
        // needs the isSuccess key to be present.
        StringBuilder sb = StringHelper.newBuilder("SettingsEsitoFullScreenFragmentArgs{toolbarTitle=");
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
