/*
 * Prepares Android library archives and their resources for a build, in one of two modes chosen by
 * the first argument. The unpack mode reads archive lists joined by the path separator, extracts
 * class jars into a main or test classes directory, and copies resources, R.txt and the manifest
 * into numbered folders, patching XML on the way. The aapt mode expects that unpack output: it
 * packages the app's and the libraries' resources in one aapt call, rebuilds a slim R class per
 * library package from the merged symbols, and writes a test properties file pointing at the
 * results.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

// unpack TARGET: AARs listed by dependency:build-classpath -> classes, test-libs, aar/NNN/{res,R.txt,AndroidManifest.xml}
// aapt ROOT LIBS_TARGET TARGET: resources.ap_, R.txt, r/ (app R + slim library R), test_config.properties
public class Aars {
    public static void main(String[] a) throws Exception {
        if (a[0].equals("unpack")) unpack(Path.of(a[1]));
        else aapt(Path.of(a[1]).toRealPath(), Path.of(a[2]), Path.of(a[3]));
    }

    /**
     * An empty or whitespace-only file gives an empty list instead of one blank entry.
     */
    static List<String> list(Path f) throws IOException {
        String s = Files.readString(f).trim();
        return s.isEmpty() ? List.of() : List.of(s.split(File.pathSeparator));
    }

    static void unpack(Path t) throws IOException {
        var main = list(t.resolve("aars.txt"));
        int n = 0;
        for (String aar : list(t.resolve("aars-all.txt"))) {
            // Archives also named in aars.txt go to classes and the rest go to test-libs. The
            // counter advances for every archive, so the eighth always gets aar/007 even if
            // earlier ones had no resources.
            Path classes = t.resolve(main.contains(aar) ? "classes" : "test-libs"), dir = t.resolve(String.format("aar/%03d", n++));
            try (var z = new ZipFile(aar)) {
                for (var e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // Because && binds tighter than ||, this matches classes.jar or any .jar under
                    // libs/.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) unjar(z.getInputStream(e), classes);
                    else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        byte[] b = z.getInputStream(e).readAllBytes();
                        // Only XML files are decoded as UTF-8 and patched; all other entries are
                        // written byte for byte.
                        Files.write(out, name.endsWith(".xml") ? patch(name, new String(b, "UTF-8")).getBytes("UTF-8") : b);
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        var z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files that already exist are replaced, so a class present in several jars keeps the
            // copy unpacked last.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // aapt1 rejects <id name=""/> in values, format on android: attrs in declare-styleable, forward @id/ references in layouts
    static String patch(String name, String s) {
        if (name.startsWith("res/values")) {
            // The \b keeps longer tag names such as <ids from matching.
            s = s.replaceAll("<id\\b", "<item type=\"id\"").replace("</id>", "</item>");
            // quoteReplacement stops any $ or \ inside the matched tag from being read as a group
            // reference.
            s = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(s)
                    .replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        } else if (name.startsWith("res/layout")) s = s.replace("\"@id/", "\"@+id/");
        return s;
    }

    static void aapt(Path root, Path libs, Path t) throws Exception {
        Path gen = t.resolve("r"), manifest = root.resolve("src/main/AndroidManifest.xml");
        List<Path> aars;
        // Sorting the zero-padded folder names keeps the libraries in their unpack order.
        try (var s = Files.list(libs.resolve("aar"))) { aars = s.sorted().toList(); }
        var cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "" + manifest, "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", "" + gen,
                "--custom-package", "com.fensanix.sdk", "--output-text-symbols", "" + t, "-F", t + "/resources.ap_"));
        // The app's own res folder is passed first, then each library's; folders without res are
        // skipped.
        for (Path d : Stream.concat(Stream.of(root.resolve("src/main")), aars.stream()).toList())
            if (Files.isDirectory(d.resolve("res"))) cmd.addAll(List.of("-S", "" + d.resolve("res")));
        if (Files.isDirectory(root.resolve("src/main/assets"))) cmd.addAll(List.of("-A", "" + root.resolve("src/main/assets")));
        Files.createDirectories(gen);
        // A nonzero exit stops here, before any output is read.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");

        var ids = new HashMap<String, String[]>();
        for (String l : Files.readAllLines(t.resolve("R.txt"))) {
            // A limit of 4 keeps a value that contains spaces in the last field. Lines are keyed
            // by class and name, so "int string app_name 0x7f..." is stored under "string
            // app_name".
            String[] f = l.split(" ", 4);
            ids.put(f[1] + " " + f[2], f);
        }
        var packages = new TreeMap<String, TreeMap<String, TreeSet<String>>>();
        for (Path d : aars) {
            if (!Files.exists(d.resolve("R.txt"))) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(d.resolve("AndroidManifest.xml")));
            // This assumes every library manifest carries a package attribute.
            m.find();
            var types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String l : Files.readAllLines(d.resolve("R.txt"))) {
                // Library symbols take their type and value from the merged table. Lines with
                // fewer than four fields, and names missing from that table, are dropped.
                String[] k = l.split(" ", 4), f = k.length < 4 ? null : ids.get(k[1] + " " + k[2]);
                // The TreeSet removes duplicate lines and sorts the rest, so libraries that share
                // a package produce one stable R.
                if (f != null) types.computeIfAbsent(f[1], x -> new TreeSet<>()).add("public static final " + f[0] + " " + f[2] + "=" + f[3] + ";\n");
            }
        }
        for (var p : packages.entrySet()) {
            // Packages with no matched symbols get no R.java.
            if (p.getValue().isEmpty()) continue;
            var src = new StringBuilder("package " + p.getKey() + ";\npublic final class R {\n");
            p.getValue().forEach((type, fields) -> src.append("public static final class ").append(type).append(" {\n").append(String.join("", fields)).append("}\n"));
            // Written into the same r/ tree that aapt fills through -J.
            Path out = gen.resolve(p.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n"));
        }

        Path cfg = t.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + t.toAbsolutePath() + "/resources.ap_\nandroid_custom_package=com.fensanix.sdk\n");
    }
}
