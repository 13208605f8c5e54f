// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.WorldDataConfiguration;

/** What the world's level.dat holds; here only the datapack configuration. */
public interface WorldData {
    /** getDataConfiguration */
    WorldDataConfiguration m_6645_();

    /** setDataConfiguration */
    void m_245843_(WorldDataConfiguration configuration);

    /** getLevelName */
    String m_5462_();
}
