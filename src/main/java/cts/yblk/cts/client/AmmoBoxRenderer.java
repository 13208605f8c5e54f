/*
 * Draws the ammo box as two separately baked part models, a fixed body and a lid that swings on a
 * hinge. The block entity's lid openness, clamped to 0..1, drives three keyframe channels read
 * through the Catmull-Rom sampler below: a lid angle about X and Y and Z offsets in pixels. Body
 * and lid share one outer pose turned by the block's facing. The lid gets its own nested pose for
 * the hinge transform, and the two pushes are popped in reverse order.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ammo box renderer with a keyframed hinged lid.
 */
public class AmmoBoxRenderer implements BlockEntityRenderer<CanStashBlockEntity> {
    private static final ResourceLocation BODY = new ResourceLocation("cts", "block/ammo_box_body");
    private static final ResourceLocation LID = new ResourceLocation("cts", "block/ammo_box_lid");

    /** Hinge line in block units. */
    private static final float HINGE_X = 0.5F;
    /**
     * 7/16 and 13/16 of a block, i.e. 7 and 13 pixels.
     */
    private static final float HINGE_Y = 0.4375F;
    private static final float HINGE_Z = 0.8125F;

    /**
     * Lid keyframes over the openness 0..1: rotation about X in degrees and offsets in pixels.
     * Sampled with Catmull-Rom spline interpolation.
     */
    private static final float[] TIMES = {0.00F, 0.25F, 0.50F, 0.75F, 1.00F};
    /**
     * The angle climbs to 71.25° at half open, dips to 68.91° and settles at 70° when fully open.
     */
    private static final float[] ROT_X = {0.00F, 40.47F, 71.25F, 68.91F, 70.00F};
    /**
     * Y and Z offsets are in pixels and are divided by 16 at render time.
     */
    private static final float[] POS_Y = {0.00F, -1.47F, -5.25F, -5.91F, -6.00F};
    private static final float[] POS_Z = {0.00F, 1.68F, 2.54F, 2.85F, 2.90F};

    private final BlockRenderDispatcher dispatcher;

    public AmmoBoxRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.m_173584_();
    }

    @Override
    public void m_6922_(CanStashBlockEntity box, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = box.m_58900_();
        Direction facing = state.m_61138_(CanStashBlock.FACING)
                ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
        // Clamping keeps the sampled openness inside the keyframe range even if the block entity
        // reports a value outside 0..1.
        float openness = Mth.m_14036_(box.getLidOpenness(partialTicks), 0.0F, 1.0F);
        float rotX = sample(TIMES, ROT_X, openness);
        float posY = sample(TIMES, POS_Y, openness) / 16.0F;
        float posZ = sample(TIMES, POS_Z, openness) / 16.0F;
        BakedModel body = PropPartRenderer.model(BODY);
        BakedModel lid = PropPartRenderer.model(LID);

        poseStack.m_85836_();
        PropPartRenderer.applyFacing(poseStack, facing);
        PropPartRenderer.renderModel(dispatcher, body, state, poseStack, buffers, packedLight, packedOverlay, false);

        poseStack.m_85836_();
        // Moving to the hinge plus the offset, rotating, then moving back by the hinge alone turns
        // the lid about the hinge line and leaves the Y/Z offset in place. At full open this is a
        // 70° turn shifted 6/16 block down and 2.9/16 along Z.
        poseStack.m_252880_(HINGE_X, HINGE_Y + posY, HINGE_Z + posZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252880_(-HINGE_X, -HINGE_Y, -HINGE_Z);
        PropPartRenderer.renderModel(dispatcher, lid, state, poseStack, buffers, packedLight, packedOverlay, false);
        // Pops the lid pose, then the shared facing pose; these must balance the two pushes above.
        poseStack.m_85849_();
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(CanStashBlockEntity tile) {
        // Rendering continues while the block's bounds are off screen.
        return true;
    }

    /** Samples a key-framed channel with Catmull-Rom spline interpolation, clamped at both ends. */
    private static float sample(float[] times, float[] values, float t) {
        if (t <= times[0]) {
            return values[0];
        }
        int last = times.length - 1;
        if (t >= times[last]) {
            return values[last];
        }
        int segment = 0;
        // Finds the first segment whose end time is at or after t; with five times this yields
        // 0..3. For t = 0.5 it stops at segment 1 (0.25..0.5).
        while (segment < last - 1 && t > times[segment + 1]) {
            segment++;
        }
        float span = times[segment + 1] - times[segment];
        // u is t's place within the segment; a zero-length segment uses u = 0 instead of dividing
        // by zero.
        float u = span <= 0.0F ? 0.0F : (t - times[segment]) / span;
        // Neighbour indices are clamped, so the first and last segments reuse their end keyframe
        // as the missing outer control point.
        float p0 = values[Math.max(0, segment - 1)];
        float p1 = values[segment];
        float p2 = values[segment + 1];
        float p3 = values[Math.min(last, segment + 2)];
        float u2 = u * u;
        float u3 = u2 * u;
        // Uniform Catmull-Rom form: u = 0 gives p1 and u = 1 gives p2, so t = 0.5 returns exactly
        // 71.25 for the angle.
        return 0.5F * ((2.0F * p1)
                + (-p0 + p2) * u
                + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * u2
                + (-p0 + 3.0F * p1 - 3.0F * p2 + p3) * u3);
    }
}
