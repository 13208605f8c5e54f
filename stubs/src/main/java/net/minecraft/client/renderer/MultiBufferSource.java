// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {
    /** A source whose consumers keep nothing (the stand-in draws nothing). */
    MultiBufferSource NONE = type -> VertexConsumer.NONE;

    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);
}
