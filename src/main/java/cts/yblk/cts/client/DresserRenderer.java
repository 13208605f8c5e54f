/*
 * Resolves three baked part models from the block's registry path, rotates the pose to the block's
 * facing through PropPartRenderer, and renders the body at rest and each drawer with its own Z
 * offset, all inside one outer pose push.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

// Draws a dresser as a body plus its two drawers, each drawer slid out along Z by the
// block entity's lid openness.
public class DresserRenderer implements BlockEntityRenderer<CanStashBlockEntity> {

    // Slide distance along Z for each drawer at full openness.
    private static final float DRAWER1_OPEN_Z = 0.325F;
    private static final float DRAWER2_OPEN_Z = 0.0875F;

    private final BlockRenderDispatcher dispatcher;

    public DresserRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.m_173584_();
    }

    @Override
    public void m_6922_(CanStashBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = entity.m_58900_();
        // States without a FACING property render as if facing north.
        Direction facing = state.m_61138_(CanStashBlock.FACING) ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
        float openness = entity.getLidOpenness(partialTick);
        // Wood name from the block id: dresser_birch gives birch, so the parts load from
        // cts:block/dresser_birch_body, _drawer_1 and _drawer_2.
        String wood = woodKey(state.m_60734_());
        BakedModel body = PropPartRenderer.model(part(wood, "body"));
        BakedModel drawer1 = PropPartRenderer.model(part(wood, "drawer_1"));
        BakedModel drawer2 = PropPartRenderer.model(part(wood, "drawer_2"));

        // The outer push keeps the facing rotation in force for all three parts, and the final pop
        // restores the caller's pose.
        poseStack.m_85836_();
        PropPartRenderer.applyFacing(poseStack, facing);
        PropPartRenderer.renderModel(dispatcher, body, state, poseStack, buffer, packedLight, packedOverlay);

        // Each drawer gets its own push so its offset does not add to the next one; at openness
        // 0.5 drawer one moves 0.1625 and drawer two 0.04375.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.0, DRAWER1_OPEN_Z * openness);
        PropPartRenderer.renderModel(dispatcher, drawer1, state, poseStack, buffer, packedLight, packedOverlay);
        poseStack.m_85849_();

        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.0, DRAWER2_OPEN_Z * openness);
        PropPartRenderer.renderModel(dispatcher, drawer2, state, poseStack, buffer, packedLight, packedOverlay);
        poseStack.m_85849_();

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(CanStashBlockEntity entity) {
        return true;
    }

    private static ResourceLocation part(String wood, String part) {
        return new ResourceLocation("cts", "block/dresser_" + wood + "_" + part);
    }

    private static String woodKey(Block block) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        String path = id.m_135815_();
        // Ids without the dresser_ prefix fall back to the oak parts.
        return path.startsWith("dresser_") ? path.substring("dresser_".length()) : "oak";
    }
}
