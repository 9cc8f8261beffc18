// Jetify: rewrites the support-library AARs named on the command line (by a path fragment, e.g.
// /com/alibaba/android/) to androidx with the served jetifier-processor, and points the AAR lists
// that AndroidPrep reads at the rewritten copies. Run by exec-maven-plugin in generate-sources,
// after the dependency plugin wrote the lists and before AndroidPrep:
//   java -cp <jetifier-lib>/* build-tools/Jetify.java work=<dir> match=<fragment> <list file> ...
// A copy is made again only when its source AAR is newer.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.*;
import java.util.*;

public class Jetify {
  public static void main(String[] args) throws Exception {
    Path work = null;
    String match = null;
    List<Path> lists = new ArrayList<>();
    for (String a : args) {
      if (a.startsWith("work=")) work = Paths.get(a.substring(5));
      else if (a.startsWith("match=")) match = a.substring(6);
      else lists.add(Paths.get(a));
    }
    Files.createDirectories(work);
    Processor processor = null;
    for (Path list : lists) {
      List<String> out = new ArrayList<>();
      for (String p : Files.readString(list).trim().split(File.pathSeparator)) {
        if (p.isBlank() || !p.contains(match)) { out.add(p); continue; }
        File from = new File(p.trim());
        File to = work.resolve(from.getName().replace(".aar", "-jetified.aar")).toFile();
        if (!to.exists() || to.lastModified() < from.lastModified()) {
          if (processor == null) {
            processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
          }
          processor.transform2(Set.of(new FileMapping(from, to)), true, false);
        }
        out.add(to.getPath());
      }
      Files.writeString(list, String.join(File.pathSeparator, out));
    }
  }
}
