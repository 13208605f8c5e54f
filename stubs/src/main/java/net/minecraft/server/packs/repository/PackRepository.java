// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.packs.repository;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The packs a server can use: "mod_resources" (every classpath root with a data/ or assets/ folder: the mod's
 * resources and the stand-in's vanilla data) and "file/<name>" for each folder (with pack.mcmeta) or zip in
 * <world>/datapacks; and which of them are selected, in order.
 */
public class PackRepository {
    public static final String CLASSPATH_PACK = "mod_resources";
    private static final Map<Path, FileSystem> ARCHIVES = new HashMap<>();

    @Nullable
    private final Path datapackDir;
    private Map<String, Pack> available = new LinkedHashMap<>();
    private final List<String> selected = new ArrayList<>();

    public PackRepository(@Nullable Path datapackDir) {
        this.datapackDir = datapackDir;
    }

    /** reload: rescans the classpath and the datapacks folder; the selection keeps the packs still there. */
    public void m_10506_() {
        Map<String, Pack> found = new LinkedHashMap<>();
        found.put(CLASSPATH_PACK, classpathPack());
        if (datapackDir != null && Files.isDirectory(datapackDir)) {
            try (Stream<Path> list = Files.list(datapackDir)) {
                list.sorted().forEach(p -> {
                    Path root = packRoot(p);
                    if (root != null) found.put("file/" + p.getFileName(), new Pack("file/" + p.getFileName(), List.of(root)));
                });
            } catch (IOException e) {
                System.out.println("[packs] could not list " + datapackDir + ": " + e);
            }
        }
        this.available = found;
        // The selection only loses ids that are no longer found here; unlike the game, whose
        // reload rebuilds the selection and adds its required packs back, this stub does not put
        // the classpath pack back in if it was not already selected.
        selected.retainAll(found.keySet());
    }

    @Nullable
    private static Path packRoot(Path p) {
        if (Files.isDirectory(p)) return Files.isRegularFile(p.resolve("pack.mcmeta")) ? p : null;
        if (p.getFileName().toString().endsWith(".zip")) {
            Path root = archiveRoot(p);
            return root != null && Files.isRegularFile(root.resolve("pack.mcmeta")) ? root : null;
        }
        return null;
    }

    /** The classpath pack (its roots are every classpath folder or jar holding data/ or assets/). */
    public static Pack classpathPack() {
        return new Pack(CLASSPATH_PACK, classpathRoots());
    }

    private static List<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = PackRepository.class.getClassLoader();
        for (String dir : new String[]{"data", "assets", "pack.mcmeta"}) {
            try {
                Enumeration<URL> urls = loader.getResources(dir);
                while (urls.hasMoreElements()) {
                    Path root = rootOf(urls.nextElement(), dir);
                    if (root != null) roots.add(root);
                }
            } catch (IOException e) {
                System.out.println("[packs] classpath scan failed: " + e);
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path p = Path.of(entry).toAbsolutePath().normalize();
            Path root = Files.isDirectory(p) ? p : entry.endsWith(".jar") && Files.isRegularFile(p) ? archiveRoot(p) : null;
            if (root != null && (Files.isDirectory(root.resolve("data")) || Files.isDirectory(root.resolve("assets")))) {
                roots.add(root);
            }
        }
        return new ArrayList<>(roots);
    }

    @Nullable
    private static Path rootOf(URL url, String dir) {
        try {
            if ("file".equals(url.getProtocol())) {
                Path p = Path.of(url.toURI()).toAbsolutePath().normalize();
                return p.getParent();
            }
            if ("jar".equals(url.getProtocol())) {
                String s = url.toString();
                int bang = s.indexOf("!/");
                if (bang < 0) return null;
                Path jar = Path.of(new URI(s.substring(4, bang))).toAbsolutePath().normalize();
                return archiveRoot(jar);
            }
        } catch (URISyntaxException | RuntimeException e) {
            return null;
        }
        return null;
    }

    @Nullable
    private static synchronized Path archiveRoot(Path archive) {
        try {
            FileSystem fs = ARCHIVES.get(archive);
            if (fs == null) {
                fs = FileSystems.newFileSystem(archive, (ClassLoader) null);
                ARCHIVES.put(archive, fs);
            }
            return fs.getPath("/");
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** getAvailableIds */
    public Collection<String> m_10514_() {
        return new ArrayList<>(available.keySet());
    }

    /** getSelectedIds */
    public Collection<String> m_10523_() {
        return new ArrayList<>(selected);
    }

    /** getSelectedPacks, in order (later ones win) */
    public Collection<Pack> m_10524_() {
        List<Pack> out = new ArrayList<>();
        for (String id : selected) out.add(available.get(id));
        return out;
    }

    /** getPack */
    @Nullable
    public Pack m_10507_(String id) {
        return available.get(id);
    }

    /** setSelected: the available ones of these ids, in this order, the classpath pack always first. */
    public void m_10509_(Collection<String> ids) {
        selected.clear();
        selected.add(CLASSPATH_PACK);
        for (String id : ids) {
            if (available.containsKey(id) && !selected.contains(id)) selected.add(id);
        }
    }
}
