/*
 * Shared helpers for drawing the parts of a prop. applyFacing turns a pose stack about the block's
 * vertical centre line by the yaw that facingYaw computes, plus an optional offset. renderModel
 * draws a baked model with one of two render types on InventoryMenu.f_39692_, chosen by the
 * translucent flag. model fetches a baked model by location from the client.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

final class PropPartRenderer {
    private PropPartRenderer() {
    }

    static float facingYaw(Direction facing) {
        // Adds 180 degrees to the direction's m_122435_ value, turning the model's default
        // orientation round by half a turn.
        return facing.m_122435_() + 180.0F;
    }

    static void applyFacing(PoseStack poseStack, Direction facing) {
        applyFacing(poseStack, facing, 0.0F);
    }

    static void applyFacing(PoseStack poseStack, Direction facing, float yawOffset) {
        // Moving to the block centre, rotating, then moving back makes the rotation pivot at x = z
        // = 0.5. Without the two translations the model would swing around the block's corner and
        // leave its cell.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(facingYaw(facing) + yawOffset));
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
    }

    static void renderModel(BlockRenderDispatcher dispatcher, BakedModel model, BlockState state, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay) {
        renderModel(dispatcher, model, state, poseStack, buffer, light, overlay, false);
    }

    static void renderModel(BlockRenderDispatcher dispatcher, BakedModel model, BlockState state, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay, boolean translucent) {
        RenderType type = translucent ? RenderType.m_110470_(InventoryMenu.f_39692_)
                : RenderType.m_110452_(InventoryMenu.f_39692_);
        VertexConsumer consumer = buffer.m_6299_(type);
        // Colour multipliers of 1.0 leave the model's texture colours unchanged, and
        // ModelData.EMPTY supplies no extra model data.
        dispatcher.m_110937_().renderModel(poseStack.m_85850_(), consumer, state, model, 1.0F, 1.0F, 1.0F, light, overlay, ModelData.EMPTY, type);
    }

    static BakedModel model(ResourceLocation location) {
        return Minecraft.m_91087_().m_91304_().getModel(location);
    }
}
