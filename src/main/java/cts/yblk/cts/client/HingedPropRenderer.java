/*
 * Draws a two-part hinged prop for a CanStashBlockEntity. The body is rendered under the block's
 * facing rotation, and the lid is further rotated about the spec's hinge point by an angle
 * proportional to the entity's lid openness at the partial tick. HingedPropSpec supplies the
 * models, hinge, axis, maximum angle, yaw offset and lid translucency.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the body part static and swings the lid part around the prop's hinge.
 * The hinge pivot, axis, and max opening angle come from HingedPropSpec.
 */
public class HingedPropRenderer implements BlockEntityRenderer<CanStashBlockEntity> {
  private final HingedPropSpec spec;
  private final BlockRenderDispatcher dispatcher;

  public HingedPropRenderer(BlockEntityRendererProvider.Context context, HingedPropSpec spec) {
    this.dispatcher = context.m_173584_();
    this.spec = spec;
  }

  @Override
  public void m_6922_(CanStashBlockEntity blockEntity, float partialTick, PoseStack poseStack,
      MultiBufferSource buffer, int light, int overlay) {
    BlockState state = blockEntity.m_58900_();
    // NORTH is used when the first check on the state fails.
    Direction facing = state.m_61138_(CanStashBlock.FACING)
        ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
    float openness = blockEntity.getLidOpenness(partialTick);

    BakedModel body = PropPartRenderer.model(spec.body());
    BakedModel lid = PropPartRenderer.model(spec.lid());

    // The outer push holds the facing transform shared by both parts and is popped at the end.
    poseStack.m_85836_();
    PropPartRenderer.applyFacing(poseStack, facing, spec.yawOffset());

    PropPartRenderer.renderModel(dispatcher, body, state, poseStack, buffer, light, overlay, false);

    // The inner push keeps the hinge rotation from leaking past the lid render.
    poseStack.m_85836_();
    // Translating to the hinge, rotating, then translating back makes the lid turn around the
    // hinge point instead of the model origin.
    poseStack.m_252880_(spec.hingeX(), spec.hingeY(), spec.hingeZ());
    // For example, openDegrees 90 and openness 0.5 give 45 degrees.
    float angle = spec.openDegrees() * openness;
    // Any axis character other than 'y' takes the second rotation.
    if (spec.axis() == 'y') {
      poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
    } else {
      poseStack.m_252781_(Axis.f_252529_.m_252977_(angle));
    }
    poseStack.m_252880_(-spec.hingeX(), -spec.hingeY(), -spec.hingeZ());
    // Only the lid uses the spec's translucent flag; the body always renders with false.
    PropPartRenderer.renderModel(dispatcher, lid, state, poseStack, buffer, light, overlay,
        spec.translucent());
    poseStack.m_85849_();

    poseStack.m_85849_();
  }

  @Override
  public boolean m_5932_(CanStashBlockEntity blockEntity) {
    return true;
  }
}
