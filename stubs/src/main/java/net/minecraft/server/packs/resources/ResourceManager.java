// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** The files of the selected packs, by id (<ns>:<path inside data|assets/<ns>/>); later packs win. */
public interface ResourceManager {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** getNamespaces */
    Set<String> m_7187_();

    /** getResourceStack: the file from every pack that has it, first pack first. */
    List<Resource> m_213829_(ResourceLocation id);

    /** listResources(folder, filter): the winning file of every id under the folder. */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);

    /** listResourceStacks(folder, filter): every pack's file of every id under the folder. */
    Map<ResourceLocation, List<Resource>> m_214160_(String folder, Predicate<ResourceLocation> filter);
}
