// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/** The entity renderer providers by entity type (EntityRenderersEvent.RegisterRenderers adds to it). */
public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    /** Host: the provider registered for the type (here or through EntityRenderersEvent.RegisterRenderers), or null. */
    public static EntityRendererProvider<?> provider(EntityType<?> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        return provider != null ? provider : net.minecraftforge.client.ForgeHooksClient.ENTITY_RENDERERS.get(type);
    }
}
