// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite on an atlas. No art is loaded, so every lookup gives the missing sprite. */
public class TextureAtlasSprite {
    /** The one sprite there is: art is not part of the stand-in. */
    public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");

    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
    }

    /** contents */
    public SpriteContents m_245424_() {
        return contents;
    }

}
