// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * The baked models. Art is not part of the stand-in: a model registered as additional (ModelEvent.RegisterAdditional),
 * and every block / item model, is a placeholder named by its id; anything else is the missing model.
 */
public class ModelManager {
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
    private final Set<ResourceLocation> additional = new HashSet<>();
    private final Map<String, BakedModel> models = new HashMap<>();
    private final BakedModel missing = placeholder("minecraft:builtin/missing");

    /** Forge: getModel(ResourceLocation) for an additional model; the missing model when it was not registered. */
    public BakedModel getModel(ResourceLocation id) {
        boolean known = additional.contains(id) || net.minecraftforge.client.ForgeHooksClient.ADDITIONAL_MODELS.contains(id);
        return known ? named(id.toString()) : missing;
    }

    /** Host (BlockRenderDispatcher, ItemRenderer): the placeholder model for a block or item id. */
    public BakedModel named(String name) {
        return models.computeIfAbsent(name, ModelManager::placeholder);
    }

    private static BakedModel placeholder(String name) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(BLOCK_ATLAS, new SpriteContents(TextureAtlasSprite.MISSING));
        return new BakedModel() {
            @Override
            public TextureAtlasSprite m_6160_() {
                return sprite;
            }

            @Override
            public String name() {
                return name;
            }

            @Override
            public String toString() {
                return "BakedModel[" + name + "]";
            }
        };
    }
}
