// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;

/** The files of some packs of one type, indexed once when made. */
public class MultiPackResourceManager implements ResourceManager {
    /**
     * Every file of every pack is indexed here once, at construction. Unlike Minecraft, no pack's
     * filter section hides files of earlier packs. Files ending in .mcmeta are listed as resources
     * of their own rather than read as metadata of the file beside them.
     */
    private final Map<ResourceLocation, List<Resource>> files = new TreeMap<>();

    public MultiPackResourceManager(PackType type, Collection<Pack> packs) {
        for (Pack pack : packs) {
            for (Path root : pack.roots()) index(pack.m_10446_(), root.resolve(type.m_10305_()));
        }
    }

    private void index(String packId, Path typeDir) {
        if (!Files.isDirectory(typeDir)) return;
        try (Stream<Path> namespaces = Files.list(typeDir)) {
            for (Path nsDir : (Iterable<Path>) namespaces::iterator) {
                if (!Files.isDirectory(nsDir)) continue;
                String ns = nsDir.getFileName().toString().replace("/", "");
                try (Stream<Path> walk = Files.walk(nsDir)) {
                    for (Path file : (Iterable<Path>) walk::iterator) {
                        if (!Files.isRegularFile(file)) continue;
                        String rel = nsDir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.m_214293_(ns, rel);
                        if (id != null) files.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(packId, file));
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("[packs] could not read " + typeDir + ": " + e);
        }
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        List<Resource> stack = files.get(id);
        return stack == null || stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    @Override
    public Set<String> m_7187_() {
        Set<String> out = new TreeSet<>();
        for (ResourceLocation id : files.keySet()) out.add(id.m_135827_());
        return out;
    }

    @Override
    public List<Resource> m_213829_(ResourceLocation id) {
        return List.copyOf(files.getOrDefault(id, List.of()));
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        m_214160_(folder, filter).forEach((id, stack) -> out.put(id, stack.get(stack.size() - 1)));
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> m_214160_(String folder, Predicate<ResourceLocation> filter) {
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        Map<ResourceLocation, List<Resource>> out = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, List<Resource>> e : files.entrySet()) {
            if (e.getKey().m_135815_().startsWith(prefix) && filter.test(e.getKey())) out.put(e.getKey(), List.copyOf(e.getValue()));
        }
        return out;
    }
}
