// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.chat;

/** Text that can be read as a plain string. */
public interface FormattedText {
    String getString();
}
