/*
 * Static checks that each report one sign of a modified system: debuggable or insecure build
 * properties, a writable system mount, a file under any of ROOT_PATHS, an su binary reachable
 * through which, or an installed package from a given list. The methods are independent and share
 * no state except the static context, which must be assigned before hasAnyPackage is called. The
 * shell-based checks start getprop, mount or which as child processes, read their output and then
 * destroy the process.
 */
package device.dna;

import static device.dna.Defaults.MOUNT_POINTS;
import static device.dna.Defaults.ROOT_PATHS;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class RootChecks {
    /**
     * Read only by hasAnyPackage, which throws NullPointerException if this is still unset when it
     * runs.
     */
    public static Context context;

    public static boolean isDebuggableBuild() {
        // Each key maps to the value that counts as a hit; either property matching on its own
        // makes the result true.
        HashMap<String, String> props = new HashMap<>();
        props.put("ro.debuggable", "1");
        props.put("ro.secure", "0");
        InputStream is = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
            is = process.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String getprop = "";
        Scanner scanner = null;
        try {
            scanner = new Scanner(is);
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // output as one token; empty output throws NoSuchElementException, getprop stays "",
            // and the result is false.
            getprop = scanner.useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {
            e.getMessage();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
            if (process != null) {
                process.destroy();
            }
        }
        String[] lines = getprop.split("\n");
        boolean isDebuggable = false;
        for (String line : lines) {
            for (String key : props.keySet()) {
                // getprop prints lines such as "[ro.debuggable]: [1]", which contains both
                // "ro.debuggable" and "[1]" and so counts; the test is substring-based and the
                // loop continues after a hit.
                if (line.contains(key) && line.contains("[" + props.get(key) + "]")) {
                    isDebuggable = true;
                }
            }
        }
        return isDebuggable;
    }

    public static boolean isSystemMountWritable() {
        String[] lines;
        try {
            InputStream is = null;
            Process process = null;
            String mount = "";

            try {
                process = Runtime.getRuntime().exec("mount");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                is = process.getInputStream();
                Scanner scanner = new Scanner(is);
                try {
                    mount = scanner.useDelimiter("\\A").next();
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                } finally {
                    scanner.close();
                    process.destroy();
                }
                // When the process could not be started, lines stays null and the loop below
                // throws NullPointerException, which the outer catch turns into false.
                lines = mount.split("\n");
            } else {
                lines = null;
            }
            for (String line : lines) {
                String[] args = line.split(" ");
                if (args.length < 4) {
                    continue;
                }

                // Lines are split on single spaces as device, mount point, type, options;
                // "/dev/block/sda /system ext4 rw,seclabel 0 0" gives mount point "/system" and
                // options "rw,seclabel". Lines with fewer than four fields are skipped.
                String mountPoint = args[1];
                String mountOptions = args[3];

                for (String pathSystem : MOUNT_POINTS)
                    if (mountPoint.equalsIgnoreCase(pathSystem)) {
                        // Options are split on commas and compared whole and case-insensitively,
                        // so only an exact "rw" entry on a path listed in MOUNT_POINTS returns
                        // true, and it does so at the first match.
                        for (String option : mountOptions.split(","))
                            if (option.equalsIgnoreCase("rw")) {
                                return true;
                            }
                    }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public static boolean hasFileInRootPaths(String file) {
        try {
            boolean fileExists = false;
            for (String path : ROOT_PATHS) {
                // No separator is inserted between the root path and the file name. The loop keeps
                // going after a hit, and the result is true if any joined path exists.
                String completePath = path + file;
                File f = new File(completePath);
                if (f.exists()) {
                    fileExists = true;
                }
            }
            return fileExists;

        } catch (Exception e) {

            return false;
        }
    }

    public static boolean hasSuViaWhich() {
        Process process = null;
        boolean isSukeyFound = false;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // which prints a path only when it finds su, so any output line counts as found;
            // failing to run which at all is caught as a Throwable and gives false.
            if (in.readLine() != null) {
                isSukeyFound = true;
            }
        } catch (Throwable t) {
            isSukeyFound = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return isSukeyFound;
    }

    public static boolean hasAnyPackage(List<String> packages) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so true
        // means at least one listed package is present; an empty list gives false.
        PackageManager pm = context.getPackageManager();
        boolean connected = false;
        for (String packageName : packages) {
            try {
                pm.getPackageInfo(packageName, 0);
                connected = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return connected;

    }

}
