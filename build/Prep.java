/*
 * Prepares sources, library classes and linked resources by running three stages from main in a
 * fixed order, all resolved against the static root and target paths that main sets first. unpack
 * fills the shared supportResDirs and androidxPackages, along with the caller's resDirs and
 * packages, and link reads them later, so link must run after both unpack calls. ResFix rewrites
 * the unpacked res trees in place, while Prep decides which trees get which fixes and when. Empty
 * stamp files under target/aar-stamps let a later run skip AARs that have not changed since they
 * were last unpacked.
 */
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
 * Support and AndroidX share resource names (abc_* layouts, Theme.AppCompat, ...): AndroidX's
 * copies of those are renamed with the prefix ax_ (attrs, ids and styleables stay shared), and
 * the AndroidX libraries' R classes are written from aapt's R.txt with the ax_ names in place.
 */
public class Prep {
    /**
     * Set once by main from args[0] and args[2], both made absolute; every other method resolves
     * its paths against them.
     */
    static Path root, target;
    static final String AX = "ax_";
    /** type/name of every resource the support library defines, read when AndroidX res is fixed. */
    static Set<String> supportNames;
    /**
     * res folders of the rank-0 (support) AARs, added in unpack whether or not the AAR was
     * unpacked again; link cuts their attrs that the other libraries define.
     */
    static List<String> supportResDirs = new ArrayList<>();
    /**
     * Manifest packages of the rank-2 AARs; link leaves them out of aapt's --extra-packages, and
     * writeAndroidxR writes their R classes instead.
     */
    static Set<String> androidxPackages = new LinkedHashSet<>();

    public static void main(String[] args) throws Exception {
        root = Paths.get(args[0]).toAbsolutePath();
        // Passed to aapt untouched as the -I include; only the root and target paths are made
        // absolute.
        String frameworkRes = args[1];
        target = Paths.get(args[2]).toAbsolutePath();
        copySources();
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        unpack(target.resolve("aar/main"), target.resolve("classes"), resDirs, packages);
        // Test AARs contribute classes only: the null lists make unpack skip their res and
        // packages, and the stamp suffix @test-classes keeps their freshness apart from the main
        // unpack's @classes.
        unpack(target.resolve("aar/test"), target.resolve("test-classes"), null, null);
        link(frameworkRes, resDirs, packages);
    }

    static List<String> lines(Path p) throws IOException {
        // A missing list file gives an empty list, so both out-of-build.txt and r-packages.txt are
        // optional; blank lines and lines starting with # are dropped after trimming.
        if (!Files.exists(p)) return new ArrayList<>();
        return Files.readAllLines(p).stream().map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
    }

