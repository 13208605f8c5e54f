// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.Heightmap;

/** Read access to a level: blocks, heights, loaded chunks. */
public interface LevelReader extends BlockAndTintGetter {
    /** isClientSide */
    boolean m_5776_();

    /** getHeight(type, x, z): one above the highest block of the column that the heightmap type counts. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** holderLookup: the lookup of a registry (the built-in one; no per-world registries here). */
    @SuppressWarnings("unchecked")
    default <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = BuiltInRegistries.byKey((ResourceKey<? extends Registry<T>>) (ResourceKey<?>) key);
        return registry.m_255303_();
    }
}
