/*
 * Parses a provisioning server's replies and account strings for one-time-password tokens. The
 * constructor reads a flat XML response through getXmlField and extractXmlValue; it requires
 * status and, on success, the core account fields. parseAccountQuery splits an '&'-separated query
 * and uses its version to choose the hex or URL-encoded decoder. parseRequest splits a
 * '::'-separated payload and builds the ParamMap subclass named by TYPE, and createTokenGenerator
 * turns that map into a matching KeyEngine. formatQueryParam and urlDecode encode and decode query
 * values, and xorWithDigestMask masks bytes with a keystream derived from a digest.
 */
package app.otp.client;

import app.crypto.CryptoProviderHolder;
import app.crypto.Hex;
import app.crypto.MessageDigester;
import auth.keys.FinalSecondaryKeyEngine;
import auth.keys.FinalSingleKeyEngine;
import auth.keys.KeyEngine;
import auth.keys.PrimaryKeyEngine;
import auth.keys.SecondaryKeyEngine;
import auth.keys.SingleKeyEngine;
import auth.params.FinalSecondaryParams;
import auth.params.FinalSingleKeyParams;
import auth.params.ParamMap;
import auth.params.PrimaryParams;
import auth.params.SecondaryParams;
import auth.params.SingleKeyParams;
import app.url.PercentEncodingTable;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ProtocolResponse {
   public String status;
   public String algoType;
   public String cryptoSuite;
   public String displayName;
   public String logoUrl;
   public String accountId;
   public String message;
   public String resetSupport = null;
   /**
    * Stays true unless the status lacks "success". It is not tied to whether the other fields were
    * found.
    */
   public boolean successful = true;
   /**
    * Set only on the success path, where it ends up as "1.0" or "2.0"; after a failure reply it
    * stays null.
    */
   public String protocolVersion = null;
   public String expiry = null;

   /**
    * A reply with no status tag is rejected outright. Otherwise the status decides between reading
    * only msg and reading the full account field set.
    */
   public ProtocolResponse(String responseXml) throws OtpException {
      this.status = getXmlField(responseXml, "status");
      if (this.status == null) {
         throw ErrorMessages.create(43);
      } else if (this.status.indexOf("success") == -1) {
         // On a failure reply, message may be null if there is no msg tag, and all the account
         // fields stay null.
         this.successful = false;
         this.message = getXmlField(responseXml, "msg");
      } else {
         this.message = "";
         this.accountId = getXmlField(responseXml, "aid");
         this.displayName = getXmlField(responseXml, "displayName");
         this.logoUrl = getXmlField(responseXml, "logoUrl");
         this.expiry = getXmlField(responseXml, "expiry");
         // expiry is optional, but when it is present it must parse as a long or the whole
         // response is rejected. The string itself is kept as it is.
         if (this.expiry != null) {
            try {
               Long.parseLong(this.expiry);
            } catch (Exception e) {
               throw ErrorMessages.create(43);
            }
         }

         this.algoType = getXmlField(responseXml, "algoType");
         this.cryptoSuite = getXmlField(responseXml, "cs");

         // The namespace comes from the xmlns attribute of the opening response tag, with the
         // value assumed to start two characters after xmlns. For <response xmlns="urn:x:2.0">
         // this yields urn:x:2.0, so the version is 2.0.
         String namespace = null;

         try {
            int firstSpace = responseXml.indexOf("<response");
            String allAttribs = responseXml.substring(firstSpace + "<response".length(), responseXml.indexOf(">", firstSpace));
            int xmlnsStart = allAttribs.indexOf("xmlns");
            if (xmlnsStart != -1) {
               namespace = allAttribs.substring(xmlnsStart + "xmlns".length() + 2, allAttribs.indexOf("\"", xmlnsStart + "xmlns".length() + 2));
            }
         } catch (Exception e) {
         }

         // An exception while finding the namespace is swallowed and leaves it null. That falls
         // back to version 1.0, the same as an unrecognised suffix.
         if (namespace != null) {
            if (namespace.endsWith("1.0")) {
               this.protocolVersion = "1.0";
            } else if (namespace.endsWith("2.0")) {
               this.protocolVersion = "2.0";
            } else {
               this.protocolVersion = "1.0";
               System.out.println("Unsupported Protocol version: " + namespace + " - Falling back to default :Version 0");
            }
         } else {
            this.protocolVersion = "1.0";
            System.out.println("Protocol version missing! Falling back to default :Version 0 ");
         }

         // All five of these fields are required on success; expiry and resetsupport are optional.
         if (this.accountId == null || this.displayName == null || this.logoUrl == null || this.algoType == null || this.cryptoSuite == null) {
            throw ErrorMessages.create(43);
         }

         try {
            // A missing resetsupport tag yields null. Only a malformed one, whose end tag is
            // missing, reaches the catch and becomes "false".
            this.resetSupport = getXmlField(responseXml, "resetsupport");
         } catch (Exception e) {
            e.printStackTrace();
            this.resetSupport = "false";
         }
      }

   }

   /**
    * The lowercased TYPE picks the engine. The map must be the ParamMap subclass for that type,
    * which parseRequest produces, or the cast throws ClassCastException.
    */
   public static KeyEngine createTokenGenerator(ParamMap params) throws OtpException {
      String tokenType = (String) params.values.get("TYPE");
      if (tokenType == null) {
         throw ErrorMessages.create(36);
      } else {
         tokenType = tokenType.toLowerCase();
         if (tokenType.equals("hotp")) {
            return new SingleKeyEngine((SingleKeyParams) params);
         } else if (tokenType.equals("totp")) {
            return new FinalSingleKeyEngine((FinalSingleKeyParams) params);
         } else if (tokenType.equals("emv")) {
            return new PrimaryKeyEngine((PrimaryParams) params);
         } else if (tokenType.equals("mc")) {
            return new SecondaryKeyEngine((SecondaryParams) params);
         } else if (tokenType.equals("visa")) {
            return new FinalSecondaryKeyEngine((FinalSecondaryParams) params);
         } else {
            throw ErrorMessages.create(36);
         }
      }
   }

   /**
    * Returns the text between the first opening tag and the first closing tag, or null when the
    * opening tag is absent. A missing closing tag throws, and getXmlField converts that into
    * OtpException.
    */
   public static String extractXmlValue(String xml, String fieldName) {
      String startTag = "<" + fieldName + ">";
      String endTag = "</" + fieldName + ">";
      int startIndex = xml.indexOf(startTag);
      if (startIndex == -1) {
         return null;
      } else {
         int endIndex = xml.indexOf(endTag);
         if (endIndex == -1) {
            throw new RuntimeException("Error parsing XML - missing " + endTag);
         } else {
            String content = xml.substring(startIndex + startTag.length(), endIndex);
            // 38 is '&'. Without one, the content is returned as it is; with one, only the five
            // predefined XML entities are decoded.
            if (content.indexOf(38) != -1) {
               StringBuffer sb = new StringBuffer();
               int i = 0;
               int start = 0;

               while ((i = content.indexOf(38, i)) != -1) {
                  sb.append(content.substring(start, i));
                  if (content.startsWith("&lt;", i)) {
                     sb.append('<');
                     i += 4;
                  } else if (content.startsWith("&amp;", i)) {
                     sb.append('&');
                     i += 5;
                  } else if (content.startsWith("&gt;", i)) {
                     sb.append('>');
                     i += 4;
                  } else if (content.startsWith("&quot;", i)) {
                     sb.append('"');
                     i += 6;
                  } else if (content.startsWith("&apos;", i)) {
                     sb.append('\'');
                     i += 6;
                  } else {
                     // For an unknown entity the '&' is kept and the scan moves on one character,
                     // so "a&amp;b&x;" decodes to "a&b&x;".
                     sb.append('&');
                     ++i;
                  }

                  start = i;
               }

               sb.append(content.substring(start));
               return sb.toString();
            } else {
               return content;
            }
         }
      }
   }

   /**
    * Later duplicate keys overwrite earlier ones, and pairs without '=' are dropped. A version of
    * null or 1.0 selects hex-encoded values, and 2.0 or 1.1 select URL-encoded ones. Any other
    * version, or any exception while decoding, returns null.
    */
   public static Account parseAccountQuery(String query) {
      Hashtable<String, String> params = new Hashtable<>();
      int i = 0;

      while (true) {
         // skip empty segments between '&' separators
         String pair = null;
         // Consumes segments until it finds a non-empty one or reaches the end, so "a=1&&b=2"
         // yields a=1 and then b=2.
         while (i < query.length() && (pair == null || pair.length() == 0)) {
            int endOfThisLine = query.indexOf("&", i);
            if (endOfThisLine == -1) {
               endOfThisLine = query.length();
            }

            pair = query.substring(i, endOfThisLine);
            i = endOfThisLine + 1;
         }

         // Null means the end had already been reached. An empty pair means only empty segments
         // were left, as with a trailing "&&".
         if (pair == null) {
            break;
         }

         if (pair.length() == 0) {
            break;
         }

         int equalsI = pair.indexOf("=");
         if (equalsI != -1) {
            // Only the first '=' splits the pair, so "k=a=b" stores k with the value a=b.
            params.put(pair.substring(0, equalsI), pair.substring(equalsI + 1));
         }
      }

      Account a = null;
      String version = (String) params.get("version");

      try {
         if (version != null && !version.equals("1.0")) {
            if (version.equals("2.0") || version.equals("1.1")) {
               a = accountFromLegacyParams(params);
            }
         } else {
            a = accountFromParams(params);
         }
      } catch (Exception e) {
      }

      return a;
   }

   /**
    * Builds a mask as long as bytes from successive digests of seed followed by a 4-byte
    * big-endian counter starting at 0, in the style of MGF1, then XORs it in. With a 20-byte
    * digest and 30 input bytes, counter 0 fills mask bytes 0-19 and counter 1 adds the last 10.
    * Empty input computes no digest and returns an empty array.
    */
   public static byte[] xorWithDigestMask(byte[] bytes, byte[] seed) {
      byte[] xored = new byte[bytes.length];
      int count = bytes.length;
      byte[] digest = null;
      byte[] result = new byte[count];
      int off = 0;
      byte[] counter = new byte[4];
      MessageDigester sha1 = CryptoProviderHolder.provider.createDigest(1);

      for (int i = 0; off < count; ++i) {
         counter[0] = (byte) (i >>> 24);
         counter[1] = (byte) (i >> 16);
         counter[2] = (byte) (i >> 8);
         counter[3] = (byte) i;
         // Reset on every round, so each block hashes only the seed and the current counter.
         sha1.digest.reset();
         sha1.digest.update(seed, 0, seed.length);
         sha1.digest.update(counter, 0, counter.length);
         digest = sha1.digest.digest();
         // The final block is cut to the number of bytes still needed.
         if (digest.length + off > count) {
            System.arraycopy(digest, 0, result, off, count - off);
            off = count;
         } else {
            System.arraycopy(digest, 0, result, off, digest.length);
            off += digest.length;
         }
      }

      for (int i = 0; i < bytes.length; ++i) {
         xored[i] = (byte) (bytes[i] ^ result[i]);
      }

      return xored;
   }

   /**
    * TYPE is the only field used here. The whole payload goes to the chosen ParamMap subclass,
    * which parses it again itself. A null payload, or a missing or unknown TYPE, is rejected.
    */
   public static ParamMap parseRequest(String payload) throws OtpException {
      if (payload == null) {
         throw ErrorMessages.create(37);
      } else {
         Hashtable params = new Hashtable();
         int i = 0;

         while (true) {
            // skip empty segments between "::" separators
            String param = null;
            while (i < payload.length() && (param == null || param.length() == 0)) {
               int endOfThisField = payload.indexOf("::", i);
               if (endOfThisField == -1) {
                  endOfThisField = payload.length();
               }

               param = payload.substring(i, endOfThisField);
               // Steps past the two-character separator. Empty fields, such as those in
               // "a=1::::b=2", are skipped by this inner loop.
               i = endOfThisField + 2;
            }

            // Null only once the end is reached. A trailing empty field has no '=', so the next
            // pass ends here.
            if (param == null) {
               break;
            }

            int equalsI = param.indexOf("=");
            if (equalsI != -1) {
               String key = param.substring(0, equalsI);
               String val = param.substring(equalsI + 1);
               if (key != null && !key.isEmpty() && val != null) {
                  // PAN_ and PANS are also stored under the aliases UID_ and UIDS.
                  if (key.equals("PAN_")) {
                     params.put("UID_", val);
                  } else if (key.equals("PANS")) {
                     params.put("UIDS", val);
                  }

                  params.put(key, val);
               }
            }
         }

         ParamMap pm = null;
         String key = (String) params.get("TYPE");
         if (key == null) {
            throw ErrorMessages.create(36);
         } else {
            key = key.toLowerCase();
            if (key.equals("hotp")) {
               pm = new SingleKeyParams(payload);
            } else if (key.equals("totp")) {
               pm = new FinalSingleKeyParams(payload);
            } else if (key.equals("emv")) {
               pm = new PrimaryParams(payload);
            } else if (key.equals("mc")) {
               pm = new SecondaryParams(payload);
            } else {
               if (!key.equals("visa")) {
                  throw ErrorMessages.create(36);
               }

               pm = new FinalSecondaryParams(payload);
            }

            return pm;
         }
      }
   }

   /**
    * A null value returns "", so the key is left out completely; the key itself is never encoded.
    * The value is encoded as UTF-8 bytes. A space becomes '+', ASCII letters, digits, '.', '-',
    * '*' and '_' pass through, and every other byte is replaced by its PercentEncodingTable entry.
    * For example ("n", "a b") gives "n=a+b&".
    */
   public static String formatQueryParam(String key, String value) {
      if (value == null) {
         return "";
      } else {
         try {
            StringBuffer buf = new StringBuffer();
            String result = key + "=";
            StringBuffer outputbuf = new StringBuffer();
            byte[] inputbytes = value.getBytes("utf-8");

            int i;
            for (i = 0; i < inputbytes.length; ++i) {
               if (inputbytes[i] == 32) {
                  outputbuf.append('+');
               } else if ((inputbytes[i] < 48 || inputbytes[i] > 57) && (inputbytes[i] < 65 || inputbytes[i] > 90) && (inputbytes[i] < 97 || inputbytes[i] > 122) && inputbytes[i] != 46 && inputbytes[i] != 45 && inputbytes[i] != 42 && inputbytes[i] != 95) {
                  byte b = inputbytes[i];
                  // b & 255 turns negative UTF-8 bytes into table indices 128-255.
                  outputbuf.append(PercentEncodingTable.ENTRIES[b & 255]);
               } else {
                  outputbuf.append((char) inputbytes[i]);
               }
            }

            result = result + outputbuf.toString();

            for (i = 0; i < result.length(); ++i) {
               buf.append(result.charAt(i));
            }

            buf.append("&");
            return buf.toString();
         } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error formatting account - " + e.getMessage());
         }
      }
   }

   /**
    * Hex-decodes card to get the Account constructor's input. Every other key except version is
    * then hex-decoded with the platform default charset and mapped to a field, and keys not listed
    * go to setAttribute. Errors become RuntimeException, which parseAccountQuery turns into null.
    */
   public static Account accountFromParams(Hashtable params) {
      String cardString = (String) params.get("card");
      Account acct = null;
      Enumeration keys = null;
      byte[] cardData = Hex.fromHex(cardString);
      cardString = new String(cardData);

      try {
         acct = new Account(cardString);
      } catch (Exception e) {
         throw new RuntimeException("Error parsing account - " + e.getMessage());
      }

      keys = params.keys();

      while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         if (key.equals("version")) {
            continue;
         }

         String val = (String) params.get(key);
         byte[] decoded = Hex.fromHex(val);
         if (key.equals("userid")) {
            acct.user = new String(decoded);
         } else if (key.equals("domain")) {
            acct.suffix = new String(decoded);
         } else if (key.equals("org")) {
            acct.org = new String(decoded);
         } else if (key.equals("name")) {
            acct.domain = new String(decoded);
         } else if (key.equals("algo")) {
            acct.accountType = new String(decoded);
         } else if (key.equals("logoUrl")) {
            acct.logoUrl = new String(decoded);
         } else if (key.equals("provUrl")) {
            acct.providerName = new String(decoded);
            new String(decoded);
         } else if (key.equals("uses")) {
            // Numeric fields must decode to decimal text, or a NumberFormatException is thrown.
            acct.useCount = Integer.parseInt(new String(decoded));
         } else if (key.equals("begin")) {
            acct.lastUsedTime = Long.parseLong(new String(decoded));
         } else if (key.equals("end")) {
            acct.expiryTime = Long.parseLong(new String(decoded));
         } else if (key.equals("last")) {
            acct.createdTime = Long.parseLong(new String(decoded));
         } else {
            try {
               acct.setAttribute(key, new String(decoded));
            } catch (OtpException e) {
               throw new RuntimeException("Error parsing account - " + e.getMessage());
            }
         }

         // Set after every key is processed, so an account built from this form comes out
         // unlocked.
         acct.locked = false;
      }

      return acct;
   }

   /**
    * In the legacy form, values are URL-decoded instead of hex-decoded and the keys are
    * capitalised. card and version are skipped in the loop. RSUP and PVER also set locked and
    * serverUrl, and their raw values are kept in overrides.
    */
   public static Account accountFromLegacyParams(Hashtable params) {
      String cardString = (String) params.get("card");
      Account acct = null;
      Enumeration keys = null;

      try {
         cardString = urlDecode(cardString);
         acct = new Account(cardString);
      } catch (Exception e) {
         throw new RuntimeException("Error parsing account" + e.getMessage());
      }

      keys = params.keys();

      while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         if (key.equals("card") || key.equals("version")) {
            continue;
         }

         String val = (String) params.get(key);

         try {
            val = urlDecode(val);
         } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error parsing account - " + e.getMessage());
         }

         if (key.equals("Domain")) {
            acct.suffix = val;
         } else if (key.equals("Name")) {
            acct.domain = val;
         } else if (key.equals("Creation")) {
            acct.lastUsedTime = Long.parseLong(val);
         } else if (key.equals("Expiry")) {
            acct.expiryTime = Long.parseLong(val);
         } else if (key.equals("Last")) {
            acct.createdTime = Long.parseLong(val);
         } else if (key.equals("Uses")) {
            acct.useCount = Integer.parseInt(val);
         } else if (key.equals("ProvUrl")) {
            acct.providerName = val;
         } else if (key.equals("LogoUrl")) {
            acct.logoUrl = val;
         } else if (key.equals("RSUP")) {
            // Only a case-insensitive "true" locks the account; any other value leaves it
            // unlocked.
            acct.locked = "true".equalsIgnoreCase(val);
            acct.overrides.put(key, val);
         } else if (key.equals("PVER")) {
            acct.serverUrl = val;
            acct.overrides.put(key, val);
         } else {
            try {
               acct.setAttribute(key, val);
            } catch (Exception e) {
               throw new RuntimeException("Error parsing account - " + e.getMessage());
            }
         }
      }

      return acct;
   }

   public static String getXmlField(String responseXml, String fieldName) throws OtpException {
      try {
         return extractXmlValue(responseXml, fieldName);
      } catch (Exception e) {
         throw ErrorMessages.createWithCause(43, e);
      }
   }

   /**
    * Turns '+' into a space and %XY into the byte 0xXY, then reads the collected bytes as UTF-8,
    * so "caf%C3%A9" becomes café. An escape with fewer than two hex digits after it throws.
    * ByteArrayOutputStream.write keeps only the low 8 bits of each plain character.
    */
   public static String urlDecode(String value) throws UnsupportedEncodingException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int i = 0;

      while (i < value.length()) {
         int b = value.charAt(i);
         if (b == 43) {
            b = 32;
         }

         if (b == 37) {
            int u = Integer.parseInt(value.substring(i + 1, i + 3), 16);
            // Skips the two hex digits; the ++i below moves past the '%'.
            i += 2;
            b = (char) u;
         }

         baos.write(b);
         ++i;
      }

      byte[] b = baos.toByteArray();
      return new String(b, "utf-8");
   }
}
