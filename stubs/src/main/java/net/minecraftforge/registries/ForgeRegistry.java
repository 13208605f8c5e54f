// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Delegates every call to the vanilla registry object, so both views always agree. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> vanilla;

    public ForgeRegistry(Registry<V> vanilla) {
        this.vanilla = vanilla;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<V>> getRegistryKey() {
        return (ResourceKey<Registry<V>>) (ResourceKey<?>) vanilla.m_123023_();
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return vanilla.m_7804_(key);
    }

    /** As the vanilla registry answers: a defaulted one (items, blocks, entity types) gives its default for an unknown id. */
    @Override
    public V getValue(ResourceLocation key) {
        return vanilla.m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla.m_7981_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return vanilla.m_6566_();
    }
}
