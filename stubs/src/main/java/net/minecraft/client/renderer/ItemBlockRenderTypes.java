// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Which chunk layer each block is drawn in (solid unless set). */
public class ItemBlockRenderTypes {
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    /** Forge: setRenderLayer */
    public static synchronized void setRenderLayer(Block block, RenderType type) {
        TYPE_BY_BLOCK.put(block, type);
    }

    /** getChunkRenderType */
    public static RenderType m_109282_(BlockState state) {
        return TYPE_BY_BLOCK.getOrDefault(state.m_60734_(), RenderType.m_110451_());
    }

    /** getRenderType(state, cull): the entity-pass type for the block's layer, on the block atlas. */
    public static RenderType m_109284_(BlockState state, boolean cull) {
        if (m_109282_(state) == RenderType.m_110466_()) return RenderType.m_110470_(BLOCK_ATLAS);
        return RenderType.m_110452_(BLOCK_ATLAS);
    }
}
