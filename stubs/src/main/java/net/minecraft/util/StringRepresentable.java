// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.util;

public interface StringRepresentable {
    /** The lower-case name used in ids, NBT and block state properties. */
    String m_7912_();
}
