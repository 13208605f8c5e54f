/*
 * Draws an unbroken barricade by picking one of three baked models from the state's VARIANT and
 * turning it by the state's wall rotation and SPIN before passing it to the block render
 * dispatcher. The dispatcher is taken once from the provider context at construction, while the
 * model is looked up on every render call.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.blockentity.BarricadeBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BarricadeRenderer implements BlockEntityRenderer<BarricadeBlockEntity> {
    /**
     * Indexed directly by the clamped VARIANT value, so entry order must match variant numbers 0
     * to 2.
     */
    private static final ResourceLocation[] MODELS = new ResourceLocation[]{
        new ResourceLocation("cts", "block/barricade_1"),
        new ResourceLocation("cts", "block/barricade_2"),
        new ResourceLocation("cts", "block/barricade_3")
    };

    private final BlockRenderDispatcher dispatcher;

    public BarricadeRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.m_173584_();
    }

    @Override
    public void m_6922_(BarricadeBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.m_58900_();
        // Broken barricades draw nothing here, and returning before any pose stack call leaves the
        // stack untouched.
        if (state.m_61143_(BarricadeBlock.BROKEN)) {
            return;
        }
        int spin = state.m_61143_(BarricadeBlock.SPIN);
        // Clamping keeps the array index within 0..2, so a VARIANT of 5 becomes 2 and -1 becomes
        // 0.
        int variant = Math.max(0, Math.min(2, state.m_61143_(BarricadeBlock.VARIANT)));
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(MODELS[variant]);

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-BarricadeBlock.wallYRot(state)));
        // SPIN adds quarter turns after the negated wall angle, so SPIN 3 gives 270 degrees.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spin * 90.0f));
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        this.dispatcher.m_110937_().renderModel(
            poseStack.m_85850_(),
            buffer.m_6299_(RenderType.m_110463_()),
            state,
            model,
            1.0f,
            1.0f,
            1.0f,
            packedLight,
            packedOverlay,
            ModelData.EMPTY,
            RenderType.m_110463_()
        );

        // Matches the pose stack call made before the offsets, so this renderer's transforms do
        // not carry over to the next draw.
        poseStack.m_85849_();
    }
}
