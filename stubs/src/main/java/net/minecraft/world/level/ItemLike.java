// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (items, blocks). */
public interface ItemLike {
    Item m_5456_();
}
