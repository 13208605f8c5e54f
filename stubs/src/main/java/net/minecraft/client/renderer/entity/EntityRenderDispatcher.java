// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Finds an entity's renderer (made from its registered provider on first use) and runs it. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Font font;
    private final EntityModelSet entityModels;
    private final Supplier<ItemRenderer> itemRenderer;
    private final Supplier<BlockRenderDispatcher> blockRenderDispatcher;

    public EntityRenderDispatcher(Font font, EntityModelSet entityModels, Supplier<ItemRenderer> itemRenderer,
            Supplier<BlockRenderDispatcher> blockRenderDispatcher) {
        this.font = font;
        this.entityModels = entityModels;
        this.itemRenderer = itemRenderer;
        this.blockRenderDispatcher = blockRenderDispatcher;
    }

    /** getRenderer */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Made on first lookup and cached per type; the game builds them at resource reload and
        // picks player renderers by skin model.
        EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            EntityRendererProvider<?> provider = EntityRenderers.provider(type);
            if (provider == null) return null;
            renderer = provider.m_174009_(new EntityRendererProvider.Context(this, itemRenderer.get(),
                    blockRenderDispatcher.get(), entityModels, font));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }

    /** render: runs the entity's renderer at the offset; false when it has none. */
    public <E extends Entity> boolean m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return false;
        // Only translates; the game also adds the renderer's offset and draws shadow and fire.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
        return true;
    }
}
