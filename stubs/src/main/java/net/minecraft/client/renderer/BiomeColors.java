// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.FoliageColor;

/** Biome tints. The flat world has one plain biome, so the default colours are used everywhere. */
public class BiomeColors {
    /** getAverageFoliageColor */
    public static int m_108804_(BlockAndTintGetter level, BlockPos pos) {
        return FoliageColor.m_46113_();
    }
}
