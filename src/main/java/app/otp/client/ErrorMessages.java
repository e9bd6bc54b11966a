/*
 * Maps integer error codes to fixed English messages and builds OtpException instances from them.
 * The table is filled once in a static initializer, so it exists before any factory call. create
 * and createWithCause take their text from getMessage, which falls back to the code-1 text for
 * codes missing from the table. Account raises code 38 for bad attribute names. OtpClient uses 45
 * when UTF-8 encoding is unavailable and 1 to wrap unexpected exceptions.
 */
package app.otp.client;

import app.util.text.StringHelper;

import java.util.Hashtable;

public class ErrorMessages
{
    /**
     * Keys are Integer objects stored by StringHelper.putMessage, and values are Strings. The
     * table is public and can be changed, so an entry added or replaced elsewhere alters every
     * later message for that code.
     */
    public static Hashtable messages;

    static {
        // Codes are grouped by range rather than filled in sequence: 1 is internal, 11–14 cover
        // storage, 20–24 network and activation, 31–45 input, locking and account checks, and
        // 51–56 and 71–86 field and mode checks. Insertion order does not matter because lookup is
        // by key; a repeated code would keep the last message.
        ErrorMessages.messages = new Hashtable();
        StringHelper.putMessage(1, ErrorMessages.messages, "An internal error has occurred");
        StringHelper.putMessage(11, ErrorMessages.messages, "Error reading account");
        StringHelper.putMessage(12, ErrorMessages.messages, "Error writing account");
        StringHelper.putMessage(13, ErrorMessages.messages, "Error deleting account");
        StringHelper.putMessage(14, ErrorMessages.messages, "Error accessing storage");
        StringHelper.putMessage(31, ErrorMessages.messages, "Invalid namespace");
        StringHelper.putMessage(32, ErrorMessages.messages, "Invalid XML");
        StringHelper.putMessage(33, ErrorMessages.messages, "Invalid account identifier");
        StringHelper.putMessage(34, ErrorMessages.messages, "Invalid account");
        StringHelper.putMessage(35, ErrorMessages.messages, "Invalid PIN");
        StringHelper.putMessage(36, ErrorMessages.messages, "Invalid passcode algorithm");
        StringHelper.putMessage(37, ErrorMessages.messages, "Invalid card string");
        StringHelper.putMessage(38, ErrorMessages.messages, "Invalid attribute");
        StringHelper.putMessage(39, ErrorMessages.messages, "Invalid connection object");
        StringHelper.putMessage(41, ErrorMessages.messages, "Error processing device locking");
        StringHelper.putMessage(42, ErrorMessages.messages, "The server threw an error");
        StringHelper.putMessage(43, ErrorMessages.messages, "Error processing account XML");
        StringHelper.putMessage(44, ErrorMessages.messages, "Account has expired");
        StringHelper.putMessage(45, ErrorMessages.messages, "Error using UTF-8 encoding");
        StringHelper.putMessage(51, ErrorMessages.messages, "Wrong TOTP time");
        StringHelper.putMessage(52, ErrorMessages.messages, "CAP wrong mode");
        StringHelper.putMessage(53, ErrorMessages.messages, "AA missing, wrong length");
        StringHelper.putMessage(54, ErrorMessages.messages, "TDS missing, wrong size, wrong field length");
        StringHelper.putMessage(55, ErrorMessages.messages, "TRCC missing, wrong length");
        StringHelper.putMessage(56, ErrorMessages.messages, "UN missing, wrong length");
        StringHelper.putMessage(81, ErrorMessages.messages, "AO missing, wrong length");
        StringHelper.putMessage(82, ErrorMessages.messages, "CVR missing, wrong length");
        StringHelper.putMessage(83, ErrorMessages.messages, "TD missing, wrong length");
        StringHelper.putMessage(84, ErrorMessages.messages, "TECC missing, wrong length");
        StringHelper.putMessage(85, ErrorMessages.messages, "TD missing, wrong length");
        StringHelper.putMessage(86, ErrorMessages.messages, "TVR missing, wrong length");
        StringHelper.putMessage(72, ErrorMessages.messages, "AIP missing, wrong length");
        StringHelper.putMessage(71, ErrorMessages.messages, "ATC missing, wrong length, at max value");
        StringHelper.putMessage(73, ErrorMessages.messages, "CID missing, wrong length");
        StringHelper.putMessage(74, ErrorMessages.messages, "CMK missing, wrong length");
        StringHelper.putMessage(75, ErrorMessages.messages, "IAD missing, wrong length");
        StringHelper.putMessage(76, ErrorMessages.messages, "IAF missing, wrong length");
        StringHelper.putMessage(77, ErrorMessages.messages, "IPB missing, wrong length, does not map to data");
        StringHelper.putMessage(78, ErrorMessages.messages, "PAN missing, wrong length");
        StringHelper.putMessage(79, ErrorMessages.messages, "PSN missing, wrong length");
        StringHelper.putMessage(20, ErrorMessages.messages, "Unexpected network error");
        StringHelper.putMessage(21, ErrorMessages.messages, "Connection timed out");
        StringHelper.putMessage(24, ErrorMessages.messages, "Invalid callback");
        StringHelper.putMessage(22, ErrorMessages.messages, "Error in data from Server");
        StringHelper.putMessage(23, ErrorMessages.messages, "Invalid Activation Code");
    }

    /**
     * The cause is null, so getCause on the result returns null.
     */
    public static OtpException create(int code) {
        return new OtpException(code, ErrorMessages.getMessage(code), null);
    }

    /**
     * Same as create, but keeps the cause for getCause. OtpClient wraps an
     * UnsupportedEncodingException this way as code 45.
     */
    public static OtpException createWithCause(int code, Throwable cause) {
        return new OtpException(code, ErrorMessages.getMessage(code), cause);
    }

    public static String getMessage(int code) {
        // The code is boxed to match the Integer keys from putMessage. Integer equality is by
        // value, so a fresh object still finds the entry.
        Object message = ErrorMessages.messages.get(new Integer(code));
        // An unknown code such as 99 yields the same text as code 1.
        return (message == null ? "An internal error has occurred" : message.toString());
    }
}
