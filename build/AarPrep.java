// Build step run by the pom (JDK single-file program): explodes the AARs that Maven resolved, puts their
// classes on the class path, runs Debian's aapt over the app's res and the AARs' res, and writes the
// files Robolectric reads (merged manifest, resource package, test_config.properties).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Framework resource package passed to aapt with -I; its timestamp also goes into the stamp, so
 * replacing it forces aapt to run again.
 */
public class AarPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Package of the app's own R class: it is never added to --extra-packages, even when an AAR
     * manifest declares it, and it is written to the test config as the custom package.
     */
    static final String APP_PACKAGE = "com.renleto.drugsprohet";

    /**
     * args[0] is the project directory and args[1] the build output directory, both made absolute;
     * every later argument is an extra package for aapt. Steps run in a fixed order: explode all
     * AARs, copy their classes, run aapt when its inputs changed, then write the manifest copy and
     * the test config, which happen on every run.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        List<String> extraPackages = new ArrayList<>();
        for (int i = 2; i < args.length; i++) extraPackages.add(args[i]);
        List<Path> mainAars = read(target.resolve("aar/main-aars.txt"));
        List<Path> testAars = read(target.resolve("aar/test-aars.txt"));
        Path exploded = target.resolve("aar/exploded");
        // Maps each AAR path to its exploded directory; an AAR in both lists is exploded once,
        // because the second explode call finds the .done marker and returns the same directory.
        Map<Path, Path> dirs = new LinkedHashMap<>();
        for (Path aar : concat(mainAars, testAars)) dirs.put(aar, explode(aar, exploded));

        unzipClasses(mainAars, dirs, target.resolve("classes"));
        unzipClasses(testAars, dirs, target.resolve("test-classes"));

        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        // Command-line packages come first and duplicates are dropped; insertion order fixes the
        // --extra-packages text, which is part of the stamp, so the same inputs always give the
        // same stamp.
        Set<String> packages = new LinkedHashSet<>(extraPackages);
        List<Path> assets = new ArrayList<>();
        if (Files.isDirectory(base.resolve("src/main/assets"))) assets.add(base.resolve("src/main/assets"));
        for (Path aar : mainAars) {
            Path dir = dirs.get(aar);
            boolean hasRes = nonEmpty(dir.resolve("res"));
            // Resources of an AAR whose path contains /androidx/ are not passed as a -S directory,
            // yet its package can still be added below.
            if (hasRes && !aar.toString().contains("/androidx/")) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // An AAR's package is listed when it has resource files or a non-empty R.txt, and only
            // if its manifest names a package other than the app's.
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null && !pkg.equals(APP_PACKAGE)) packages.add(pkg);
            }
            if (nonEmpty(dir.resolve("assets"))) assets.add(dir.resolve("assets"));
        }
        for (Path a : assets) { cmd.add("-A"); cmd.add(a.toString()); }
        Path rdir = target.resolve("generated-sources/r"), robo = target.resolve("robolectric");
        Files.createDirectories(rdir);
        Files.createDirectories(robo);
        cmd.addAll(Arrays.asList("-J", rdir.toString(), "--output-text-symbols", robo.toString(),
                "-F", robo.resolve("resources.ap_").toString()));
        // For packages a.b and c.d this adds --extra-packages a.b:c.d; with none the flag is left
        // out.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }

        // The stamp is the whole command line plus a newest-time/count pair per input, such as
        // 123/4, so a changed flag or AAR path, or an added, removed or touched source file, makes
        // it differ.
        String stamp = String.join(" ", cmd) + "\n" + newest(base.resolve("src/main/res")) + " "
                + newest(base.resolve("src/main/assets")) + " " + newest(base.resolve("src/main/AndroidManifest.xml"))
                + " " + newest(Paths.get(FRAMEWORK));
        Path stampFile = robo.resolve("aapt.stamp");
        if (!(Files.exists(stampFile) && new String(Files.readAllBytes(stampFile), StandardCharsets.UTF_8).equals(stamp))) {
            Files.write(robo.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            // The stamp is written only after aapt exits with 0, so a failed run is retried on the
            // next build.
            if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: see " + robo.resolve("aapt-command.txt"));
            Files.write(stampFile, stamp.getBytes(StandardCharsets.UTF_8));
            System.out.println("[aar-prep] aapt: " + mainAars.size() + " AARs, " + packages.size() + " extra packages");
        }
        // Copied even when aapt was skipped, so this copy always matches the source manifest.
        Files.copy(base.resolve("src/main/AndroidManifest.xml"), robo.resolve("AndroidManifest.xml"),
                StandardCopyOption.REPLACE_EXISTING);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + robo.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + robo.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Splits the file on the platform path separator, trimming each part and dropping blanks; on
     * Unix "a.aar:b.aar\n" gives two paths, and a missing file gives an empty list.
     */
    static List<Path> read(Path list) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(list)) return out;
        for (String s : new String(Files.readAllBytes(list), StandardCharsets.UTF_8).trim().split(File.pathSeparator))
            if (!s.trim().isEmpty()) out.add(Paths.get(s.trim()));
        return out;
    }

    static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    /**
     * The directory is the AAR file name without .aar plus the hex hash of its full path, so
     * same-named AARs from different paths get separate directories unless their hashes match. The
     * .done marker is written only after unzip finishes, so an interrupted extraction is redone
     * next run.
     */
    static Path explode(Path aar, Path exploded) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = exploded.resolve(name + "-" + Integer.toHexString(aar.toString().hashCode()));
        if (Files.exists(dir.resolve(".done"))) return dir;
        unzip(aar, dir);
        Files.write(dir.resolve(".done"), new byte[0]);
        return dir;
    }

    static void unzipClasses(List<Path> aars, Map<Path, Path> dirs, Path out) throws IOException {
        Files.createDirectories(out);
        Path stamp = out.resolve(".aar-classes.stamp");
        String list = aars.toString();
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(list)) return;
        for (Path aar : aars) {
            Path dir = dirs.get(aar);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path j : ds) jars.add(j);
                }
            for (Path j : jars) unzip(j, out);
        }
        Files.write(stamp, list.getBytes(StandardCharsets.UTF_8));
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside out, such as ../x, are skipped.
                if (!f.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                // META-INF entries are dropped only when the output path contains "classes", as
                // target/classes and target/test-classes do; exploded AAR directories keep them
                // unless their path also contains that word.
                if (e.getName().startsWith("META-INF/") && out.toString().contains("classes")) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * True only for a directory holding, at any depth, a regular file whose name does not start
     * with a dot; a res folder containing only .gitkeep counts as empty.
     */
    static boolean nonEmpty(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(p -> Files.isRegularFile(p) && !p.getFileName().toString().startsWith("."));
        }
    }

    /**
     * Takes the first package="..." attribute the regex finds in the raw manifest text; returns
     * null when the file is missing or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Returns the latest last-modified time in milliseconds and the number of walked paths, root
     * included, as "time/count"; a directory with two files gives count 3, and a missing path
     * gives 0/0.
     */
    static String newest(Path p) throws IOException {
        if (!Files.exists(p)) return "0/0";
        long[] r = {0, 0};
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            s.forEach(f -> {
                r[0] = Math.max(r[0], f.toFile().lastModified());
                r[1]++;
            });
        }
        return r[0] + "/" + r[1];
    }
}
