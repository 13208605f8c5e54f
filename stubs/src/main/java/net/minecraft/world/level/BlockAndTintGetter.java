// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

/** Block access that renderers and colour handlers read. */
public interface BlockAndTintGetter extends BlockGetter {
}
