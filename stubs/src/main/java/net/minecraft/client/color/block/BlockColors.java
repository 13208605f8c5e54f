// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;


import net.minecraft.world.level.block.Block;

/** The registered block tints (RegisterColorHandlersEvent.Block adds to it). */
public class BlockColors {
    private final Map<Block, BlockColor> blockColors = new HashMap<>();

}
