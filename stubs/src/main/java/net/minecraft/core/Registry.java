// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/** Id <-> value map of one kind (see MappedRegistry), with tag membership bound by the host. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    /** Id of a registered value, or null (the default id for defaulted registries). */
    ResourceLocation m_7981_(T value);

    Optional<ResourceKey<T>> m_7854_(T value);

    int m_7447_(T value);

    T m_7942_(int id);

    /** Value by id, or null (the default value for defaulted registries). */
    T m_7745_(ResourceLocation id);

    T m_6246_(ResourceKey<T> key);

    default Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(m_7804_(id) ? m_7745_(id) : null);
    }

    boolean m_7804_(ResourceLocation id);

    Set<ResourceLocation> m_6566_();

    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    Stream<T> m_123024_();

    int m_13562_();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    Holder<T> m_263177_(T value);

    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    Iterable<Holder<T>> m_206058_(TagKey<T> tag);

    Stream<TagKey<T>> m_203613_();

    HolderLookup.RegistryLookup<T> m_255303_();

    static <T> T m_122961_(Registry<? super T> registry, String id, T value) {
        return registry.register(new ResourceLocation(id), value);
    }

    /** Same as m_122965_ (kept for stand-in callers that pass a ResourceLocation). */
    static <T> T m_122961_(Registry<? super T> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    // === host side (not vanilla names) ===

    /** Adds a value under id; a second value for the same id is an error. */
    <V extends T> V register(ResourceLocation id, V value);

    /** Whether the value is in the tag (as last bound by bindTags). */
    boolean isIn(TagKey<T> tag, T value);

    /** Replaces all tag memberships of this registry (the level area calls it after loading datapack tags). */
    void bindTags(Map<TagKey<T>, ? extends Collection<T>> tags);
}
