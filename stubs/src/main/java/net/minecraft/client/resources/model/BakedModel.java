// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A model ready to draw. No art is loaded, so models are placeholders named by their id. */
public interface BakedModel {
    /** isGui3d */
    default boolean m_7539_() { return true; }

    /** getParticleIcon */
    TextureAtlasSprite m_6160_();

    /** Host: the id this model stands for. */
    String name();
}
