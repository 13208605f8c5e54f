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

    /** getHeightmapPos */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** hasChunkAt: every chunk of the flat world can be had. */
    default boolean m_46805_(BlockPos pos) {
        return !m_151562_(pos.m_123342_());
    }

    /** isLoaded */
    default boolean m_46749_(BlockPos pos) {
        return m_46805_(pos);
    }

    default int m_5736_() {
        return 63;
    }

    /** holderLookup: the lookup of a registry (the built-in one; no per-world registries here). */
    @SuppressWarnings("unchecked")
    default <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = BuiltInRegistries.byKey((ResourceKey<? extends Registry<T>>) (ResourceKey<?>) key);
        return registry.m_255303_();
    }
}
