// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

/** Draws the world; the stand-in's frame runs the block-entity and entity renderers (Minecraft.renderFrame). */
public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
