// Build helper run by Maven (exec-maven-plugin, generate-sources) with the JDK's source launcher:
//   java src/build/AndroidRes.java --key value ...
// It uses only the JDK and Debian's aapt (Android 10's aapt1). Steps:
//  1. unpack every AAR that Maven resolved (lists written by dependency:build-classpath) into target/aar/NN-<name>/
//     and put the classes of its classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes);
//  2. rewrite the libraries' res/ for aapt1: expand <macro>s, <id/> -> <item type="id"/>, no format on android: attrs
//     in styleables, "@id/" -> "@+id/" in non-values XML, percent <dimen> -> fraction <item>;
//  3. build a stub "android" package with the framework attrs and colors newer than framework-res.apk (API 29),
//     ids taken from android-all's android.R (lStar, system_* colors), so libraries' -v31 resources link;
//  4. app res: res/navigation/*.xml (unknown to aapt1) become res/xml/*.xml plus <item type="navigation"> aliases;
//  5. aapt package -m: R.java for the app package and the resource APK that Robolectric loads; each library package
//     gets an R.java with the symbols of its own R.txt and the app's final ids (what AGP does; one id space, as in an APK);
//  6. com/android/tools/test_config.properties for Robolectric (android_resource_apk, android_merged_manifest).
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * Holds the options parsed from the command line, keyed without their leading dashes. main and
     * p() share this map, and p() throws for any key that is absent; aapt is the only key read
     * with a default.
     */
    static final Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are read in pairs, so a trailing argument with no value is ignored and a
        // repeated key keeps its last value; for example "--gen g --apk a.apk" gives gen=g and
        // apk=a.apk.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        Path build = p("build"), aarDir = build.resolve("aar"), resDir = build.resolve("aapt-res");
        Path gen = p("gen"), apk = p("apk");
        String aapt = opt.getOrDefault("aapt", "aapt");
        // The app manifest's package is read before anything is deleted, so a manifest without
        // package= stops the run while the previous outputs are still there.
        String appPackage = manifestPackage(p("manifest"));

        // The output folders are emptied on every run so that AARs dropped from the lists leave no
        // folders behind and unpack's NN- prefixes start again at 00; the classes folders are not
        // emptied here.
        deleteTree(aarDir);
        deleteTree(build.resolve("aar-test"));
        deleteTree(resDir);
        deleteTree(gen);
        // Only the main AARs' folders are kept, because their res/ and R.txt feed the later steps;
        // the test AARs add only classes.
        List<Path> libs = unpack(readPathList(p("aars")), aarDir, p("classes"));
        unpack(readPathList(p("test-aars")), build.resolve("aar-test"), p("test-classes"));

        // 2. library res made readable by aapt1
        List<Path> libRes = new ArrayList<>();
        // An AAR without res/ still keeps its place in libs, so it can still get an R.java if it
        // ships a non-empty R.txt.
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) libRes.add(lib.resolve("res"));
        Map<String, String> macros = new HashMap<>();
        // Macros are collected from every library before any file is rewritten, because a library
        // may use a macro that another library defines, and the rewrite step deletes the
        // definitions.
        for (Path r : libRes) collectMacros(r, macros);
        for (Path r : libRes) fixLibraryRes(r, macros);

        // 4. app res copy (navigation -> xml + aliases)
        Path appRes = resDir.resolve("app");
        copyAppRes(p("res"), appRes);

        // 3. stub android package for framework resources newer than framework-res.apk
        Path framework = p("framework");
        if (!Files.exists(framework)) throw new FileNotFoundException(framework + " (Debian: apt-get install -y android-framework-res)");
        Path stub = buildFrameworkStub(aapt, framework, Path.of(opt.get("android-all")), resDir.resolve("android-stub"));

        // 5. aapt: R.java for the app package, the app's R.txt (every symbol with its final id) and the resource APK
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // -m writes R.java under package folders inside -J, and --auto-add-overlay lets the -S
        // folders after the first add resources the first one lacks. The stub is a second -I so
        // the framework ids it adds resolve during the link.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "--output-text-symbols", resDir.toString(), "-M", p("manifest").toString(),
                "-I", framework.toString(), "-I", stub.toString(), "-F", apk.toString()));
        Path assets = p("assets");
        // Assets are optional and are only passed when the folder exists; the Robolectric
        // properties below follow the same check.
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));   // first -S wins: app, then libraries in Maven order
        run(cmd);
        // each library's R class holds the symbols of its own R.txt, with the app's final ids (as AGP does)
        Map<String, String> ids = new HashMap<>();   // "type name" -> "int 0x7f..." or "int[] { ... }"
        // Lines in R.txt read "int color name 0x7f..." or "int[] styleable Name { ... }". The
        // limit of 4 keeps the spaced array in the last field, so "int[] styleable Foo {
        // 0x7f010000, 0x7f010001 }" maps "styleable Foo" to "int[] { 0x7f010000, 0x7f010001 }".
        for (String line : Files.readAllLines(resDir.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        int libPackages = 0;
        // Seeding the set with the app package keeps a library in the same package from
        // overwriting the app's R.java. When two AARs share a package, only the first one in Maven
        // order produces an R.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // An AAR with a missing or empty R.txt gets no R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            if (!done.add(pkg)) continue;
            // The TreeMap sorts the nested classes by type name, so the generated source stays the
            // same from run to run.
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                // Only the type and name of the library's own line are used, and the library's ids
                // are discarded. If the library has "int color primary 0x7f050001" and the app
                // table has "int color primary 0x7f060012", the line written is "public static
                // final int primary = 0x7f060012;".
                String v = ids.get(f[1] + " " + f[2]);
                if (v == null) continue;   // a symbol the final table lacks
                String[] tv = v.split(" ", 2);
                byType.computeIfAbsent(f[1], k -> new StringBuilder()).append("        public static final ").append(tv[0])
                        .append(' ').append(f[2]).append(" = ").append(tv[1]).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated by src/build/AndroidRes.java from "
                    + lib.getFileName() + "/R.txt with the ids of " + appPackage + ".R */\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, StringBuilder> t : byType.entrySet())
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey())
                        .append("() {}\n").append(t.getValue()).append("    }\n");
            // Turns the package into a folder path, so a.b gives gen/a/b/R.java next to the app's
            // R.java.
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
            libPackages++;
        }

        // 6. Robolectric's build-system properties
        Path cfg = p("test-classes").resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        // Absolute paths keep the properties valid whatever working directory the tests run from.
        props.setProperty("android_merged_manifest", p("manifest").toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPackage);
        if (Files.isDirectory(assets)) props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        // Properties.store escapes the values and writes the given comment plus a timestamp line.
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by src/build/AndroidRes.java"); }
        System.out.println("[AndroidRes] " + libs.size() + " AARs, " + libRes.size() + " res folders, R for " + appPackage
                + " + " + libPackages + " library packages, " + apk.getFileName() + " " + Files.size(apk) + " bytes");
    }

    /**
     * Every option except aapt goes through this method, so a missing flag fails with its name.
     */
    static Path p(String key) {
        String v = opt.get(key);
        if (v == null) throw new IllegalArgumentException("missing --" + key);
        return Path.of(v);
    }

    /**
     * A missing or blank list file gives an empty list, so a module without AARs still builds.
     * Entries are split on File.pathSeparator, the separator used by dependency:build-classpath.
     */
    static List<Path> readPathList(Path listFile) throws IOException {
        if (!Files.exists(listFile)) return List.of();
        String s = Files.readString(listFile).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
    }

    /** Unpacks each AAR into outDir/NN-<file name without .aar>; its jars' classes go to classesDir. */
    static List<Path> unpack(List<Path> aars, Path outDir, Path classesDir) throws IOException {
        List<Path> dirs = new ArrayList<>();
        for (Path aar : aars) {   // folder names keep Maven's order and stay unique: 00-appcompat-1.6.1, 01-...
            // The index comes from the count of folders made so far, so the third AAR,
            // lib-1.0.aar, gets "02-lib-1.0". From the 101st AAR on, the prefix grows to three
            // digits.
            Path dir = outDir.resolve(String.format("%02d-", dirs.size()) + aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(Files.newInputStream(aar), dir, name -> true);
            dirs.add(dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path jar : jars)
                unzip(Files.newInputStream(jar), classesDir,
                        name -> !name.startsWith("META-INF/MANIFEST") && !name.endsWith("module-info.class"));
        }
        return dirs;
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(InputStream in, Path dir, NameFilter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Normalizing and then checking the prefix rejects entries such as "../x" that
                // would land outside dir. The check runs before the skip, so even a skipped entry
                // of that kind fails the whole unpack.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) throw new IOException("bad zip entry " + e.getName());
                // Directory entries are not created; each file creates its own parent folders
                // instead.
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the zip stream and replaces any
                // earlier file at the same path.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The leading \s* removes a definition's indentation along with it. DOTALL lets a macro body
     * span lines, and the lazy group stops at the first </macro>. Only definitions whose first
     * attribute is name are matched.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Only files in values* folders are scanned. Libraries are passed in Maven order, so
            // when a name is defined twice the last definition wins.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static String expandMacros(String s, Map<String, String> macros, int depth) {
        // The depth cap stops recursion: a chain of macros deeper than 10, or a cycle, returns
        // text that still holds "@macro/" instead of looping forever.
        if (depth > 10 || !s.contains("@macro/")) return s;
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String v = macros.get(m.group(1));
            // A name that no library defines stops the build.
            if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
            // quoteReplacement makes any $ or \ in a macro body literal text, and the body is
            // expanded again first so that nested macros resolve.
            m.appendReplacement(sb, Matcher.quoteReplacement(expandMacros(v, macros, depth + 1)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void fixLibraryRes(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String t = Files.readString(f, StandardCharsets.UTF_8), o = t;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Definitions are removed before expansion, so only their uses remain for aapt1 to
            // see.
            t = expandMacros(MACRO.matcher(t).replaceAll(""), macros, 0);
            if (values) {
                // Handles both the empty-tag and the open/close forms; an <id> with other
                // attributes or with content is left as it is.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                // Both attribute orders are handled, but only with name and format directly next
                // to each other.
                t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // For example, <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
                // format="fraction">50%</item>. A value without %, such as 16dp, does not match.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // Outside values folders, a quoted reference "@id/x" becomes "@+id/x", so the
                // reference also declares the id.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // A file is written only when its text changed, so untouched files keep their
            // timestamps.
            if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
    }

    static void copyAppRes(Path src, Path dst) throws IOException {
        List<String> navs = new ArrayList<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                // Files directly under src, outside any folder, get "" and are copied unchanged.
                String folder = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
                if (folder.equals("navigation") || folder.startsWith("navigation-")) {
                    String name = f.getFileName().toString().replaceFirst("\\.xml$", "");
                    navs.add(name);
                    // For example, navigation-land/main.xml becomes xml-land/main.xml, and its
                    // name "main" is recorded for an alias.
                    rel = Path.of(folder.replaceFirst("^navigation", "xml"), f.getFileName().toString());
                }
                Path out = dst.resolve(rel);
                Files.createDirectories(out.getParent());
                String n = f.getFileName().toString();
                // Every app XML file, values included, gets the @id to @+id rewrite; all other
                // files are copied byte for byte.
                if (n.endsWith(".xml")) Files.writeString(out, Files.readString(f).replace("\"@id/", "\"@+id/"));
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!navs.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            // The TreeSet removes duplicates and sorts the names, so a graph in both navigation
            // and navigation-land gives one <item type="navigation" name="main">@xml/main</item>,
            // which points R.navigation.main at the xml resource.
            for (String n : new TreeSet<>(navs)) sb.append("    <item type=\"navigation\" name=\"").append(n).append("\">@xml/").append(n).append("</item>\n");
            Files.createDirectories(dst.resolve("values"));
            Files.writeString(dst.resolve("values/aapt1_navigation_aliases.xml"), sb.append("</resources>\n"));
        }
    }

    /** A package named android holding the public attrs and colors that android-all has and framework-res.apk lacks. */
    static Path buildFrameworkStub(String aapt, Path framework, Path androidAll, Path dir) throws Exception {
        Set<String> known = new HashSet<>();
        String dump = runForOutput(List.of(aapt, "dump", "resources", framework.toString()));
        // The pattern matches dump lines such as "spec resource 0x... android:attr/name:" and
        // stores "attr/name", the set of names framework-res already has.
        Matcher dm = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):").matcher(dump);
        while (dm.find()) known.add(dm.group(1) + "/" + dm.group(2));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int n = 0;
        // A null parent loader means android.R is loaded from android-all only, and never from the
        // build's own classpath; passing false to forName skips static initialization.
        try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color")) {
                Class<?> c = Class.forName("android.R$" + type, false, cl);
                // the type's usual id byte (0x01 attr, 0x06 color); flagged "staging" ids (0x01b7....) are left out
                Map<Integer, Long> typeBytes = Arrays.stream(c.getFields()).filter(f -> f.getType() == int.class)
                        .collect(Collectors.groupingBy(f -> (getInt(f) >> 16) & 0xff, Collectors.counting()));
                // Takes the most common third byte, (id >> 16) & 0xff. For example, 0x0101057e
                // gives 0x01, and a color 0x0106001d gives 0x06.
                int typeByte = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (java.lang.reflect.Field f : c.getFields()) {
                    // Only names framework-res lacks are added.
                    if (f.getType() != int.class || known.contains(type + "/" + f.getName())) continue;
                    if (((f.getInt(null) >> 16) & 0xff) != typeByte) continue;
                    String id = String.format("0x%08x", f.getInt(null));
                    // The stub's values are placeholders: attrs have no format, and colors are
                    // transparent.
                    sb.append(type.equals("attr") ? "  <attr name=\"" + f.getName() + "\"/>\n"
                            : "  <color name=\"" + f.getName() + "\">#00000000</color>\n");
                    // <public> pins each stub resource to android-all's id, so resources that link
                    // against the stub carry the same ids.
                    sb.append("  <public type=\"").append(type).append("\" name=\"").append(f.getName()).append("\" id=\"").append(id).append("\"/>\n");
                    n++;
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), sb.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("android-stub.apk");
        // -x makes aapt assign package id 0x01 instead of 0x7f, matching the ids pinned in
        // public.xml.
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        System.out.println("[AndroidRes] framework stub: " + n + " attrs/colors from " + androidAll.getFileName());
        return apk;
    }

    /**
     * Wraps the checked IllegalAccessException so the field's value can be read inside a stream
     * lambda.
     */
    static int getInt(java.lang.reflect.Field f) {
        try { return f.getInt(null); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found anywhere in the text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // The paths are collected before the walk's stream is closed.
            return s.filter(f -> f.toString().endsWith(".xml") && Files.isRegularFile(f)).collect(Collectors.toList());
        }
    }

    static Process start(ProcessBuilder pb) throws IOException {
        try {
            return pb.start();
        } catch (IOException e) {
            // A launch failure, for example when aapt is not installed, is rethrown with the
            // command's name and an install hint.
            throw new IOException("cannot run " + pb.command().get(0)
                    + " (Debian: apt-get update && apt-get install -y aapt android-framework-res)", e);
        }
    }

    static void run(List<String> cmd) throws Exception {
        // stderr is merged into stdout, and all of it is read before waitFor, so the child process
        // cannot block on a full pipe.
        Process pr = start(new ProcessBuilder(cmd).redirectErrorStream(true));
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // aapt1 prints a warning line for each lookup of a stub attribute; keep the rest
        String shown = out.lines().filter(l -> !l.contains("ResourceType W") && !l.startsWith("warning: Package not found for resource #0101"))
                .collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        // A non-zero exit throws with the full command line.
        if (pr.waitFor() != 0) throw new IllegalStateException("failed (" + pr.exitValue() + "): " + String.join(" ", cmd));
    }

    static String runForOutput(List<String> cmd) throws Exception {
        // stderr is discarded so that only the dump reaches the pattern; the output is read before
        // waitFor here too.
        Process pr = start(new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD));
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (pr.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
        return out;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, since a longer path sorts after
            // its prefix. Each folder is therefore empty when it is deleted, and dir itself goes
            // last.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
