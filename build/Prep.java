import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (JDK only):
 * 1. copies src/main/java, less the files named in build/out-of-build.txt, to target/included-src;
 * 2. unpacks each AAR's classes (support library first, AndroidX after) into target/classes
 *    (test AARs into target/test-classes) and its res/ into target/aar-res, fixed for aapt v1;
 * 3. links src/main/res with the AARs' res through Debian's aapt, writing R for the app's
 *    packages and the libraries' packages, and target/aapt/resources.ap_ for Robolectric.
 */
public class Prep {
    static Path root, target;

    public static void main(String[] args) throws Exception {
        root = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        target = Paths.get(args[2]).toAbsolutePath();
        copySources();
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        unpack(target.resolve("aar/main"), target.resolve("classes"), resDirs, packages);
        unpack(target.resolve("aar/test"), target.resolve("test-classes"), null, null);
        link(frameworkRes, resDirs, packages);
    }

    static List<String> lines(Path p) throws IOException {
        if (!Files.exists(p)) return new ArrayList<>();
        return Files.readAllLines(p).stream().map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
    }

    static void copySources() throws IOException {
        Set<String> out = new HashSet<>(lines(root.resolve("build/out-of-build.txt")));
        Path dest = target.resolve("included-src");
        delete(dest);
        Path src = root.resolve("src/main/java");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (out.contains(rel)) continue;
                Path d = dest.resolve(src.relativize(f));
                Files.createDirectories(d.getParent());
                Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> w = Files.walk(p)) {
            for (Path f : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /** Support library AARs first, AndroidX after, so that AndroidX's copies of shared classes win. */
    static int rank(String name) {
        if (name.startsWith("com.android.support")) return 0;
        if (name.startsWith("androidx") || name.startsWith("com.google.android.material")) return 2;
        return 1;
    }

    static void unpack(Path aarDir, Path classes, List<String> resDirs, Set<String> packages) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar"))
                    .sorted(Comparator.comparingInt((Path p) -> rank(p.getFileName().toString()))
                            .thenComparing(p -> p.getFileName().toString()))
                    .collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar-res").resolve(name);
            Path stamp = target.resolve("aar-stamps").resolve(name + "@" + classes.getFileName());
            boolean fresh = !Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) pkg = m.group(1);
                    } else if (fresh && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        unzipJar(zip.getInputStream(e), classes);
                    } else if (fresh && resDirs != null && n.startsWith("res/") && !e.isDirectory()) {
                        Path d = res.resolve(n);
                        Files.createDirectories(d.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            if (fresh && resDirs != null && Files.isDirectory(res.resolve("res"))) ResFix.fix(res.resolve("res"));
            if (resDirs != null && Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res").toString());
            if (packages != null && pkg != null) packages.add(pkg);
            Files.createDirectories(stamp.getParent());
            Files.write(stamp, new byte[0]);
        }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void unzipJar(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path d = classes.resolve(e.getName());
            Files.createDirectories(d.getParent());
            Files.copy(zin, d, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void link(String frameworkRes, List<String> resDirs, Set<String> libPackages) throws Exception {
        Path rDir = target.resolve("generated-sources/r");
        Path aaptDir = target.resolve("aapt");
        delete(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(aaptDir);
        Set<String> extra = new LinkedHashSet<>(lines(root.resolve("build/r-packages.txt")));
        extra.addAll(libPackages);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", root.resolve("src/main/res").toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(root.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(root.resolve("src/main/assets").toString()); }
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", extra), "-J", rDir.toString(),
                "--output-text-symbols", aaptDir.toString(), "-F", aaptDir.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }
}

/** The fixes that AAR resources need before aapt v1 links them against API 29. */
class ResFix {
    static void fix(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        for (Path dir : dirs) {
            Matcher m = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) { Prep.delete(dir); continue; }
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                    String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                            .replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]+\"", "<attr name=\"android:$1\"")
                            .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "")
                            .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
                            .replaceAll("android:lStar=\"[^\"]*\"", "");
                    if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }
}
