// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package com.mojang.blaze3d.vertex;

/** Where vertices would go; the stand-in draws nothing, so every call is a no-op. */
public interface VertexConsumer {
    /** A consumer that takes everything and keeps nothing. */
    VertexConsumer NONE = new VertexConsumer() {};

}
