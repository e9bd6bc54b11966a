/*
 * Produces a one-time password for a stored account. execute looks the account up by its
 * lower-cased username and rejects it if it is missing or expired. It picks the caller's secret or
 * a fixed default key from the account's MPL_ attribute. A KeyEngine built from the account's
 * parsed data then builds the result with extra attributes. The device lock is applied before and
 * after generation, the usage fields are updated and saved, and the extras that were used are left
 * in attributes.
 */
package app.otp.client;

import auth.keys.KeyEngine;
import auth.params.ParamMap;
import java.util.Date;
import java.util.Hashtable;

public final class OtpRequest extends Operation {
    public OtpClient context;
    public String username;
    public String secret;
    /**
     * These are optional extras passed in before execute, and they are replaced by the extras
     * actually used.
     */
    public Hashtable attributes;

    public OtpRequest(OtpClient context, String username, String secret) {
        this.context = context;
        this.username = username;
        this.secret = secret;
    }

    @Override
    public final Object execute() throws OtpException {
        byte [] binaryKey = null;
        String username = this.username;
        String secret = this.secret;

        Account account = null;
        ParamMap request = null;
        if (username == null)
            throw ErrorMessages.create(34);

        // Locate the account
        try {
            account = context.state.backend.getAccount(username.toLowerCase());
        } catch (Exception ex) {
            // A lookup failure becomes error 12, with the exception kept as its cause.
            throw ErrorMessages.createWithCause(12, ex);
        }
        AccountManager2.refreshStoredName(account);
        if (account == null)
            throw ErrorMessages.create(34);

        long currentTime = new Date().getTime();
        // If expired, inform the user to fetch a new Credential
        if ((account.expiryTime - currentTime) < 0)
            throw ErrorMessages.create(44);

        // The default of 1 and the mapping of -1 to 1 make a missing, unparseable or -1 attribute
        // count as protected.
        int mplStatus = 1;
        try {
            mplStatus = Integer.parseInt(account.getAttribute("MPL_"));
            mplStatus = (mplStatus == -1) ? 1 : mplStatus;
        } catch (Exception ex) {
            System.out.println("No MPL attrib set! ");
        }

            if (mplStatus != 0) {
                // a non-empty key is required for MPL protected accounts
                if (secret == null || secret.toCharArray() == null || secret.toCharArray().length == 0)
                    throw ErrorMessages.create(35);

                // getting the key in binary with encoding.
                binaryKey = OtpClient.encodeUtf8(secret.toCharArray());
            } else {
                // without MPL the default key is used - key is encoded
                binaryKey = OtpClient.encodeUtf8("7356278".toCharArray());
            }
        request = account.parsedData;

        context.lockManager.applyDeviceLock(request);

        Hashtable extras = this.attributes != null ? this.attributes : new Hashtable();
        // TOTP accounts, matched case-insensitively, also pass their DLTA attribute.
        if ("totp".equalsIgnoreCase(account.accountType)) {
            try {
                extras.put("DLTA", account.getAttribute("DLTA"));
            } catch (Exception ex) {
                // error setting value, so do nothing
            }
        }

        KeyEngine generator = ProtocolResponse.createTokenGenerator(request);
        String otp = generator.buildRequest(binaryKey, extras);

        context.lockManager.applyDeviceLock(request);

        // createdTime is overwritten with the current time on each request, and useCount is
        // incremented before the account is saved.
        account.createdTime = System.currentTimeMillis();
        account.useCount++;
        context.state.updateAccount(account);

        this.attributes = extras;
        return otp;
    }
}
