// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package com.mojang.blaze3d.vertex;

/** Where vertices would go; the stand-in draws nothing, so every call is a no-op. */
public interface VertexConsumer {
    /** A consumer that takes everything and keeps nothing. */
    VertexConsumer NONE = new VertexConsumer() {};

    /** vertex */
    default VertexConsumer m_5483_(double x, double y, double z) { return this; }

    /** color */
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    /** uv */
    default VertexConsumer m_7421_(float u, float v) { return this; }

    /** overlayCoords */
    default VertexConsumer m_7122_(int u, int v) { return this; }

    /** uv2 */
    default VertexConsumer m_7120_(int u, int v) { return this; }

    /** normal */
    default VertexConsumer m_5601_(float x, float y, float z) { return this; }

    /** endVertex */
    default void m_5752_() {}
}
