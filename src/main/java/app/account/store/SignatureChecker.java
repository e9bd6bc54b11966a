/*
 * Root detection driven by an asset file named "signature". The file's lines are joined into one
 * string that must have at least 256 uppercase hex characters and pass
 * RootDetector.verifySignature. RootDetector.decodeSettings then yields the settings text that
 * supplies a version number and the rules for each device check. isDeviceRooted stores the
 * AssetManager in a static field, logs the file version through readSignatureData, and decides
 * with the code from verifySignatureFile. Results are carried as negative codes that describeError
 * turns into messages.
 */
package app.account.store;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import app.error2.CodedException;
import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import root.detection.DetectionResult;
import root.detection.RootDetector;

public class SignatureChecker {
    public static final String TAG = "z";
    /**
     * Set by isDeviceRooted; readSignatureData and verifySignatureFile open the asset through it,
     * so calling them before it is set throws NullPointerException.
     */
    public static AssetManager assetManager = null;

    /**
     * @param fileName : il nome del file di signature
     * @return L'esito della lettura
     */
    public static CodedException readSignatureData(String fileName) throws IOException {
        // Opening and reading happen outside the try, so a missing asset or a read error is thrown
        // to the caller instead of becoming a code.
        InputStream in = assetManager.open(fileName);

        String signatureString = readAll(in);
        CodedException exc;
        try {
            // Checks run in order and the first failure picks the code: text under 256 characters
            // gives -4603, any character outside 0-9 and A-F (lowercase included) gives -4604, and
            // a failed signature or decode gives -4605.
            if (signatureString == null) {
                exc = new CodedException(-4602);
            } else if (signatureString.length() < 256) {
                exc = new CodedException(-4603);
            } else if (!signatureString.matches("[0-9A-F]+")) {
                exc = new CodedException(-4604);
            } else if (!RootDetector.verifySignature(signatureString)) {
                exc = new CodedException(-4605);
            } else {
                CryptoResult decodedSignature = RootDetector.decodeSettings(signatureString);
                if (decodedSignature.status != 0) {
                    exc = new CodedException(-4605);
                } else {
                    String decodedSettings = new String(decodedSignature.data);
                    // The query string is decrypted at run time and applied to the settings text;
                    // here the version is kept as text.
                    String version = RootDetector.queryText(decodedSettings, CipherHelper.decryptString("4284277A703929589740D1B913FF3846D5C9793489E28B"));
                    exc = new CodedException(0, version);
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Parser and I/O errors count as an invalid file; any other exception is kept inside a
            // -4600 result.
            exc = new CodedException(-4605);
        } catch (Exception e) {
            exc = new CodedException(e, -4600);
        }
        return exc;
    }

    /**
     * Operazioni di lettura e decifratura della firma
     *
     * @return L'esito dei controlli
     */
    public static boolean isDeviceRooted(Context context) {
        assetManager = context.getAssets();
        // 0xffffffff is -1, which matches no code checked below, so the method returns false
        // unless verifySignatureFile sets a code.
        int code_a = 0xffffffff;
        try {

            CodedException CodedException;

            // This result is used only for logging; its code does not affect the return value.
            CodedException = readSignatureData("signature");

            if (CodedException.code == 0) {
                Log.d(TAG, "Signature File version " + CodedException.version);
            } else {
                Log.d(TAG, "Signature File version " + describeError(CodedException.code) + "\nError code: " + CodedException.code);
            }
            // The asset is opened and read a second time here.
            DetectionResult verifyResult = verifySignatureFile("signature", context);
            code_a = verifyResult.code;

        } catch (FileNotFoundException e) {
                Log.d(TAG, "File signature non trovato, " + e.getMessage());
        } catch (IOException e) {
                Log.d(TAG, "Failed to detect root, " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception ends the method with false.
            return false;
        }

        // Only -4601 gives true; 0 and every error code, such as -4605 for a bad signature or
        // -4606 for an old file, give false.
        if (code_a == 0)
            return false;
        else return code_a == -4601;
    }

    /**
     * Verifica il file di signature
     *
     * @param fileName : nome del file da leggere
     * @return degli esiti dei controlli
     */
    public static DetectionResult verifySignatureFile(String fileName, Context context) throws IOException {
        // As in readSignatureData, open and read errors propagate to the caller.
        InputStream in = assetManager.open(fileName);

        String signatureString = readAll(in);
        DetectionResult DetectionResult;
        try {

            if (signatureString == null) {
                DetectionResult = new DetectionResult(-4602);
            } else if (signatureString.length() < 256) {
                DetectionResult = new DetectionResult(-4603);
            } else if (!signatureString.matches("[0-9A-F]+")) {
                DetectionResult = new DetectionResult(-4604);
            } else if (!RootDetector.verifySignature(signatureString)) {
                DetectionResult = new DetectionResult(-4605);
            } else {
                CryptoResult decodedSignature = RootDetector.decodeSettings(signatureString);
                if (decodedSignature.status != 0) {

                    DetectionResult = new DetectionResult(-4605);
                } else {
                    String decodedSettings = new String(decodedSignature.data);
                    // Integer.parseInt throws NumberFormatException on a non-numeric version; that
                    // falls to the last catch and gives -4600.
                    int version = Integer.parseInt(RootDetector.queryText(decodedSettings, CipherHelper.decryptString("4284277A703929589740D1B913FF3846D5C9793489E28B")));
                    // A version below 15, such as 14, gives -4606 and no device check runs.
                    if (version < 15) {
                        DetectionResult = new DetectionResult(-4606);
                    } else if (RootDetector.hasHookingStackTrace(decodedSettings)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasSuBinary(decodedSettings)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasTestKeysBuild(decodedSettings)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasSystemPropertyMismatch(decodedSettings, context)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasSystemPropertyContains(decodedSettings, context)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasBlockedPackage(decodedSettings, context)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasWritableSystemPath(decodedSettings)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasExecutableProbe(decodedSettings)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else if (RootDetector.hasBlockedPermission(decodedSettings, context)) {
                        DetectionResult = new DetectionResult(-4601);
                    } else {
                        // Process ids are listed once and shared by the next two checks.
                        ArrayList<Integer> result = RootDetector.listProcessIds();
                        if (RootDetector.hasBlockedProcessName(decodedSettings, result)) {
                            DetectionResult = new DetectionResult(-4601);
                        } else if (Build.VERSION.SDK_INT < 18 && RootDetector.hasRootProcess(context, result)) {
                            DetectionResult = new DetectionResult(-4601);
                        } else if (RootDetector.hasMagiskManager(context)) {
                            DetectionResult = new DetectionResult(-4601);
                        } else {
                            // 0 means every check passed.
                            DetectionResult = new DetectionResult(0);
                        }
                    }
                }
            }
        } catch (XPathExpressionException | ParserConfigurationException | SAXException | IOException e) {
            // Parser, XPath and I/O failures count as an invalid file, the same code as a failed
            // signature.
            DetectionResult = new DetectionResult(-4605);
        } catch (InterruptedException e) {
            DetectionResult = new DetectionResult(e, -4600);
        } catch (Exception e) {
            DetectionResult = new DetectionResult(e, -4600);
        }
        return DetectionResult;
    }

    /**
     * Joins all lines with no separator, so line breaks in the asset neither count toward the
     * 256-character minimum nor fail the hex check; an empty file gives an empty string.
     */
    public static String readAll(InputStream in) throws IOException {

        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }

        // The stream is closed here, after all lines are read.
        in.close();

        return stringBuilder.toString();
    }

    /**
     * Maps a result code to a log message; any code not listed gives "Unknown error".
     */
    public static String describeError(int err) {
        String message;
        switch (err) {
            case -4601:
                message = "Device is rooted";
                break;
            case -4600:
                message = "An unknown error occured";
                break;
            case -4602:
                message = "The signature file is null";
                break;
            case -4603:
                message = "The signature file length is incorrect (at least 256 characters)";
                break;
            case -4604:
                message = "The signature file format is incorrect (only hexadecimal characters)";
                break;
            case -4605:
                message = "The signature file is invalid (wrong signature or XML parsing error)";
                break;
            case -4606:
                message = "The signature file version is too old to be used by the Root Detection SDK";
                break;
            case 0:
                message = "Device is not rooted";
                break;
            default:
                message = "Unknown error";
                break;
        }
        return message;

    }

}
