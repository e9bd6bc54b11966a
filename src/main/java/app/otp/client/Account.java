/*
 * Holds one account: parsed card-string data, timestamps, a use count, and a table of caller
 * overrides layered over the parsed values. The string constructor parses a card string through
 * ProtocolResponse.parseRequest and lifts USER, ORG_ and TYPE into fields. getAttribute reads
 * overrides first and parsed values second, except for three names that it derives from flags.
 * setAttribute writes only to overrides and refuses reserved names, so parsed data is never
 * changed through it. getLookupKey builds a lowercase key from user, org and suffix.
 */
package app.otp.client;

import app.crypto.Hex;
import app.util.text.StringHelper;
import auth.params.ParamMap;
import auth.params.SecondaryParams;
import ocra.otp.ProtocolBase;

import java.util.Date;
import java.util.Hashtable;

public class Account
{
    public boolean locked;
    public long createdTime;
    public long lastUsedTime;
    public long expiryTime;
    public int useCount;
    public Hashtable overrides;
    public String user = null;
    public String org = null;
    public String providerName = null;
    public String logoUrl = null;
    public String serverUrl;
    public String suffix = null;
    public String domain = null;
    public String sessionId;
    public String accountType = null;
    public ParamMap parsedData;

    /**
     * Created and last-used times share the same current millisecond value. The override table
     * starts empty, and parsedData stays null.
     */
    public Account() {
        long now = (new Date()).getTime();
        this.createdTime = now;
        this.lastUsedTime = now;
        // Accounts expire one year after creation
        this.expiryTime = now + 31536000000L;
        this.useCount = 0;
        this.overrides = new Hashtable();
    }

    public Account(String cardString) throws OtpException {
        long now = (new Date()).getTime();
        this.createdTime = now;
        this.lastUsedTime = now;
        // 31536000000 ms is 365 × 86,400,000, so leap days are not counted.
        this.expiryTime = now + 31536000000L;
        this.useCount = 0;
        this.overrides = new Hashtable();
        this.parsedData = ProtocolResponse.parseRequest(cardString);
        // Hashtable.get returns null for an absent key, so a card string without USER, ORG_ or
        // TYPE leaves that field null.
        this.user = (String) this.parsedData.values.get("USER");
        this.org = (String) this.parsedData.values.get("ORG_");
        this.accountType = (String) this.parsedData.values.get("TYPE");
        // A missing or non-numeric PTYP only prints a warning to standard output; construction
        // still succeeds, because Integer.parseInt(null) throws inside this try.
        try {
            Integer.parseInt((String) this.parsedData.values.get("PTYP"));
        } catch (Exception e) {
            System.out.println("Warning: Can\'t retrieving PINTYPE for the account ,reverting to default-  " + e);
        }
    }

    /**
     * A null name raises error 38. For names other than amount, currency and challenge, an
     * override wins over the parsed value. The match is exact and case-sensitive, so the same
     * spelling used in setAttribute is needed.
     */
    public String getAttribute(String name) throws OtpException {
        if (name == null) {
            throw ErrorMessages.create(38);
        }
        if (!name.equals("amount") && !name.equals("currency") && !name.equals("challenge")) {
            String override = (String) this.overrides.get(name);
            return override == null ? (String) this.parsedData.values.get(name) : override;
        }
        // The three derived names answer only when parsedData is a SecondaryParams; otherwise the
        // method returns null.
        if (this.parsedData instanceof SecondaryParams) {
            SecondaryParams secondary = (SecondaryParams) this.parsedData;
            boolean flag = true;
            StringBuilder builder;
            // Derived attributes come from the first byte of the IAF_ flags
            if (name.equals("amount")) {
                builder = new StringBuilder();
                String iaf = (String) secondary.values.get("IAF_");
                // Masking with ~0x7f keeps only the top bit of the first byte. A first byte of
                // 0x80 gives "true" and 0x7F gives "false". Without an IAF_ value,
                // ProtocolBase.iafDefault is decoded instead.
                if ((Hex.fromHex(iaf == null ? ProtocolBase.iafDefault : iaf)[0] & ~0x7f) == 0) {
                    flag = false;
                }
            } else {
                if (!name.equals("currency")) {
                    // challenge always answers "true", whatever the flags hold.
                    if (name.equals("challenge")) {
                        return "true";
                    }
                    return null;
                }
                builder = new StringBuilder();
                String iaf = (String) secondary.values.get("IAF_");
                // currency is "true" unless bit 0x20 is set, which is the reverse sense of the
                // amount test. A first byte of 0x20 gives "false" and 0x00 gives "true".
                if ((Hex.fromHex(iaf == null ? ProtocolBase.iafDefault : iaf)[0] & 0x20) != 0) {
                    flag = false;
                }
            }
            // The builder only turns the boolean into "true" or "false".
            return builder.append(flag).toString();
        }
        return null;
    }

