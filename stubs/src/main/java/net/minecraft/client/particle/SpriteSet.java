// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites of a particle type. */
public interface SpriteSet {
    /** get(age, lifetime) */
    TextureAtlasSprite m_5819_(int age, int lifetime);

    /** get(random) */
    TextureAtlasSprite m_213979_(RandomSource random);
}
