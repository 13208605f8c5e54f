// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

/** The world's datapack selection (enabled features are not kept). */
public record WorldDataConfiguration(DataPackConfig f_244096_) {
}