    /**
     * The derived names and TITR are matched exactly and case-sensitively. A null name throws
     * NullPointerException at the first equals. An accepted pair replaces any earlier override
     * under the same spelling. A null value makes Hashtable.put throw NullPointerException.
     */
    public void setAttribute(String name, String value) throws OtpException {
        if ((name.equals("amount")) || (name.equals("currency")) || (name.equals("challenge")) || (name.equals("TITR"))) {
            throw ErrorMessages.create(38);
        }
        // The reserved check uses the upper-cased name, so "user" is refused just like USER. Each
        // flag below is true whenever the one before it is, so any match in the chain or in the
        // final list raises error 38.
        String upperName = name.toUpperCase();
        // Reserved attribute names cannot be overridden
        int reserved = ((upperName == null) || (upperName.equals("USER")) || (upperName.equals("ORG_")) || (upperName.equals("TYPE")) || (upperName.equals("NAME")) || (upperName.equals("DOMAIN")) || (upperName.equals("PROVURL")) || (upperName.equals("LOGOURL")) || (upperName.equals("CREATION")) || (upperName.equals("EXPIRY")) || (upperName.equals("LAST")) || (upperName.equals("USES")) || (upperName.equals("RSUP")) || (upperName.equals("PVER")) ? 1 : 0);
        int reservedWithId = (((reserved != 0) || (upperName.equals("ORG_")) || (upperName.equals("TYPE")) || (upperName.equals("USER")) || (upperName.equals("VER_")) ? 1 : 0) != 0 ? 1 : 0);
        int reservedWithKeys = (((reservedWithId != 0) || (upperName.equals("UDK_")) || (upperName.equals("UID_")) || (upperName.equals("UIDS")) || (upperName.equals("CTR_")) || (upperName.equals("DIGS")) || (upperName.equals("PDK_")) ? 1 : 0) != 0 ? 1 : 0);
        int reservedWithCounters = (((reservedWithKeys != 0) || (upperName.equals("TVAR")) || (upperName.equals("UCTR")) || (upperName.equals("TSTP")) ? 1 : 0) != 0 ? 1 : 0);
        int reservedChecked = (((reservedWithCounters != 0) || (upperName.equals("TVAR")) || (upperName.equals("UCTR")) || (upperName.equals("TSTP")) ? 1 : 0) != 0 ? 1 : 0);
        if ((reservedChecked != 0) || (upperName.equals("AIP_")) || (upperName.equals("ATC_")) || (upperName.equals("CID_")) || (upperName.equals("IAF_")) || (upperName.equals("IPB_")) || (upperName.equals("IAD_")) || (upperName.equals("PAN_")) || (upperName.equals("PANS")) || (upperName.equals("PDKA")) || (upperName.equals("PDKB")) || (upperName.equals("UDKA")) || (upperName.equals("UDKB")) || (upperName.equals("AO__")) || (upperName.equals("CVR_")) || (upperName.equals("TD__")) || (upperName.equals("TECC")) || (upperName.equals("TT__")) || (upperName.equals("TVR_")) || (upperName.equals("AA__")) || (upperName.equals("TRCC")) || (upperName.equals("UN__"))) {
            throw ErrorMessages.create(38);
        } else {
            this.overrides.put(name, value);
            return;
        }
    }

    /**
     * User and org are each followed by "::", then the suffix is added, null parts are skipped,
     * and the whole is lowercased. For example, user "X1", org "Org" and no suffix give
     * "x1::org::". Keys that differ only in case collide, and all-null parts give "".
     */
    public String getLookupKey() {
        String userPart = ((this.user == null) ? "" : StringHelper.appendTwo(new StringBuilder(), this.user, "::"));
        String withOrg = StringHelper.concat2(userPart, (this.org == null ? "" : StringHelper.appendTwo(new StringBuilder(), this.org, "::")));
        String withSuffix = StringHelper.concat2(withOrg, (this.suffix == null ? "" : this.suffix));
        return withSuffix.toLowerCase();
    }
}
