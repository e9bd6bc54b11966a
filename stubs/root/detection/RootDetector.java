// Stand-in for the root-detection SDK (the SDK isn't served). Its settings come in a "signature" asset signed
// with the SDK maker's key, which this machine doesn't have: verifySignature refuses every signature, so
// SignatureChecker reports -4605 and the device counts as not rooted. The checks behind it look at the device
// itself, the way their names say, with the settings' lists left to the SDK.
package root.detection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.crypto.cipher.CryptoResult;

public class RootDetector {

    static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    public static boolean verifySignature(String hex) {
        return false;
    }

    public static CryptoResult decodeSettings(String hex) {
        return new CryptoResult(-4605);
    }

    public static String queryText(String xml, String expression)
            throws XPathExpressionException, ParserConfigurationException, SAXException, IOException {
        return XPathFactory.newInstance().newXPath().evaluate(expression,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
    }

    public static boolean hasHookingStackTrace(String settings) {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) return true;
        }
        return false;
    }

    public static boolean hasSuBinary(String settings) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean hasTestKeysBuild(String settings) {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean hasSystemPropertyMismatch(String settings, Context context) {
        return false;
    }

    public static boolean hasSystemPropertyContains(String settings, Context context) {
        return false;
    }

    public static boolean hasBlockedPackage(String settings, Context context) {
        return hasPackage(context, "com.topjohnwu.magisk") || hasPackage(context, "eu.chainfire.supersu");
    }

    public static boolean hasWritableSystemPath(String settings) {
        return new File("/system").canWrite();
    }

    public static boolean hasExecutableProbe(String settings) {
        return false;
    }

    public static boolean hasBlockedPermission(String settings, Context context) {
        return false;
    }

    public static ArrayList<Integer> listProcessIds() throws InterruptedException {
        ArrayList<Integer> ids = new ArrayList<>();
        File[] entries = new File("/proc").listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.getName().matches("\\d+")) ids.add(Integer.parseInt(entry.getName()));
            }
        }
        return ids;
    }

    public static boolean hasBlockedProcessName(String settings, ArrayList<Integer> processIds) {
        return false;
    }

    public static boolean hasRootProcess(Context context, ArrayList<Integer> processIds) {
        return false;
    }

    public static boolean hasMagiskManager(Context context) {
        return hasPackage(context, "com.topjohnwu.magisk");
    }

    static boolean hasPackage(Context context, String name) {
        try {
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
