/*
 * Registers an account from a server response. execute checks the username and params and parses
 * the username as a Url. It picks a key: the caller's key, or a fixed default chosen by the MPL
 * status in params. Unless the response marks roaming, it rotates or refreshes the keys of a
 * KeyEngine built from the crypto suite. It then builds an Account from the parsed data and adds
 * the host's domain, computed by getNormalizedDomain from the public suffix rules, to the
 * account's "crossdomain" list. Finally it fills the display, expiry and resync fields, saves the
 * account through context.state and returns it.
 */
package app.otp.client;

import app.publicsuffix.StringSplitter;
import app.publicsuffix.SuffixListLoader;
import app.url.Url;
import auth.keys.KeyEngine;
import auth.params.ParamMap;
import java.util.Date;

public final class LoginAction extends Operation {
    public OtpClient context;
    public String username;
    public String params;
    public char [] salt;
    public char [] key;
    public LoginAction(OtpClient context, char [] key, String username, String params, char [] salt) {
        this.context = context;
        this.key = key;
        this.username = username;
        this.params = params;
        this.salt = salt;
    }

    @Override
    public final Object execute() throws OtpException {
        String username = null, dName = null;
        username = this.username;
        // A blank or whitespace-only username is rejected with error 31, the same code used when
        // it cannot be parsed as a Url.
        if (username == null || username.trim().length() == 0)
            throw ErrorMessages.create(31);
        if (params == null || params.trim().length() == 0)
            throw ErrorMessages.create(32);

        Url url;
        try {
            // The parsed host is used later for the cross-domain list and for acc.suffix.
            url = new Url(username);
        } catch (Exception e) {
            throw ErrorMessages.create(31);
        }

        // When a salt is given, key always ends up non-null: it holds the caller's key or the
        // default, or error 35 has been thrown.
        byte [] key = (byte []) null, salt = (byte []) null;
        // A null key is allowed here; it is only required below when the account is MPL protected.
        char [] keyChar = this.key;

        if (this.salt != null) {
            salt = OtpClient.encodeUtf8(this.salt);

            // MPL status is read from the "::MPL_=<n>::" entry of the params; roaming accounts count as 0
            int mplStatus;
            try {
                String roamValue = ProtocolResponse.getXmlField(params, "roam");
                if (roamValue == null || !roamValue.equalsIgnoreCase("true")) {
                    // Example: params containing "::MPL_=2::" gives valueStart = start + 7, the
                    // length of "::MPL_=", and end at the next "::", so "2" is parsed. A missing
                    // marker gives -1, which counts as protected.
                    int start = params.indexOf("::MPL_=");
                    int valueStart = start + 7;
                    int end = params.indexOf("::", valueStart);
                    if (start >= 0 && end >= 0)
                        mplStatus = Integer.parseInt(params.substring(valueStart, end));
                    else
                        mplStatus = -1;
                } else
                    mplStatus = 0;
            } catch (Exception ex) {
                // Any failure, including a non-numeric value, treats the account as unprotected.
                mplStatus = 0;
            }

            // Every nonzero status, including -1 for a missing marker, needs a caller key.
            if(mplStatus != 0 && keyChar == null)
                throw ErrorMessages.create(35);

            // For unprotected accounts the fixed default replaces any key the caller passed.
            if(mplStatus == 0)
                keyChar = "7356278".toCharArray();
        }

        if(keyChar != null)
            key = OtpClient.encodeUtf8(keyChar);

        ProtocolResponse response = new ProtocolResponse(this.params);
        String roam = ProtocolResponse.getXmlField(this.params, "roam");
        // The roaming flag decides below whether key material is applied to a KeyEngine at all.
        boolean roamingSupport = roam != null && roam.equalsIgnoreCase("true");

        if(!response.successful)
            throw new OtpException(42, response.message, null);

        // checking the validity of the response
        Date currDate = new Date();  // getting the current date

        // get timestamp in Milliseconds (received by server in seconds)
        long currentTime = currDate.getTime();
        // Expiry arrives in seconds, so "100" becomes 100000 ms. A value of 0 or none becomes now
        // plus 31536000 s (365 days). The 1000L keeps that product out of int overflow, because
        // 31536000 * 1000 exceeds Integer.MAX_VALUE.
        long serverExpiry =  0;
        if(response.expiry != null)
            serverExpiry = Long.parseLong(response.expiry) * 1000;  // in milli-seconds

        // if accounts expiry value is 0, we set its expiry to 1 yr
        if(serverExpiry == 0)
            serverExpiry = currentTime + 31536000 * 1000L; //in millisec


        // In case user has expired u/n (expiry date is in past)
        if ((serverExpiry - currentTime) < 0)
            throw ErrorMessages.create(44);

        // The same ParamMap feeds the KeyEngine, the device lock and the stored Account.
        ParamMap parsedData = ProtocolResponse.parseRequest(response.cryptoSuite);

        if(!roamingSupport) {
            KeyEngine generator = ProtocolResponse.createTokenGenerator(parsedData);

            // With a salt, both salt and key are rotated. Without one, only a non-null key
            // refreshes the keys. With neither, the generator is left as built.
            if (this.salt != null)
                generator.rotateKeys(salt, key);
            else if (key != null)
                generator.refreshKeys(key);
        }
        
        // The device lock is applied before parsedData is encoded into the Account.
        context.lockManager.applyDeviceLock(parsedData);
        Account acc = new Account(parsedData.encode());

        String tempDomain = "";
        String allowedDomains = "";

        String hostName = url.host;
        String mainDomainCookie = "";
        mainDomainCookie = getNormalizedDomain(hostName);
        // A null domain skips the list update, so crossdomain stays unchanged.
        if (mainDomainCookie != null) //adding the main domain to the allowed domains
            try {
                mainDomainCookie = mainDomainCookie.toLowerCase();
                boolean domainExists = false;
                allowedDomains = acc.getAttribute("crossdomain");
                if (allowedDomains != null) {
                    tempDomain = null;
                    int i = 0, index = 0;
                    // the entries are comma separated; empty entries are skipped
                    for(; i < allowedDomains.length() && (tempDomain == null || tempDomain.length() == 0); i = index + 1) {
                        index = allowedDomains.indexOf(",", i);
                        if(index == -1)
                            index = allowedDomains.length();
                        tempDomain = allowedDomains.substring(i, index);
                    }

                    // Each entry is compared until a match sets domainExists, or until a scan
                    // finds no entry and tempDomain stays null.
                    do {
                        if(tempDomain == null)
                            break;
                        if(tempDomain.equals(mainDomainCookie)) {
                            domainExists = true;
                            break;
                        }
                        tempDomain = null;
                        for (; i < allowedDomains.length() && (tempDomain == null || tempDomain.length() == 0); i=index+1) {
                            index = allowedDomains.indexOf(",", i);
                            if(index == -1)
                                index = allowedDomains.length();
                            tempDomain = allowedDomains.substring(i, index);
                        }


                    } while (true);
                    if (!domainExists) { // adding to the list of others seen earlier
                        allowedDomains = allowedDomains + "," + mainDomainCookie;
                    }
                } else
                    allowedDomains = mainDomainCookie;
                // The attribute is written both when the list was null and when the domain had to
                // be appended.
                if (!domainExists)
                    acc.setAttribute("crossdomain", allowedDomains);
            } catch (Exception e) {
                // A failure is only printed, and registration continues without updating the list.
                System.out.println("Error while adding domain" + e);
            }
        // suffix keeps the full host, not the normalized domain.
        acc.suffix = hostName;
        acc.user = response.accountId;

        dName = response.displayName;
        // The display name falls back to the account id.
        if (dName == null)
            dName = response.accountId;

        acc.domain = dName;
        acc.providerName = username;
        acc.logoUrl = response.logoUrl;
        acc.lastUsedTime = currentTime;
        acc.createdTime = 0;
        acc.expiryTime = serverExpiry;
        acc.useCount = 0;
        acc.serverUrl = response.protocolVersion;
        String isResync = response.resetSupport;

        boolean reSyncEnabled = false;
        // Resync is on only when protocolVersion is not "1.0" and resetSupport, trimmed, equals
        // "true" case-sensitively.
        if(!"1.0".equals(acc.serverUrl) && isResync != null && isResync.trim().equals("true"))
            reSyncEnabled = true;

        // locked and the RSUP override both mirror the resync flag.
        acc.locked = reSyncEnabled;
        acc.overrides.put("RSUP", reSyncEnabled ? "true" : "false");

        // The account is saved before it is returned.
        context.state.updateAccount(acc);

        return acc;
    }

