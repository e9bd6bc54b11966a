/*
 * Describes a user's 3DS standing as a license id, a user name and a status taken from the nested
 * Status3DS enum. Gson's SerializedName annotations bind each field to the JSON key written above
 * it, so renaming a field does not change its key.
 */
package it.rensarex.networklayer.model3ds;

import com.google.gson.annotations.SerializedName;

public class UserDetail3DS {
    @SerializedName("license_id")
    public String licenseId;
    @SerializedName("obfuscated_user_name")
    public String userName;
    /**
     * Under Gson's default enum handling, a card_status string that matches no constant name
     * leaves this field null.
     */
    @SerializedName("card_status")
    public Status3DS status;

    /**
     * Params
     *
     * @param userName obfuscated user name
     * @param licenseId user license id
     * @param status status of user account
     */
    public UserDetail3DS(String userName, String licenseId, Status3DS status) {
        this.userName = userName;
        this.licenseId = licenseId;
        this.status = status;
    }

    public String getLicenseId() {
        return this.licenseId;
    }

    public Status3DS getStatus() {
        return this.status;
    }

    public String getUserName() {
        return this.userName;
    }

    public enum Status3DS {
        UTENZA_ABILITATA,
        UTENZA_ABILITABILE,
        UTENZA_NON_ABILITABILE,
        ERRORE
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setStatus(Status3DS status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
