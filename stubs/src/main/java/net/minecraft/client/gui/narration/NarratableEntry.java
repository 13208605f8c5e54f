// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.gui.narration;

/** Something the narrator could read; nothing is narrated in the stand-in. */
public interface NarratableEntry {
}
