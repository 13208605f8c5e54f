// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

/** A point in the world (Vec3 implements it). */
public interface Position {
    double m_7096_();
    double m_7098_();
    double m_7094_();
}
