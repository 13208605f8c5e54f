// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The block-entity renderer providers by block-entity type (EntityRenderersEvent.RegisterRenderers adds to it). */
public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    /** register */
    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host: the provider registered for the type (here or through EntityRenderersEvent.RegisterRenderers), or null. */
    public static BlockEntityRendererProvider<?> provider(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
        return provider != null ? provider : net.minecraftforge.client.ForgeHooksClient.BLOCK_ENTITY_RENDERERS.get(type);
    }

    /** createEntityRenderers */
    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> m_173598_(BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> out = new HashMap<>();
        net.minecraftforge.client.ForgeHooksClient.BLOCK_ENTITY_RENDERERS.forEach((type, provider) -> out.put(type, provider.m_173570_(context)));
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_173570_(context)));
        return out;
    }
}