    static void copySources() throws IOException {
        // Entries are paths relative to the project root, such as src/main/java/a/B.java, matched
        // below with forward slashes so Windows separators compare equal.
        Set<String> out = new HashSet<>(lines(root.resolve("build/out-of-build.txt")));
        Path dest = target.resolve("included-src");
        // The copy is rebuilt from scratch on each run, so a file newly listed as out of build
        // does not linger from an earlier copy.
        delete(dest);
        Path src = root.resolve("src/main/java");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (out.contains(rel)) continue;
                // The destination keeps the path below src/main/java: src/main/java/a/B.java lands
                // at target/included-src/a/B.java.
                Path d = dest.resolve(src.relativize(f));
                Files.createDirectories(d.getParent());
                Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> w = Files.walk(p)) {
            // Reverse order puts a/b/c before a/b before a, so each folder is emptied before
            // Files.delete reaches it.
            for (Path f : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /** Support library AARs first, AndroidX after, so that AndroidX's copies of shared classes win. */
    static int rank(String name) {
        if (name.startsWith("com.android.support")) return 0;
        if (name.startsWith("androidx") || name.startsWith("com.google.android.material")) return 2;
        // Other AARs rank 1, between the two families; within a rank, unpack falls back to file
        // name order.
        return 1;
    }

    static void unpack(Path aarDir, Path classes, List<String> resDirs, Set<String> packages) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // The order fixed here decides whose class file is left in the shared classes folder
            // when two AARs carry the same class.
            aars = s.filter(p -> p.toString().endsWith(".aar"))
                    .sorted(Comparator.comparingInt((Path p) -> rank(p.getFileName().toString()))
                            .thenComparing(p -> p.getFileName().toString()))
                    .collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        // once one AAR is unpacked again, those after it are too, so that the later copies still win
        boolean refresh = false;
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar-res").resolve(name);
            Path stamp = target.resolve("aar-stamps").resolve(name + "@" + classes.getFileName());
            // An AAR is unpacked again when an earlier one was, when it has no stamp yet, or when
            // the AAR file is newer than its stamp.
            boolean fresh = refresh || !Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0;
            refresh = fresh;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // The manifest package is read on every run, fresh or not, so the package sets
                    // are complete even when nothing is unpacked.
                    if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) pkg = m.group(1);
                    } else if (fresh && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        // The main classes.jar and every jar under libs/ are flattened into the
                        // one classes folder.
                        unzipJar(zip.getInputStream(e), classes);
                    } else if (fresh && resDirs != null && n.startsWith("res/") && !e.isDirectory()) {
                        // n keeps its res/ prefix, so files land at target/aar-res/NAME/res/...,
                        // the folder tested and added to resDirs below.
                        Path d = res.resolve(n);
                        Files.createDirectories(d.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            boolean androidx = rank(name) == 2;
            // ResFix edits the copy in place, so it runs only on a fresh copy; a copy left alone
            // still holds its fixed and renamed files from an earlier run.
            if (fresh && resDirs != null && Files.isDirectory(res.resolve("res"))) {
                ResFix.fix(res.resolve("res"));
                if (androidx) {
                    // Built once, at the first fresh rank-2 AAR; the rank sort has already put
                    // every support res folder into supportResDirs by then.
                    if (supportNames == null) supportNames = ResFix.names(supportResDirs);
                    ResFix.renameShared(res.resolve("res"), supportNames);
                }
            }
            // Every AAR with res joins resDirs, fresh or not, so aapt sees the full set on each
            // run.
            if (resDirs != null && Files.isDirectory(res.resolve("res"))) {
                resDirs.add(res.resolve("res").toString());
                if (rank(name) == 0) supportResDirs.add(res.resolve("res").toString());
            }
            // Rank-2 packages get their R from writeAndroidxR; the rest go to the caller's set for
            // aapt's --extra-packages.
            if (packages != null && pkg != null) (androidx ? androidxPackages : packages).add(pkg);
            Files.createDirectories(stamp.getParent());
            // An empty write still updates the stamp's modified time, which the freshness test
            // compares with the AAR's.
            Files.write(stamp, new byte[0]);
        }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void unzipJar(InputStream jar, Path classes) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(jar)) {
            // Files.copy on zin stops at the end of the current entry, so each output file gets
            // only that entry's bytes.
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                // Entry names become paths under classes unchanged, and REPLACE_EXISTING lets a
                // later AAR's copy of a class overwrite an earlier one's.
                Path d = classes.resolve(e.getName());
                Files.createDirectories(d.getParent());
                Files.copy(zin, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void link(String frameworkRes, List<String> resDirs, Set<String> libPackages) throws Exception {
        Path rDir = target.resolve("generated-sources/r");
        Path aaptDir = target.resolve("aapt");
        // Old R sources are cleared so a package no longer linked leaves no R.java behind.
        delete(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(aaptDir);
        Set<String> extra = new LinkedHashSet<>(lines(root.resolve("build/r-packages.txt")));
        extra.addAll(libPackages);
        // Rank-2 packages are removed even if r-packages.txt lists them, since writeAndroidxR
        // writes their R with the ax_ values.
        extra.removeAll(androidxPackages);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", root.resolve("src/main/res").toString()));
        // Every res folder that is not a support one, rank 1 and rank 2 alike, is the side whose
        // attrs win.
        List<String> androidxRes = new ArrayList<>(resDirs);
        androidxRes.removeAll(supportResDirs);
        // This edits the support res folders on every run; the edit repeats harmlessly, since a
        // definition already cut or reduced to a bare reference comes out the same.
        ResFix.dropAttrs(supportResDirs, ResFix.attrNames(androidxRes));
        // Library res folders follow the app's src/main/res as further -S options, in unpack
        // order.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(root.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(root.resolve("src/main/assets").toString()); }
        // R.java files go under generated-sources/r for the app's package and each extra package;
        // --output-text-symbols leaves R.txt in target/aapt for writeAndroidxR.
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", extra), "-J", rDir.toString(),
                "--output-text-symbols", aaptDir.toString(), "-F", aaptDir.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build's console; a non-zero exit stops the build
        // before R.txt is read.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeAndroidxR(aaptDir.resolve("R.txt"), rDir);
    }

    /** R for each AndroidX library: all symbols of the link, the ax_ copy standing for its name. */
    static void writeAndroidxR(Path symbols, Path rDir) throws IOException {
        Map<String, Map<String, String>> types = new TreeMap<>();
        for (String l : Files.readAllLines(symbols)) {
            // Each R.txt line reads javaType resType name value, e.g. int layout abc_foo
            // 0x7f0b0001 or int[] styleable Foo { ... }; the limit of 4 keeps a whole array
            // literal in the last field.
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            // The TreeMap sorts the types; names keep R.txt order, and each value keeps its Java
            // type, e.g. int 0x7f0b0001.
            types.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], f[0] + " " + f[3]);
        }
        // android:lStar (API 31) is left out of the link: a library's index of it reads the library's
        // own lStar, which colour lists leave unset, as they do android:lStar below API 31.
        Map<String, String> styleables = types.getOrDefault("styleable", new HashMap<>());
        // Keys are copied first because aliases are added during the loop: Foo_lStar gains
        // Foo_android_lStar with the same index unless R.txt already has that name.
        for (String k : new ArrayList<>(styleables.keySet())) {
            if (k.endsWith("_lStar") && !k.endsWith("_android_lStar")) {
                styleables.putIfAbsent(k.replaceAll("_lStar$", "_android_lStar"), styleables.get(k));
            }
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
            body.append("    public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> e : t.getValue().entrySet()) {
                // ax_ entries never appear under their own name; they only supply values below.
                if (e.getKey().startsWith(AX)) continue;
                // With abc_foo = 0x7f0b0001 and ax_abc_foo = 0x7f0b0040, this R gets abc_foo =
                // 0x7f0b0040, so library code reaches its own renamed copy; a name with no ax_
                // twin keeps its value.
                String v = t.getValue().getOrDefault(AX + e.getKey(), e.getValue());
                // The split at the first space gives the Java type and the rest, so int[] { ... }
                // yields int[] and the whole brace list.
                String[] tv = v.split(" ", 2);
                body.append("        public static final ").append(tv[0]).append(' ').append(e.getKey()).append(" = ")
                        .append(tv[1]).append(";\n");
            }
            body.append("    }\n");
        }
        // Each rank-2 package gets the same R, holding every symbol of the link.
        for (String pkg : androidxPackages) {
            Path d = rDir.resolve(pkg.replace('.', '/'));
            Files.createDirectories(d);
            Files.write(d.resolve("R.java"), ("package " + pkg + ";\n\npublic final class R {\n" + body + "}\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }
}

/** The fixes that AAR resources need before aapt v1 links them against API 29. */
class ResFix {
    static void fix(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        for (Path dir : dirs) {
            // Only a numeric -vN qualifier counts: values-v31 is deleted whole, while values-v21
            // and values-night stay.
            Matcher m = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) { Prep.delete(dir); continue; }
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                    // Each rewrite gives aapt v1 an older form or drops the construct: a bare id
                    // becomes an id item, a percent dimen a fraction item, redeclared android:
                    // attrs lose their format, android:lStar items, attrs and attributes go, and
                    // @id/ becomes @+id/ so an id used before its definition is still created.
                    String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                            .replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]+\"", "<attr name=\"android:$1\"")
                            .replaceAll("<attr format=\"[^\"]+\" name=\"android:", "<attr name=\"android:")
                            .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "")
                            .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
                            .replaceAll("android:lStar=\"[^\"]*\"", "")
                            .replace("\"@id/", "\"@+id/").replace(">@id/", ">@+id/");
                    // Only changed files are written, so untouched ones keep their modified times.
                    if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        // Macros are inlined before inline attrs are extracted, so each extracted file already
        // holds plain values.
        inlineMacros(res);
        extractInlineAttrs(res);
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static String text(Path f) throws IOException { return new String(Files.readAllBytes(f), StandardCharsets.UTF_8); }

    static void write(Path f, String x, String y) throws IOException {
        if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
    }

    /** aapt v1 knows no macros (material): each @macro/ reference gets the macro's value. */
    static void inlineMacros(Path res) throws IOException {
        // Definitions from all files of this tree are gathered first, so a reference may use a
        // macro defined in another file.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmlFiles(res)) {
            Matcher m = def.matcher(text(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : xmlFiles(res)) {
            // The definitions are cut from the file with the whitespace before them, so no macro
            // element reaches aapt v1.
            String x = text(f), y = def.matcher(x).replaceAll("");
            // A macro's value may name another macro, so replacement repeats up to five passes:
            // with a = @macro/b and b = ?attr/x, pass one gives @macro/b and pass two ?attr/x; an
            // unknown name stays as written.
            for (int i = 0; i < 5 && y.contains("@macro/"); i++) {
                y = ref.matcher(y).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            write(f, x, y);
        }
    }

    /** aapt v1 knows no inline <aapt:attr> resources: each goes to a file of its own, referenced by the parent. */
    static void extractInlineAttrs(Path res) throws IOException {
        // The body may not cross another <aapt:attr, so each match holds no inline attr of its
        // own; nested ones come out innermost first, one per pass of the loop below.
        Pattern inline = Pattern.compile("<aapt:attr name=\"([^\"]+)\">\\s*((?:(?!<aapt:attr\\b).)*?)\\s*</aapt:attr>", Pattern.DOTALL);
        // Group 1 is a closing tag's slash, group 2 the tag name and group 3 a self-closing tag's
        // slash.
        Pattern tag = Pattern.compile("<(/?)([\\w:.-]+)[^>]*?(/?)>", Pattern.DOTALL);
        for (Path f : xmlFiles(res)) {
            String x = text(f), y = x;
            String base = f.getFileName().toString().replace(".xml", "");
            // The folder name less its leading letters gives the qualifiers: drawable-v24 gives
            // -v24, so the new file lands in drawable-v24 or animator-v24.
            String qualifiers = f.getParent().getFileName().toString().replaceFirst("^[a-z]+", "");
            for (int n = 0; ; n++) {
                Matcher m = inline.matcher(y);
                if (!m.find()) break;
                // the parent is the innermost tag still open where the inline resource starts
                Deque<Integer> open = new ArrayDeque<>();
                Matcher t = tag.matcher(y.substring(0, m.start()));
                while (t.find()) {
                    if (t.group(2).startsWith("?") || t.group(2).startsWith("!")) continue;
                    // A closing tag pops its opener; an opening tag that is not self-closing
                    // pushes the offset just past its name, where an attribute can be inserted.
                    if (!t.group(1).isEmpty()) open.pop();
                    else if (t.group(3).isEmpty()) open.push(t.start() + 1 + t.group(2).length());
                }
                String child = m.group(2);
                String root = child.replaceAll("(?s)^<([\\w.-]+).*", "$1");
                // Animator roots go to an animator folder; any other root is taken for a drawable.
                String type = root.matches("objectAnimator|set|animator|propertyValuesHolder") ? "animator" : "drawable";
                // n counts extractions per file, so foo.xml's first inline resource becomes foo__0
                // and the next foo__1.
                String name = base + "__" + n;
                // The extracted root needs its own android namespace declaration, which before
                // came from an ancestor.
                if (!child.contains("xmlns:android")) child = child.replaceFirst("<" + Pattern.quote(root),
                        "<" + root + " xmlns:android=\"http://schemas.android.com/apk/res/android\"");
                Path out = res.resolve(type + qualifiers).resolve(name + ".xml");
                Files.createDirectories(out.getParent());
                Files.write(out, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + child + "\n").getBytes(StandardCharsets.UTF_8));
                // The top of open is the element that directly holds this <aapt:attr>.
                int at = open.peek();
                // The parent gains name="@type/name" after its tag name and the element is cut, so
                // <aapt:attr name="android:drawable"> in foo.xml becomes
                // android:drawable="@drawable/foo__0".
                y = y.substring(0, at) + " " + m.group(1) + "=\"@" + type + "/" + name + "\"" + y.substring(at, m.start())
                        + y.substring(m.end());
            }
            write(f, x, y);
        }
    }

    /**
     * Group 1 is the tag, 2 the attributes before name, 3 the name (never one with a colon) and 4
     * the rest, including a self-closing slash.
     */
    static final Pattern VALUE = Pattern.compile("<(string|color|dimen|bool|integer|style|drawable|array|string-array|integer-array|plurals|fraction|item)\\b([^>]*?)\\bname=\"([^\":]+)\"([^>]*)>");
    /**
     * Attrs, ids and styleables are shared by both library families, so they are never renamed.
     */
    static final Set<String> SHARED_TYPES = new HashSet<>(Arrays.asList("attr", "id", "styleable"));

    static String valueType(String tag, String attrs) {
        if (tag.equals("item")) {
            Matcher t = Pattern.compile("type=\"([^\"]+)\"").matcher(attrs);
            // An item with no type attribute gives null, which callers skip.
            return t.find() ? t.group(1) : null;
        }
        return tag.endsWith("array") ? "array" : tag;
    }

    /** type/name of each resource defined under the given res folders (attrs, ids and styleables left out). */
    static Set<String> names(List<String> resDirs) throws IOException {
        Set<String> names = new HashSet<>();
        for (String dir : resDirs) {
            for (Path f : xmlFilesAndOthers(Paths.get(dir))) {
                // The type is the folder name before its first dash: layout-v21 gives layout.
                String folder = f.getParent().getFileName().toString(), type = folder.replaceFirst("-.*", "");
                if (!type.equals("values")) {
                    // The name stops at the first dot, so abc_ic.9.png and abc_ic.xml both give
                    // drawable/abc_ic.
                    names.add(type + "/" + f.getFileName().toString().replaceFirst("\\..*", ""));
                    continue;
                }
                Matcher m = VALUE.matcher(text(f));
                while (m.find()) {
                    String t = valueType(m.group(1), m.group(2) + m.group(4));
                    if (t != null && !SHARED_TYPES.contains(t)) names.add(t + "/" + m.group(3));
                }
            }
        }
        return names;
    }

    /**
     * Matches a definition with a format or an enum or flag body and also a bare <attr name="x"/>;
     * android: attrs never match, since the name may hold no colon.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"([^\":]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);

    /** Attrs that the given res folders define: each top-level attr, and each one in a styleable with a format or values. */
    static Set<String> attrNames(List<String> resDirs) throws IOException {
        Set<String> names = new HashSet<>();
        for (String dir : resDirs) {
            for (Path f : xmlFiles(Paths.get(dir))) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = ATTR.matcher(text(f));
                while (m.find()) names.add(m.group(1));
            }
        }
        return names;
    }

    /**
     * An attr that AndroidX defines too keeps AndroidX's (newer) definition: in the support library's
     * res it is only named in styleables, and its top-level definition goes.
     */
    static void dropAttrs(List<String> resDirs, Set<String> defined) throws IOException {
        for (String dir : resDirs) {
            for (Path f : xmlFiles(Paths.get(dir))) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                String x = text(f);
                StringBuilder out = new StringBuilder();
                Matcher s = STYLEABLE.matcher(x);
                // Text outside styleables and each styleable block are handled apart: outside, an
                // attr named in defined is cut; inside, it becomes a bare reference.
                int last = 0;
                while (s.find()) {
                    out.append(dropDefinitions(x.substring(last, s.start()), defined, ""));
                    out.append(dropDefinitions(s.group(), defined, null));
                    last = s.end();
                }
                out.append(dropDefinitions(x.substring(last), defined, ""));
                write(f, x, out.toString());
            }
        }
    }

    static String dropDefinitions(String x, Set<String> defined, String replacement) {
        // With x in defined, <attr name="x" format="color"/> becomes nothing at top level and
        // <attr name="x"/> inside a styleable; an attr not in defined keeps its text.
        return ATTR.matcher(x).replaceAll(a -> Matcher.quoteReplacement(!defined.contains(a.group(1)) ? a.group()
                : replacement != null ? replacement : "<attr name=\"" + a.group(1) + "\"/>"));
    }

    static List<Path> xmlFilesAndOthers(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /** Renames this AndroidX library's resources that the support library also defines to ax_NAME, with the references to them. */
    static void renameShared(Path res, Set<String> shared) throws IOException {
        // @android:... references never match, since the colon stops \w+ before a slash.
        Pattern ref = Pattern.compile("@(\\+?)(\\w+)/([\\w.]+)");
        for (Path f : xmlFilesAndOthers(res)) {
            String folder = f.getParent().getFileName().toString(), type = folder.replaceFirst("-.*", "");
            String file = f.getFileName().toString();
            // A shared file is moved beside itself as ax_FILE, e.g. layout/abc_foo.xml to
            // layout/ax_abc_foo.xml; file keeps the old name, which is enough for the extension
            // test next.
            if (!type.equals("values") && shared.contains(type + "/" + file.replaceFirst("\\..*", ""))) {
                Path to = f.resolveSibling(Prep.AX + file);
                Files.move(f, to, StandardCopyOption.REPLACE_EXISTING);
                f = to;
            }
            if (!file.endsWith(".xml")) continue;
            String x = text(f);
            // Only shared type/name references change: @style/Foo becomes @style/ax_Foo, while ids
            // and attrs are never in the set.
            String y = ref.matcher(x).replaceAll(r -> Matcher.quoteReplacement(shared.contains(r.group(2) + "/" + r.group(3))
                    ? "@" + r.group(1) + r.group(2) + "/" + Prep.AX + r.group(3) : r.group()));
            if (type.equals("values")) {
                StringBuffer b = new StringBuffer();
                Matcher m = VALUE.matcher(y);
                while (m.find()) {
                    String before = m.group(2), name = m.group(3), after = m.group(4), t = valueType(m.group(1), before + after);
                    // Renaming goes by the type valueType works out, so a shared string and an
                    // unshared colour of the same name are told apart.
                    String renamed = t != null && shared.contains(t + "/" + name) ? Prep.AX + name : name;
                    if ("style".equals(t)) {
                        // Only a parent written without @ is handled here; an @style/ parent was
                        // already rewritten by the reference pass.
                        Matcher pm = Pattern.compile("parent=\"([^\"@]+)\"").matcher(before + after);
                        if (pm.find() && shared.contains("style/" + pm.group(1))) {
                            before = before.replace(pm.group(), "parent=\"" + Prep.AX + pm.group(1) + "\"");
                            after = after.replace(pm.group(), "parent=\"" + Prep.AX + pm.group(1) + "\"");
                        } else if (!(before + after).contains("parent=") && name.contains(".")) {
                            // the implicit parent (the name up to its last dot) is written out, naming this side's copy
                            String parent = name.substring(0, name.lastIndexOf('.'));
                            boolean sharedParent = shared.contains("style/" + parent);
                            // The parent must be written out if it is shared or if this style is
                            // renamed, since ax_A.B alone would imply ax_A: A.B with A shared
                            // becomes ax_A.B with parent ax_A, and A.B shared alone becomes ax_A.B
                            // with parent A.
                            if (sharedParent || !renamed.equals(name)) {
                                // A self-closing tag's group 4 ends in a slash, so the parent goes
                                // before it and <style name="A.B"/> stays self-closing.
                                boolean empty = after.endsWith("/");
                                after = (empty ? after.substring(0, after.length() - 1) : after) + " parent=\""
                                        + (sharedParent ? Prep.AX : "") + parent + "\"" + (empty ? "/" : "");
                            }
                        }
                    }
                    // The tag is rebuilt with only the name and parent changed; quoteReplacement
                    // keeps any $ or backslash in the attributes literal.
                    m.appendReplacement(b, Matcher.quoteReplacement("<" + m.group(1) + before + "name=\"" + renamed + "\"" + after + ">"));
                }
                m.appendTail(b);
                y = b.toString();
            }
            write(f, x, y);
        }
    }
}