    /**
     * Returns "." plus the domain that matches a suffix rule, or a fallback built from the host's
     * own labels. Blank input returns null, and any exception returns the input unchanged. The
     * suffix loader is created lazily in a static field shared with StringSplitter.
     */
    private String getNormalizedDomain(String url) {
        String domain = null;
        try {

            if (StringSplitter.suffixList == null)
                StringSplitter.suffixList = new SuffixListLoader();

            if(url == null || url.trim().length() == 0)
                return null;
            domain = url.toLowerCase();

            // The ideographic, fullwidth and halfwidth full stops are mapped to an ASCII dot.
            domain = StringSplitter.replaceAll(domain, "\\.|\u3002|\uff0e|\uff61", "."); // Converts all characters into normal "."

            String match = null;
            if(domain != null && domain.trim().length() != 0) {
                String newDomain = domain.trim();
                match = StringSplitter.replaceAll(newDomain.toLowerCase(), "\\.|\u3002|\uff0e|\uff61", ".");
            }

            // the candidate must look like a valid host name
            if(match == null || match.trim().length() == 0) {
                match = null;
            } else {
                String check = StringSplitter.replaceAll(match.toLowerCase(), "\\.|\u3002|\uff0e|\uff61", ".").trim();

                // The candidate is rejected if it is over 253 characters, has more than 127
                // dot-separated parts, or contains a space.
                if(check.length() > 253 || StringSplitter.split(check, ".").length > 127
                        || StringSplitter.split(check, " ").length > 1) {
                    match = null;
                } else {
                    boolean validChars = true;
                    // Only letters, digits, '_', '-' and '.' are accepted. isLowerCase and
                    // isUpperCase also accept non-ASCII letters.
                    for(int i = 0; i < check.length(); i++) {
                        char currCharacter = check.charAt(i);
                        if((Character.isDigit(currCharacter) || Character.isLowerCase(currCharacter) || Character.isUpperCase(currCharacter))
                                || currCharacter == '_' || currCharacter == '-' || currCharacter == '.') continue;
                        validChars = false;
                        break;
                    }

                    if(!validChars)
                        match = null;
                }
            }

            boolean searching = true;
            if(match != null && match.trim().length() != 0) {
                String matchCopy = match.trim();
                matchCopy = StringSplitter.replaceAll(matchCopy.toLowerCase(), "\\.|\u3002|\uff0e|\uff61", ".");

                if(matchCopy.endsWith("."))
                    matchCopy = matchCopy.substring(0, matchCopy.length() - 1);

                // The upward walk is skipped when the host is itself a rule (and not an
                // exception), or when the part after its first label is a wildcard rule. match
                // then becomes null and the label fallback is used.
                if(!SuffixListLoader.exceptionRules.contains(matchCopy)
                        && (SuffixListLoader.rules.contains(matchCopy)
                        || !(matchCopy.indexOf(".") == -1) &&
                        SuffixListLoader.wildcardRules.contains(StringSplitter.splitWithLimit(matchCopy, "\\.", 2)[1])))
                    searching = false;
            } else
                searching = false;

            if (searching) {
                if (match.endsWith(".")) //Removing trailing dot
                    match = match.substring(0, match.length() - 1);

                String prevMatch = null;
                boolean found = false;
                // The walk drops one leading label at a time. Example: if rules holds "com", then
                // "a.example.com" moves to "example.com", whose parent "com" matches, so the
                // result is ".example.com".
                while (match.indexOf(".") != -1) {
                    if (SuffixListLoader.exceptionRules.contains(match)) {
                        found = true;
                        break;
                    }
                    String parent = StringSplitter.splitWithLimit(match, "\\.", 2)[1];
                    if (prevMatch != null) {
                        // a wildcard rule on the parent makes the previous candidate the match
                        if (SuffixListLoader.wildcardRules.contains(parent)) {
                            match = prevMatch;
                            found = true;
                            break;
                        }
                    } else {
                        // On the first step, a wildcard rule on the host itself ends the walk with
                        // no match.
                        if (SuffixListLoader.wildcardRules.contains(match))
                            break;
                    }
                    if (SuffixListLoader.rules.contains(parent)) {
                        found = true;
                        break;
                    }
                    prevMatch = match;
                    match = parent;
                }
                // A walk that reaches a single label without a match falls back to the labels.
                if (!found)
                    match = null;
            } else
                // the host is not valid or is itself a rule
                match = null;

            if (match != null && match.trim().length() != 0) {
                domain = "." + match;
            } else {
                // no rule matched; fall back to the labels of the host itself
                String []domainTokens = StringSplitter.split(domain, "\\.");

                // A single label leaves domain without a leading dot. Example: "a.b.c" becomes
                // ".b.c", and "b.c" becomes ".b.c".
                if (domainTokens.length != 1 && domainTokens.length != 0) {
                    if (domainTokens.length == 2) {
                        // two labels: the whole host is used
                        domain = "." + domain;
                    } else {
                        // more labels: the first one is dropped
                        domain = "." + StringSplitter.splitWithLimit(domain, "\\.", 2)[1];
                    }
                }
            }

        } catch (Exception ee) {
            domain = url;
        }

        return domain;
    }
}
