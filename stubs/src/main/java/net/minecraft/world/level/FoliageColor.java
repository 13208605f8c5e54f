// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

/** Foliage tint colours. */
public class FoliageColor {
    /** The default foliage colour (used where no biome is at hand, e.g. item tint). */
    public static int m_46113_() {
        return 0x48B518;
    }
}
