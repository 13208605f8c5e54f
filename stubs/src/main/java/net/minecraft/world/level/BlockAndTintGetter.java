// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

/** Block access that renderers and colour handlers read (tints are plain constants here). */
public interface BlockAndTintGetter extends BlockGetter {
    default float m_7717_(net.minecraft.core.Direction direction, boolean shade) {
        return 1.0F;
    }
}
