// AndroidPrep: the Android part of the Maven build, run by exec-maven-plugin in generate-sources as
//   java build-tools/AndroidPrep.java key=value ...
// (Java's single-file source launcher: nothing to build first; needs only the JDK and Debian's aapt.)
//
//  1. AAR classes: unpacks classes.jar (and libs/*.jar) of every AAR listed by
//     dependency:build-classpath into target/classes (main AARs) or target/test-classes (test-only
//     AARs), so kotlinc, javac and surefire see them. META-INF/*.kotlin_module files get unique
//     names (two AARs may ship the same module file name), META-INF/services files are merged.
//  2. Manifest: merges the <application> components of the main AARs into the app manifest
//     (target/android/AndroidManifest.xml), as AGP's merger would for unit tests.
//  3. Resources: copies res/ of the main AARs, rewrites what aapt v1 linked against the API 29
//     framework-res.apk cannot take (see Sanitizer), and runs (see target/android/aapt-command.txt)
//       aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29
//            -M target/android/AndroidManifest.xml -I framework-res.apk
//            -S src/main/res -S <aar>/res ... [-A assets ...] -J target/android/r-src
//            -F target/android/resources.ap_ --output-text-symbols target/android [--extra-packages ...]
//     then writes an R.java per library package (symbols from the AAR's R.txt, ids from the app's
//     R.txt, like AGP) and compiles all R classes into target/classes (javax.tools, in process).
//  4. Writes target/test-classes/com/android/tools/test_config.properties for Robolectric:
//     android_merged_manifest, android_resource_apk, android_custom_package (the keys
//     Robolectric 4.18.1's DefaultManifestFactory reads).
// Each step is skipped when its inputs did not change (stamp files in target/android).
// Arguments: mainAars= testAars= (files written by dependency:build-classpath), classes=,
//   testClasses=, manifest=, res=, assets=, framework=, work=, [aapt=aapt] [frameworkApi=29]
//   [extraPackages=a.b:c.d] [javacState=dir to delete when R ids change] [self=this file] [verbose=true]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
  static Map<String, String> opt = new HashMap<>();
  static final Set<String> ARRAYS = new HashSet<>(); // "styleable Name" entries that are int[]
  static Path work;
  static boolean verbose;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.nanoTime();
    verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
    work = Paths.get(req("work"));
    Files.createDirectories(work);
    List<Path> mainAars = readList(req("mainAars"));
    List<Path> testAars = readList(req("testAars"));
    testAars.removeAll(mainAars);
    Path classes = Paths.get(req("classes")), testClasses = Paths.get(req("testClasses"));

    extractClasses("main", mainAars, classes);
    extractClasses("test", testAars, testClasses);
    String pkg = resources(mainAars, classes);
    writeTestConfig(testClasses, pkg);
    System.out.printf("[android-prep] done in %.1f s%n", (System.nanoTime() - t0) / 1e9);
  }

  static String req(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
    return v;
  }

  static List<Path> readList(String file) throws IOException {
    String s = Files.readString(Paths.get(file)).trim();
    List<Path> l = new ArrayList<>();
    for (String p : s.split(Pattern.quote(File.pathSeparator))) if (!p.isBlank()) l.add(Paths.get(p.trim()));
    return l;
  }

  /** "group-tail_artifactId-version" from a local-repository path, e.g. "core_core-1.13.1". */
  static String key(Path aar) {
    String n = aar.getFileName().toString();
    n = n.endsWith(".aar") ? n.substring(0, n.length() - 4) : n;
    Path g = aar.getParent() == null || aar.getParent().getParent() == null ? null : aar.getParent().getParent().getParent();
    return g == null || g.getFileName() == null ? n : g.getFileName() + "_" + n;
  }

  // ---------------------------------------------------------------- 1. classes
  static void extractClasses(String name, List<Path> aars, Path out) throws Exception {
    String fp = fingerprint(selfFingerprint() + aars.stream().map(Path::toString).collect(Collectors.joining("\n")));
    Path stamp = work.resolve("classes-" + name + ".stamp");
    Path listing = work.resolve("classes-" + name + ".files");
    if (fp.equals(readOrNull(stamp)) && Files.isDirectory(out) && Files.exists(out.resolve(".aar-classes-" + name))) {
      log("AAR classes (" + name + "): up to date");
      return;
    }
    if (Files.exists(listing)) // remove what an earlier run put there (an AAR may have gone)
      for (String f : Files.readAllLines(listing)) Files.deleteIfExists(out.resolve(f));
    Files.createDirectories(out);
    Map<String, String> owner = new HashMap<>();
    Map<String, StringBuilder> services = new TreeMap<>();
    List<String> written = new ArrayList<>();
    int dups = 0, count = 0;
    for (Path aar : aars) {
      String k = key(aar);
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
          try (ZipInputStream jar = new ZipInputStream(new BufferedInputStream(z.getInputStream(e)))) {
            for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
              String jn = je.getName();
              if (je.isDirectory() || jn.startsWith("/") || jn.contains("..")) continue;
              byte[] data = jar.readAllBytes();
              if (jn.startsWith("META-INF/")) {
                if (jn.endsWith(".kotlin_module")) jn = "META-INF/" + k + "__" + jn.substring(9).replace('/', '_');
                else if (jn.startsWith("META-INF/services/") && !jn.endsWith("/")) {
                  services.computeIfAbsent(jn, x -> new StringBuilder()).append(new String(data, StandardCharsets.UTF_8)).append('\n');
                  continue;
                } else if (jn.equals("META-INF/MANIFEST.MF") || jn.endsWith(".SF") || jn.endsWith(".RSA")) continue;
              }
              String prev = owner.putIfAbsent(jn, k);
              if (prev != null) {
                if (jn.endsWith(".class")) { dups++; if (verbose) log("duplicate " + jn + " in " + prev + " and " + k); }
                continue; // first AAR in dependency order wins
              }
              Path dst = out.resolve(jn);
              Files.createDirectories(dst.getParent());
              Files.write(dst, data);
              written.add(jn);
              count++;
            }
          }
        }
      }
    }
    for (var s : services.entrySet()) {
      Path dst = out.resolve(s.getKey());
      Files.createDirectories(dst.getParent());
      Files.writeString(dst, s.getValue());
      written.add(s.getKey());
    }
    Files.writeString(out.resolve(".aar-classes-" + name), "extracted by build-tools/AndroidPrep.java\n");
    Files.write(listing, written);
    Files.writeString(stamp, fp);
    log(String.format("AAR classes (%s): %d files from %d AARs into %s%s", name, count, aars.size(), out,
        dups > 0 ? " (" + dups + " duplicate classes ignored)" : ""));
  }

  // ---------------------------------------------------------------- 2./3. resources and R
  static String resources(List<Path> aars, Path classes) throws Exception {
    Path appManifest = Paths.get(req("manifest"));
    Path manifest = work.resolve("AndroidManifest.xml"); // merged
    Path appRes = Paths.get(req("res")), appAssets = Paths.get(opt.getOrDefault("assets", "none"));
    Path framework = Paths.get(req("framework"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    int maxApi = Integer.parseInt(opt.getOrDefault("frameworkApi", "29"));
    String pkg = manifestPackage(Files.readString(appManifest));

    StringBuilder in = new StringBuilder(selfFingerprint() + "\n" + framework + "\n" + maxApi + "\n"
        + opt.getOrDefault("extraPackages", "") + "\n");
    for (Path a : aars) in.append(a).append('\n');
    for (Path p : List.of(appManifest, appRes, appAssets)) in.append(treeFingerprint(p));
    String fp = fingerprint(in.toString());
    Path stamp = work.resolve("resources.stamp");
    Path apk = work.resolve("resources.ap_");
    Path rClasses = classes.resolve(pkg.replace('.', '/') + "/R.class");
    if (fp.equals(readOrNull(stamp)) && Files.exists(apk) && Files.exists(rClasses) && Files.exists(manifest)) {
      log("resources: up to date");
      return pkg;
    }

    // Copy each AAR's res/ and assets/ (sanitized for aapt v1), collect library packages.
    Path aarDir = work.resolve("aar");
    deleteTree(aarDir);
    Sanitizer san = new Sanitizer(framework, aapt, maxApi, work);
    List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
    Map<String, Set<String>> libSymbols = new TreeMap<>(); // library package -> "type name" from its R.txt
    for (Path aar : aars) {
      Path dst = aarDir.resolve(key(aar));
      boolean hasRes = false;
      String libPkg = null;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory() || n.contains("..")) continue;
          if (n.equals("AndroidManifest.xml")) {
            libPkg = manifestPackage(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
          } else if (n.equals("R.txt")) {
            Files.createDirectories(dst);
            try (InputStream is = z.getInputStream(e)) { Files.copy(is, dst.resolve("R.txt")); }
          } else if (n.startsWith("res/") || n.startsWith("assets/")) {
            Path f = dst.resolve(n);
            Files.createDirectories(f.getParent());
            try (InputStream is = z.getInputStream(e)) { Files.copy(is, f); }
            if (n.startsWith("res/")) hasRes = true;
          }
        }
      }
      if (hasRes) {
        san.sanitize(dst.resolve("res"), key(aar));
        resDirs.add(dst.resolve("res"));
      }
      if (Files.isDirectory(dst.resolve("assets"))) assetDirs.add(dst.resolve("assets"));
      // Every library gets its R class (code inside AARs refers to its own package's R), holding
      // the symbols its R.txt lists, with the ids aapt gave them in the app's table.
      if (libPkg != null && !libPkg.equals(pkg)) {
        Set<String> syms = libSymbols.computeIfAbsent(libPkg, k -> new HashSet<>());
        Path rtxt = dst.resolve("R.txt");
        if (Files.exists(rtxt)) {
          for (String line : Files.readAllLines(rtxt)) {
            String[] t = line.split(" ");
            if (t.length >= 3) syms.add(t[1] + " " + t[2]);
            if (t.length >= 3 && t[0].equals("int[]")) ARRAYS.add(t[1] + " " + t[2]);
          }
        } else if (hasRes) syms.add("*"); // no R.txt: give it every symbol
      }
    }
    Path compat = san.writeCompatAttrs(work.resolve("aapt1-compat/res"));
    // Like AGP's unit tests: the app's merged manifest, i.e. main AARs only. A test helper AAR that
    // must be in the manifest (ui-test-manifest for createComposeRule()) goes in compile scope,
    // as Gradle projects put it in debugImplementation.
    ManifestMerger.merge(appManifest, aars, pkg, manifest, san);

    Path rSrc = work.resolve("r-src");
    deleteTree(rSrc);
    Files.createDirectories(rSrc);
    Files.deleteIfExists(apk);
    // aapt2: the checked-in R classes pin ids whose type order (anim = 0x7f01 before attr) aapt v1
    // refuses ("First type is not attr!"); aapt2 takes any order. Each res dir is compiled to a
    // zip of flat files, then linked; later -R overlays win, so the app's own res goes last.
    String aapt2 = opt.getOrDefault("aapt2", "aapt2");
    Path flats = work.resolve("flats");
    deleteTree(flats);
    Files.createDirectories(flats);
    List<Path> allRes = new ArrayList<>();
    if (compat != null) allRes.add(compat);
    for (int i = resDirs.size() - 1; i >= 0; i--) allRes.add(resDirs.get(i)); // lowest priority first
    if (Files.isDirectory(appRes)) allRes.add(appRes);
    List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "--auto-add-overlay", "--no-version-vectors",
        "--manifest", manifest.toString(), "-I", framework.toString()));
    int n = 0;
    for (Path r : allRes) {
      Path z = flats.resolve((n++) + ".zip");
      run(List.of(aapt2, "compile", "--dir", r.toString(), "-o", z.toString()));
      cmd.add("-R"); cmd.add(z.toString());
    }
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
    cmd.addAll(List.of("--java", rSrc.toString(), "-o", apk.toString(), "--output-text-symbols", work.resolve("R.txt").toString()));
    // More R packages with every symbol, for app code written against several module namespaces
    // (com.foo.R, com.foo.feature.R, ...): final ids, so `case R.id.x:` keeps compiling.
    String extraPkgs = opt.getOrDefault("extraPackages", "").trim();
    if (!extraPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extraPkgs.replaceAll("[\\s,]+", ":")); }
    String oldSymbols = readOrNull(work.resolve("R.txt"));
    StringBuilder shown = new StringBuilder(cmd.get(0) + " " + cmd.get(1));
    for (int i = 2; i < cmd.size(); i++)
      shown.append(cmd.get(i).startsWith("-") ? " \\\n  " : " ").append(cmd.get(i));
    Files.writeString(work.resolve("aapt-command.txt"), shown + "\n");
    long t = System.nanoTime();
    run(cmd);
    log(String.format("aapt: %d resource dirs, %.1f s (command in %s)", resDirs.size() + 1,
        (System.nanoTime() - t) / 1e9, work.resolve("aapt-command.txt")));
    writeLibraryRClasses(work.resolve("R.txt"), libSymbols, rSrc);
    // javac inlines final R ids into the app's Java classes; when ids move, make maven-compiler-plugin
    // recompile everything (it would otherwise see unchanged sources and keep stale ids).
    if (!Files.readString(work.resolve("R.txt")).equals(oldSymbols) && opt.containsKey("javacState")) {
      deleteTree(Paths.get(opt.get("javacState")));
      log("R ids changed: cleared " + opt.get("javacState") + " so javac recompiles");
    }

    // Compile the R classes straight into target/classes.
    List<File> rFiles;
    try (Stream<Path> s = Files.walk(rSrc)) {
      rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
    }
    t = System.nanoTime();
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      Files.createDirectories(classes);
      boolean ok = javac.getTask(null, fm, null,
          List.of("-d", classes.toString(), "-nowarn", "-implicit:none", "--release", "8", "-Xlint:-options"),
          null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
      if (!ok) throw new IllegalStateException("javac failed on R classes");
    }
    log(String.format("R classes: %d files compiled in %.1f s", rFiles.size(), (System.nanoTime() - t) / 1e9));
    Files.writeString(stamp, fp);
    return pkg;
  }

  /** Like AGP: R.java per library package, from the app's R.txt, limited to the library's symbols. */
  static void writeLibraryRClasses(Path appRtxt, Map<String, Set<String>> libSymbols, Path rSrc) throws IOException {
    Map<String, String> lineOf = new LinkedHashMap<>(); // "type name" -> "int type name 0x7f..."
    for (String line : Files.readAllLines(appRtxt)) {
      String[] t = line.split(" ", 4);
      if (t.length >= 4) lineOf.put(t[1] + " " + t[2], line);
    }
    int missing = 0, fields = 0, classes = 0;
    for (var lib : libSymbols.entrySet()) {
      Set<String> want = lib.getValue();
      if (want.isEmpty()) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (var e : lineOf.entrySet()) {
        if (!want.contains("*") && !want.contains(e.getKey())) continue;
        String[] t = e.getValue().split(" ", 4); // int|int[]  type  name  value
        String value = t[0].equals("int[]") ? "new int[] " + t[3] : t[3];
        byType.computeIfAbsent(t[1], k -> new StringBuilder())
            .append("    public static final ").append(t[0]).append(' ').append(t[2]).append(" = ").append(value).append(";\n");
        fields++;
      }
      // Symbols the library knew but this table lacks (only in dropped -v30+ dirs, or gone from a
      // newer version of the library that defined them): id 0, so code that merely names them links,
      // and code that loads them gets Resources.NotFoundException instead of NoSuchFieldError.
      if (!want.contains("*")) for (String w : want) if (!lineOf.containsKey(w)) {
        missing++;
        if (verbose) log("R: " + lib.getKey() + " wants " + w + ", which the app table lacks");
        String[] t = w.split(" ");
        boolean array = ARRAYS.contains(w);
        byType.computeIfAbsent(t[0], k -> new StringBuilder()).append("    public static final ")
            .append(array ? "int[] " : "int ").append(t[1]).append(array ? " = new int[0];" : " = 0;")
            .append(" // not in this build\n");
      }
      StringBuilder src = new StringBuilder("/* generated by build-tools/AndroidPrep.java */\npackage ")
          .append(lib.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (var t : byType.entrySet())
        src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
            .append("() {}\n").append(t.getValue()).append("  }\n");
      src.append("}\n");
      Path f = rSrc.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src);
      classes++;
    }
    log(String.format("R: %d library R classes with %d fields%s", classes, fields + missing,
        missing > 0 ? " (" + missing + " with id 0: not in the app table, i.e. only in -v30+ dirs, or gone)" : ""));
  }

  // ---------------------------------------------------------------- 4. Robolectric config
  static void writeTestConfig(Path testClasses, String pkg) throws IOException {
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", work.resolve("AndroidManifest.xml").toAbsolutePath().toString());
    p.setProperty("android_resource_apk", work.resolve("resources.ap_").toAbsolutePath().toString());
    p.setProperty("android_custom_package", pkg);
    Path f = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    StringWriter w = new StringWriter();
    p.store(w, "written by build-tools/AndroidPrep.java for Robolectric (binary resources mode)");
    String body = w.toString().replaceFirst("(?m)^#[A-Z][a-z]{2} .*\\R", ""); // drop the timestamp line
    if (!body.equals(readOrNull(f))) Files.writeString(f, body);
  }

  // ---------------------------------------------------------------- helpers
  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    if (!m.find()) throw new IllegalStateException("no package attribute in manifest");
    return m.group(1);
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt-output.txt"), out);
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException(cmd.get(0) + " failed with exit code " + rc);
    }
    if (verbose && !out.isBlank()) System.out.println(out);
  }

  static String treeFingerprint(Path p) throws IOException {
    if (!Files.exists(p)) return p + " -\n";
    StringBuilder sb = new StringBuilder();
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted().collect(Collectors.toList())) {
        BasicFileAttributes a = Files.readAttributes(f, BasicFileAttributes.class);
        sb.append(f).append(' ').append(a.size()).append(' ').append(a.lastModifiedTime().toMillis()).append('\n');
      }
    }
    return sb.toString();
  }

  static String fingerprint(String s) throws Exception {
    byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    return HexFormat.of().formatHex(h);
  }

  /** Changes to this file redo everything (opt "self" = path of this source file). */
  static String selfFingerprint() throws Exception {
    String self = opt.get("self");
    return self == null ? "" : fingerprint(Files.readString(Paths.get(self)));
  }

  static String readOrNull(Path p) throws IOException {
    return Files.exists(p) ? Files.readString(p) : null;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  static void log(String s) { System.out.println("[android-prep] " + s); }

  // ---------------------------------------------------------------- manifest merging
  /**
   * A small stand-in for AGP's manifest merger: the app manifest plus the <application> children
   * (providers, receivers, services, activities, meta-data) and <uses-permission> of every AAR,
   * ${applicationId} replaced, same-named components merged child by child (so the androidx.startup
   * InitializationProvider collects every library's initializer meta-data). An element in the app
   * manifest with tools:node="remove" keeps that component (or meta-data) out.
   */
  static class ManifestMerger {
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    static void merge(Path appManifest, List<Path> aars, String pkg, Path out, Sanitizer san) throws Exception {
      Document app = Sanitizer.parse(appManifest);
      Element root = app.getDocumentElement();
      Element application = child(root, "application");
      if (application == null) { application = app.createElement("application"); root.appendChild(application); }
      Set<String> removed = new HashSet<>();
      collectRemoved(application, removed);
      int added = 0;
      for (Path aar : aars) {
        String text;
        try (ZipFile z = new ZipFile(aar.toFile())) {
          ZipEntry e = z.getEntry("AndroidManifest.xml");
          if (e == null) continue;
          text = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
        }
        String libPkg = manifestPackage(text);
        text = text.replace("${applicationId}", pkg);
        var fac = DocumentBuilderFactory.newInstance();
        fac.setNamespaceAware(true);
        Document lib = fac.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        for (Element perm : Sanitizer.elements(lib.getDocumentElement()))
          if (perm.getTagName().startsWith("uses-permission") && find(root, perm.getTagName(), name(perm, libPkg)) == null)
            root.insertBefore(app.importNode(perm, true), application);
        Element libApp = child(lib.getDocumentElement(), "application");
        if (libApp == null) continue;
        for (Element c : Sanitizer.elements(libApp)) {
          String n = name(c, libPkg);
          if (n == null || removed.contains(c.getTagName() + " " + n)) continue;
          absolutize(c, libPkg);
          Element mine = find(application, c.getTagName(), n);
          if (mine == null) { application.appendChild(app.importNode(c, true)); added++; continue; }
          for (Element cc : Sanitizer.elements(c)) { // merge children (meta-data, intent-filter)
            String cn = cc.getTagName().equals("intent-filter") ? cc.getTextContent() + cc.toString() : name(cc, libPkg);
            if (cn != null && removed.contains(cc.getTagName() + " " + cn)) continue;
            if (cc.getTagName().equals("meta-data") && find(mine, "meta-data", cn) != null) continue;
            mine.appendChild(app.importNode(cc, true));
          }
        }
      }
      for (String r : removed) { // drop the tools:node="remove" markers themselves
        String[] t = r.split(" ", 2);
        Element e = find(application, t[0], t[1]);
        if (e != null && "remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) e.getParentNode().removeChild(e);
      }
      removeRemovedMarkers(application);
      san.fixXml(root, Map.of()); // attributes newer than the framework aapt links against
      Sanitizer.write(app, out);
      log("manifest: merged " + added + " components from " + aars.size() + " AARs into " + out);
    }

    static void collectRemoved(Element e, Set<String> removed) {
      for (Element c : Sanitizer.elements(e)) {
        if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) removed.add(c.getTagName() + " " + c.getAttributeNS(Sanitizer.ANDROID_NS, "name"));
        collectRemoved(c, removed);
      }
    }

    static void removeRemovedMarkers(Element e) {
      for (Element c : Sanitizer.elements(e)) {
        if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) e.removeChild(c);
        else removeRemovedMarkers(c);
      }
    }

    static String name(Element e, String libPkg) {
      String n = e.getAttributeNS(Sanitizer.ANDROID_NS, "name");
      if (n.isEmpty()) return null;
      return n.startsWith(".") ? libPkg + n : n;
    }

    static void absolutize(Element e, String libPkg) {
      String n = e.getAttributeNS(Sanitizer.ANDROID_NS, "name");
      if (n.startsWith(".")) e.setAttributeNS(Sanitizer.ANDROID_NS, "android:name", libPkg + n);
    }

    static Element find(Element parent, String tag, String name) {
      for (Element c : Sanitizer.elements(parent))
        if (c.getTagName().equals(tag) && name.equals(c.getAttributeNS(Sanitizer.ANDROID_NS, "name"))) return c;
      return null;
    }

    static Element child(Element e, String tag) {
      for (Element c : Sanitizer.elements(e)) if (c.getTagName().equals(tag)) return c;
      return null;
    }
  }

  // ---------------------------------------------------------------- aapt v1 compatibility
  /**
   * aapt v1 links against the API 29 framework-res.apk, so it rejects references to framework
   * attributes and resources added later (android:lStar, @android:color/system_*, ...), and it
   * does not know some AAPT2-only syntax. This rewrites copied AAR resources:
   *  - directories with a -vNN qualifier above the framework level are left to --max-res-version;
   *  - <attr name="android:X"/> inside declare-styleable, X unknown: becomes a local attr
   *    "android_X", so the R field Styleable_android_X that library code reads still exists;
   *  - style <item name="android:X">, XML attributes android:X, and values that point at unknown
   *    @android:type/name or ?android:attr/name: removed.
   */
  static class Sanitizer {
    final Set<String> publicRes = new HashSet<>(); // "attr/lStar", "color/white", ...
    final Set<String> compatAttrs = new TreeSet<>();
    final int maxApi;
    final Map<String, Integer> stats = new TreeMap<>();

    Sanitizer(Path framework, String aapt, int maxApi, Path work) throws Exception {
      this.maxApi = maxApi;
      Path cache = work.resolve("framework-public-" + fingerprint(treeFingerprint(framework) + maxApi).substring(0, 16) + ".txt");
      if (!Files.exists(cache)) {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+/[A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
        Set<String> names = new TreeSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
          for (String line; (line = r.readLine()) != null; ) {
            Matcher m = spec.matcher(line);
            if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) names.add(m.group(1));
          }
        }
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException(aapt + " dump failed with exit code " + rc);
        Files.write(cache, names);
      }
      publicRes.addAll(Files.readAllLines(cache));
      if (publicRes.size() < 1000) throw new IllegalStateException("could not read public framework resources");
    }

    boolean known(String typeName) {
      return publicRes.contains(typeName);
    }

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final Pattern ANDROID_REF = Pattern.compile("([@?])\\*?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$");

    void sanitize(Path res, String aar) throws Exception {
      List<Path> files;
      try (Stream<Path> s = Files.walk(res)) {
        files = s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
      }
      // Pass 1: <macro> definitions (AAPT2 only) of this library.
      Map<String, String> macros = new HashMap<>();
      for (Path f : files) {
        if (!f.getParent().getFileName().toString().startsWith("values")) continue;
        String text = Files.readString(f);
        if (!text.contains("<macro")) continue;
        Document d = parse(f);
        for (Element m : elements(d.getDocumentElement()))
          if (m.getTagName().equals("macro")) macros.put(m.getAttribute("name"), m.getTextContent().trim());
      }
      // Pass 2: rewrite what aapt v1 cannot take.
      for (Path f : files) {
        if (!Files.exists(f)) continue;
        String dir = f.getParent().getFileName().toString();
        Matcher vm = VERSION.matcher(dir);
        if (vm.find() && Integer.parseInt(vm.group(1)) > maxApi) { deleteTree(f.getParent()); continue; } // newer than the framework: left out
        Document d = parse(f);
        boolean changed = dir.startsWith("values") ? fixValues(d, macros) : fixXml(d.getDocumentElement(), macros);
        if (!dir.startsWith("values")) changed |= extractInline(d, f, new int[] {0});
        if (changed) write(d, f);
      }
    }

    boolean fixValues(Document d, Map<String, String> macros) {
      boolean changed = false;
      Element root = d.getDocumentElement();
      for (Element e : elements(root)) {
        switch (e.getTagName()) {
          case "macro" -> { root.removeChild(e); count("<macro> inlined"); changed = true; }
          case "id" -> { // <id name="x"/> is AAPT2 shorthand for <item type="id" name="x"/>
            Element item = d.createElement("item");
            item.setAttribute("type", "id");
            item.setAttribute("name", e.getAttribute("name"));
            root.replaceChild(item, e);
            count("<id> -> <item type=id>");
            changed = true;
          }
          case "declare-styleable" -> {
            Set<String> seen = new HashSet<>();
            for (Element a : elements(e)) {
              if (!a.getTagName().equals("attr")) continue;
              String n = a.getAttribute("name");
              if (!seen.add(n)) { e.removeChild(a); count("duplicate styleable attr removed"); changed = true; continue; }
              if (n.startsWith("android:") && (a.hasAttribute("format") || !elements(a).isEmpty())) {
                a.removeAttribute("format"); // aapt v1 takes a format on android:X as a redefinition
                for (Element c : elements(a)) a.removeChild(c);
                count("format removed from styleable android:X");
                changed = true;
              }
              if (n.startsWith("android:") && !known("attr/" + n.substring(8))) {
                String local = "android_" + n.substring(8);
                a.setAttribute("name", local);
                compatAttrs.add(local);
                count("styleable android:X (newer than framework) -> local android_X");
                changed = true;
              }
            }
          }
          case "style" -> {
            for (Element it : elements(e)) {
              String n = it.getAttribute("name");
              String v = it.getTextContent();
              if ((n.startsWith("android:") && !known("attr/" + n.substring(8))) || hasUnknownRef(v)) {
                e.removeChild(it);
                count("style item for newer framework removed");
                changed = true;
              } else if (v.contains("@macro/")) {
                it.setTextContent(expand(v, macros));
                changed = true;
              }
            }
          }
          case "dimen" -> {
            if (e.getTextContent().trim().endsWith("%")) { // fraction in a <dimen>: aapt v1 wants <item format>
              Element item = d.createElement("item");
              item.setAttribute("name", e.getAttribute("name"));
              item.setAttribute("type", "dimen");
              item.setAttribute("format", "fraction");
              item.setTextContent(e.getTextContent().trim());
              root.replaceChild(item, e);
              count("<dimen>N%</dimen> -> <item type=dimen format=fraction>");
              changed = true;
            }
          }
          default -> {
            if (e.getTextContent().contains("@macro/") && elements(e).isEmpty()) {
              e.setTextContent(expand(e.getTextContent(), macros));
              changed = true;
            }
          }
        }
      }
      return changed;
    }

    boolean fixXml(Element e, Map<String, String> macros) {
      boolean changed = false;
      NamedNodeMap attrs = e.getAttributes();
      for (int i = attrs.getLength() - 1; i >= 0; i--) {
        Attr a = (Attr) attrs.item(i);
        String v = a.getValue();
        if ((ANDROID_NS.equals(a.getNamespaceURI()) && !known("attr/" + a.getLocalName())) || hasUnknownRef(v)) {
          e.removeAttributeNode(a);
          count("XML attribute for newer framework removed");
          changed = true;
        } else if (v.contains("@macro/")) {
          a.setValue(expand(v, macros));
          changed = true;
        } else if (v.startsWith("@id/")) { // aapt v1 rejects forward references to ids; @+id creates them
          a.setValue("@+id/" + v.substring(4));
          count("@id/ -> @+id/ in XML attribute");
          changed = true;
        }
      }
      for (Element c : elements(e)) changed |= fixXml(c, macros);
      return changed;
    }

    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    /**
     * AAPT2 inline resources: <aapt:attr name="android:animation"><objectAnimator .../></aapt:attr>
     * becomes a separate file next to this one (same resource type, like AAPT2 does) and the parent
     * gets android:animation="@type/file__inline_N". aapt v1 would keep the element and lose it.
     */
    boolean extractInline(Document d, Path f, int[] counter) throws Exception {
      boolean changed = false;
      String type = f.getParent().getFileName().toString().split("-")[0];
      String base = f.getFileName().toString().replaceFirst("\\.xml$", "");
      List<Element> found = new ArrayList<>();
      collectInline(d.getDocumentElement(), found);
      for (Element ia : found) {
        Element parent = (Element) ia.getParentNode();
        Element content = elements(ia).isEmpty() ? null : elements(ia).get(0);
        if (content == null) continue;
        String name = base + "__inline_" + (counter[0]++);
        Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        nd.setXmlStandalone(true);
        Element root = (Element) nd.importNode(content, true);
        nd.appendChild(root);
        // Carry the namespace declarations of the original root element.
        NamedNodeMap ra = d.getDocumentElement().getAttributes();
        for (int i = 0; i < ra.getLength(); i++) {
          Attr a = (Attr) ra.item(i);
          if (XMLNS.equals(a.getNamespaceURI()) && !root.hasAttributeNS(XMLNS, a.getLocalName()))
            root.setAttributeNS(XMLNS, a.getName(), a.getValue());
        }
        Path nf = f.resolveSibling(name + ".xml");
        extractInline(nd, nf, counter); // nested inline resources
        write(nd, nf);
        String attr = ia.getAttribute("name");
        String ref = "@" + type + "/" + name;
        if (attr.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, attr, ref);
        else parent.setAttributeNS("http://schemas.android.com/apk/res-auto",
            "app:" + attr.substring(attr.indexOf(':') + 1), ref);
        parent.removeChild(ia);
        count("<aapt:attr> inline resource extracted");
        changed = true;
      }
      return changed;
    }

    static void collectInline(Element e, List<Element> out) {
      for (Element c : elements(e)) {
        if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) out.add(c); // nested: later
        else collectInline(c, out);
      }
    }

    boolean hasUnknownRef(String v) {
      Matcher m = ANDROID_REF.matcher(v);
      while (m.find()) {
        String type = m.group(2) != null ? m.group(2) : "attr";
        if (!known(type + "/" + m.group(3))) return true;
      }
      return false;
    }

    String expand(String v, Map<String, String> macros) {
      for (int i = 0; i < 10 && v.contains("@macro/"); i++) {
        Matcher m = MACRO_REF.matcher(v);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        v = sb.toString();
      }
      return v;
    }

    void count(String what) { stats.merge(what, 1, Integer::sum); }

    static Document parse(Path f) throws Exception {
      var fac = DocumentBuilderFactory.newInstance();
      fac.setNamespaceAware(true);
      return fac.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path f) throws Exception {
      var t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      try (OutputStream os = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(os)); }
    }

    static List<Element> elements(Element e) {
      List<Element> l = new ArrayList<>();
      NodeList nl = e.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) if (nl.item(i) instanceof Element el) l.add(el);
      return l;
    }

    /** The local stand-ins for newer framework attributes (R.styleable fields keep their names). */
    Path writeCompatAttrs(Path res) throws IOException {
      stats.forEach((k, v) -> log("aapt1 compat: " + k + ": " + v));
      if (compatAttrs.isEmpty()) return null;
      log("aapt1 compat: local stand-ins for newer framework attrs: " + compatAttrs);
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String a : compatAttrs)
        sb.append("  <attr name=\"").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
      sb.append("</resources>\n");
      Files.createDirectories(res.resolve("values"));
      Files.writeString(res.resolve("values/aapt1_compat_attrs.xml"), sb.toString());
      return res;
    }
  }
}
