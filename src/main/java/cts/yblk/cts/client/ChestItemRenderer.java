/*
 * Draws chest items by passing every render call to one shared ChestModelRenderer, always turned
 * to face south. One instance is made on demand by get() from the running client's block-entity
 * render dispatcher and entity model set. Its constructor builds the chest model from a model
 * layer once, and later renders reuse that model.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Item (hand / display) renderer for the chests, drawn through
 *  {@link ChestModelRenderer} facing south. */
public class ChestItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Filled on the first get() call and never cleared here, so the model built at that point
     * stays in use.
     */
    private static ChestItemRenderer INSTANCE;
    private final ChestModelRenderer chest;

    private ChestItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
        // Bake the chest layer once and reuse it for every render.
        this.chest = new ChestModelRenderer(models.m_171103_(ModelLayers.f_171275_));
    }

    public static ChestItemRenderer get() {
        if (INSTANCE == null) {
            Minecraft mc = Minecraft.m_91087_();
            INSTANCE = new ChestItemRenderer(mc.m_167982_(), mc.m_167973_());
        }
        return INSTANCE;
    }

    /**
     * Left empty, so a resource reload does not rebuild the chest model made in the constructor.
     */
    @Override
    public void m_6213_(ResourceManager manager) {}

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                             MultiBufferSource buffer, int light, int overlay) {
        // The stack and display context are ignored, so every item draws the same south-facing
        // chest.
        chest.render(pose, buffer, light, overlay, Direction.SOUTH);
    }
}
