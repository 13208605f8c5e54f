// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package com.mojang.blaze3d.systems;

/** GL state switches; nothing is drawn, so they do nothing. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void enableBlend() {}

}
