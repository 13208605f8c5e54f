// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Column heights; the level computes them from its blocks on request. */
public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Host: whether the state at pos counts for this heightmap (surface: not air; motion: has collision). */
        public boolean counts(BlockState state, BlockGetter level, BlockPos pos) {
            if (state.m_60795_()) return false;
            if (this == WORLD_SURFACE || this == WORLD_SURFACE_WG) return true;
            if (state.m_60812_(level, pos).m_83281_()) return false;
            return this != MOTION_BLOCKING_NO_LEAVES || !isLeaves(state);
        }

        /** Leaves by id (minecraft:*_leaves and the mod's tree leaves). */
        private static boolean isLeaves(BlockState state) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
            return id != null && id.m_135815_().contains("leaves");
        }
    }
}
