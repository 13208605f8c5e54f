// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** The block-entity renderer providers by block-entity type (EntityRenderersEvent.RegisterRenderers adds to it). */
public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    /** Host: the provider registered for the type (here or through EntityRenderersEvent.RegisterRenderers), or null. */
    public static BlockEntityRendererProvider<?> provider(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
        return provider != null ? provider : net.minecraftforge.client.ForgeHooksClient.BLOCK_ENTITY_RENDERERS.get(type);
    }

}
