// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.resources.model;

import java.util.Objects;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/** A texture on an atlas. */
public class Material {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation texture;

    public Material(ResourceLocation atlasLocation, ResourceLocation texture) {
        this.atlasLocation = atlasLocation;
        this.texture = texture;
    }

    /** sprite: no art is loaded, so this is the atlas's missing sprite. */
    public TextureAtlasSprite m_119204_() {
        return new TextureAtlasSprite(atlasLocation, new SpriteContents(TextureAtlasSprite.MISSING));
    }

    /** buffer */
    public VertexConsumer m_119194_(MultiBufferSource source, Function<ResourceLocation, RenderType> renderType) {
        // Returns the atlas buffer unwrapped; the game wraps it in the sprite so UVs map onto the
        // sprite's region.
        return source.m_6299_(renderType.apply(atlasLocation));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Material m && atlasLocation.equals(m.atlasLocation) && texture.equals(m.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(atlasLocation, texture);
    }

    @Override
    public String toString() {
        return "Material{atlasLocation=" + atlasLocation + ", texture=" + texture + "}";
    }
}
