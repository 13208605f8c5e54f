// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

/** The build height of a level: y from -64 up to 320, as the overworld. */
public interface LevelHeightAccessor {
    default int m_141937_() {
        return -64;
    }

    default int m_141928_() {
        return 384;
    }

    default int m_151558_() {
        return m_141937_() + m_141928_();
    }

    default boolean m_151562_(int y) {
        return y < m_141937_() || y >= m_151558_();
    }
}
