// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.packs.repository;

import java.nio.file.Path;
import java.util.List;

/** A pack: an id and the folders (or jar/zip roots) holding its data/ and assets/. */
public class Pack {
    private final String id;
    private final List<Path> roots;

    public Pack(String id, List<Path> roots) {
        this.id = id;
        this.roots = List.copyOf(roots);
    }

    /** getId */
    public String m_10446_() {
        return id;
    }

    /** Host: the roots, in order. */
    public List<Path> roots() {
        return roots;
    }

    @Override
    public String toString() {
        return id;
    }
}
