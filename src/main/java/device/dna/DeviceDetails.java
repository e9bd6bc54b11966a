/*
 * Gathers a device profile into one JSON object: build properties, Android ID, locale, time zone,
 * ADB setting, total disk space, total memory, CPU core count and a root check. collect fills the
 * instance field deviceDetails in a fixed order. It also copies the Android ID, core count and
 * disk-size text into static fields that all instances share. isJailBroken runs three stages of
 * RootChecks calls against Defaults lists and stops at the first positive result. Disk space comes
 * from the legacy or the long-based helper depending on API level, and CpuCoreFilter counts the
 * per-core directories under sysfs.
 */
package device.dna;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetails {

    /**
     * Filled by collect and the two disk-space helpers; repeated calls on one instance overwrite
     * keys in the same object instead of starting fresh.
     */
    public JSONObject deviceDetails = new JSONObject();
    /**
     * Set during collect to the same value written under "androidId", after the null-or-empty
     * check has been applied.
     */
    public static Object androidId;
    /**
     * Updated only when the sysfs listing succeeds; otherwise it keeps its previous value, 0 at
     * start.
     */
    public static int processorCount;
    /**
     * Holds the total disk size in MB as a decimal string, written by whichever disk-space helper
     * ran last.
     */
    public static Object diskSpaceText;

    /**
     * Returns true as soon as any stage detects root. Stage one ignores its own failures and moves
     * on. In stage two, a failure outside the inner package lookup reaches the catch that returns
     * false. Stage three therefore runs only when stage two finds nothing and throws nothing.
     */
    public static boolean isJailBroken(Context ctx) {
        // Stored statically on RootChecks before any of its checks are called.
        try { RootChecks.context = ctx; } catch (Exception ignored) {}

        /* 1) first root package list */
        try {
            // Double-brace initialization builds an ArrayList copy of the Defaults package names
            // for the lookup.
            if (RootChecks.hasAnyPackage(new ArrayList<String>(){{
                addAll(Arrays.asList(Defaults.PRIMARY_ROOT_PACKAGES));
            }})) return true;
        } catch (Exception ignored) {}

        /* 2) second root package list, su binary, build and mount checks, test-keys;
              a failing check ends the detection with false */
        try {
            boolean packageFound = false;
            try {
                packageFound = RootChecks.hasAnyPackage(new ArrayList<String>(){{
                    addAll(Arrays.asList(Defaults.SECONDARY_ROOT_PACKAGES));
                }});
            } catch (Exception ignored) {}
            if (packageFound || RootChecks.hasFileInRootPaths("su") || RootChecks.hasSuViaWhich()
                    || RootChecks.isDebuggableBuild() || RootChecks.isSystemMountWritable()) return true;

            boolean testKeys = false;
            try {
                String tags = Build.TAGS;
                // TAGS containing "test-keys" counts as rooted; null tags or a failure while
                // reading them count as not rooted.
                testKeys = (tags != null && tags.contains("test-keys"));
            } catch (Exception ignore) {}

            if (testKeys || RootChecks.hasSuViaWhich())
                return true;

        } catch (Exception ic) {
            return false;
        }
        /* 3) third root package list, debuggable build, root file paths and magisk */
        try {
            boolean packageFound = false;
            try {
                packageFound = RootChecks.hasAnyPackage(new ArrayList<String>(){{
                    addAll(Arrays.asList(Defaults.TERTIARY_ROOT_PACKAGES));
                }});
            } catch (Exception ignored) {}
            if (packageFound || RootChecks.isDebuggableBuild()) return true;

            ArrayList<String> expanded = new ArrayList<String>(){{
                addAll(Arrays.asList(Defaults.ROOT_FILE_PATHS));
            }};
            // Tests each path in ROOT_FILE_PATHS and returns on the first one that exists; an
            // exception stops the scan but still lets the magisk search run.
            try {
                for (String p : expanded) {
                    if (new java.io.File(p).exists()) return true;
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // Searches the root paths for a file named "magisk" once the fixed path list has found
            // nothing.
            if (RootChecks.hasFileInRootPaths("magisk")) return true;
        } catch (Exception ignored) {}

        return false;
    }

    /**
     * Every string property is normalized the same way: null or empty becomes UNAVAILABLE, and any
     * other value is kept as is. JSON failures become DnaException code 1007. Any other exception
     * is swallowed, so the caller receives whatever keys were written before it.
     */
    public JSONObject collect(Context context) throws DnaException {
        try {
            // Appends the API level to the name; for example, SDK_INT 30 gives "Android30".
            deviceDetails.put("platform", "Android" + android.os.Build.VERSION.SDK_INT);
            Object tempAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (tempAndroidId != null)
                tempAndroidId = (tempAndroidId.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : tempAndroidId;
            else
                tempAndroidId = Defaults.Constants.UNAVAILABLE;
            androidId = tempAndroidId;
            deviceDetails.put("androidId", tempAndroidId);

            Object num = android.os.Build.VERSION.RELEASE;
            if (num != null) {
                num = (num.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : num;
            } else {
                num = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("osVersion", num);

            Object n = android.os.Build.DEVICE;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("deviceName", n);

            n = android.os.Build.MODEL;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("model", n);

            n = android.os.Build.BOARD;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("board", n);

            n = android.os.Build.BRAND;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("brand", n);

            n = android.os.Build.HOST;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("host", n);

            n = android.os.Build.ID;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("id", n);

            num = android.os.Build.TYPE;
            if (num != null) {
                num = (num.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : num;
            } else {
                num = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("type", num);

            n = android.os.Build.USER;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("user", n);

            n = android.os.Build.CPU_ABI;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("cpuAbi", n);

            n = android.os.Build.CPU_ABI2;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("cpuAbi2", n);

            n = android.os.Build.HARDWARE;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("hardware", n);

            n = android.os.Build.MANUFACTURER;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("manufacturer", n);
            String tempreManufacturer = "device manufacturer: " + n;

            n = android.os.Build.SERIAL;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("serial", n);

            n = android.os.Build.TAGS;
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("tags", n);

            // Returns null when the radio firmware version is unknown, which the check below turns
            // into UNAVAILABLE.
            n = android.os.Build.getRadioVersion();
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            Object tempRadio = n;

            // Uses the display name of the configuration's locale, such as "English (United
            // States)", rather than a language tag.
            n = context.getResources().getConfiguration().locale.getDisplayName();
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("locale", n);

            deviceDetails.put("radio", tempRadio);

            // Written as returned, without the null-or-empty normalization used for the build
            // fields.
            deviceDetails.put("processName", context.getApplicationInfo().processName);

            deviceDetails.put("systemName", "Android OS");

            // Runs the whole multi-stage root check synchronously as part of collection.
            boolean jailBroken = isJailBroken(context);

            deviceDetails.put("jailBroken", jailBroken);

            n = java.util.TimeZone.getDefault().getID().toString();
            if (n != null) {
                n = (n.toString().isEmpty()) ? Defaults.Constants.UNAVAILABLE : n;
            } else {
                n = Defaults.Constants.UNAVAILABLE;
            }
            deviceDetails.put("timeZone", n);

            try {
                // Reads the global ADB setting, with 0 as the default when it is absent; only the
                // value 1 counts as true, so the key reflects whether USB debugging is switched
                // on.
                int isEnabled = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.ADB_ENABLED, 0);
                deviceDetails.put("debuggerAttached", isEnabled == 1);
            } catch (Exception e) {
                deviceDetails.put("debuggerAttached", Defaults.Constants.UNAVAILABLE);
            }
            android.os.StatFs stat = new android.os.StatFs(android.os.Environment.getDataDirectory().getPath());

            // API 18 and below use the int-based StatFs getters, and newer levels use the long
            // variants; together the two branches cover every level.
            if (Build.VERSION.SDK_INT <= 18) {
                addTotalDiskSpaceLegacy();
            } else if (Build.VERSION.SDK_INT > 18) {
                addTotalDiskSpace();
            }
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Long totalMemory = new Long(0);
            try {
                if (activityManager != null) {
                    activityManager.getMemoryInfo(mi);
                    // Converts bytes to whole megabytes by integer division; for example,
                    // 4294967296 bytes gives 4096.
                    totalMemory = mi.totalMem / 1048576L;
                    Long.toString(totalMemory);
                    deviceDetails.put("totalMemory", totalMemory);
                } else {
                    deviceDetails.put("totalMemory", Defaults.Constants.UNAVAILABLE);
                }
            } catch (Exception e) {
                deviceDetails.put("totalMemory", Defaults.Constants.UNAVAILABLE);
            }
            try {
                File dir = new File("/sys/devices/system/cpu/");
                // listFiles returns null if the directory can't be read; the resulting exception
                // records UNAVAILABLE and leaves processorCount unchanged.
                File[] files = dir.listFiles(new CpuCoreFilter());
                // For example, entries cpu0 through cpu7 alongside cpufreq and cpuidle give a
                // count of 8.
                int processors = files.length;
                processorCount = processors;
                deviceDetails.put("numberOfProcessors", processors);
            } catch (Exception e) {
                deviceDetails.put("numberOfProcessors", Defaults.Constants.UNAVAILABLE);
            }

        } catch (JSONException e) {
            throw new DnaException(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        } catch (Exception e) {

        }
        return deviceDetails;
    }

    /**
     * Computes the total size of the data partition in MB as block size times block count, writing
     * UNAVAILABLE if StatFs fails.
     */
    public final void addTotalDiskSpaceLegacy() throws JSONException {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long block = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            Long totalDisk = block * statFs.getBlockCount();
            // Integer division drops the fraction: 4096-byte blocks times 2,000,000 blocks is
            // 8,192,000,000 bytes, which gives 7812 MB.
            Long diskSizeInMB = totalDisk / 1048576L;
            diskSpaceText = Long.toString(diskSizeInMB);
            deviceDetails.put("totalDiskSpace", diskSpaceText);
        } catch (Exception e) {
            deviceDetails.put("totalDiskSpace", Defaults.Constants.UNAVAILABLE);
        }
    }

    /**
     * Same computation as the legacy helper, but with the long getters available from API 18, so
     * large block counts are not limited to int range.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void addTotalDiskSpace() throws JSONException {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            final long block = statFs.getBlockSizeLong();
            long ba = statFs.getBlockCountLong();
            Long totalDisk = block * ba;
            Long diskSizeInMB = totalDisk / 1048576L;
            diskSpaceText = Long.toString(diskSizeInMB);
            deviceDetails.put("totalDiskSpace", diskSpaceText);
        } catch (Exception e) {
            deviceDetails.put("totalDiskSpace", Defaults.Constants.UNAVAILABLE);
        }
    }

    /**
     * Accepts only names made of "cpu" followed by one or more digits, so "cpu12" passes while
     * "cpufreq" and a bare "cpu" do not.
     */
    public class CpuCoreFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                return true;
            }
            return false;
        }

    }
}
