/*
 * Draws the supply-can block's own baked model each frame from its block entity, turned about the
 * vertical axis to match the block's FACING value. Each render call pushes a pose, applies the
 * turn, tesselates the model into the state's block render layer and pops the pose again.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * World renderer for the supply-can prop: renders the block's model turned by the
 * [CanStashBlock#FACING] state.
 */
public class AirdropBlockRenderer implements BlockEntityRenderer<CanStashBlockEntity> {
    private final BlockRenderDispatcher dispatcher;

    public AirdropBlockRenderer(BlockEntityRendererProvider.Context context) {
        // The context argument is not used; the dispatcher comes from the running client instead.
        this.dispatcher = Minecraft.m_91087_().m_91289_();
    }

    @Override
    public void m_6922_(CanStashBlockEntity crate, float partialTicks, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight, int packedOverlay) {
        BlockState state = crate.m_58900_();
        // States without the FACING property fall back to NORTH, so the lookup does not fail on a
        // state that lacks it.
        Direction facing = state.m_61138_(CanStashBlock.FACING)
                ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
        BakedModel model = dispatcher.m_110910_(state);
        poseStack.m_85836_();
        // Rotate about the vertical axis through the block center.
        poseStack.m_85837_(0.5, 0.0, 0.5);
        // The angle is 180 minus the facing's yaw: north (yaw 180) gives 0°, so north is the
        // model's unturned pose, and south (yaw 0) gives a half turn.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - facing.m_122435_()));
        poseStack.m_85837_(-0.5, 0.0, -0.5);
        // The model is tesselated with the state's position seed and no damage overlay; the
        // packedLight and packedOverlay passed in are not used here.
        dispatcher.m_110937_().tesselateBlock(crate.m_58904_(), model, state, crate.m_58899_(),
                poseStack, buffers.m_6299_(ItemBlockRenderTypes.m_109284_(state, false)), false,
                RandomSource.m_216327_(), state.m_60726_(crate.m_58899_()), OverlayTexture.f_118083_,
                ModelData.EMPTY, null);
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(CanStashBlockEntity tile) {
        // Rendering continues while the block's bounds are off screen.
        return true;
    }

    @Override
    public int m_142163_() {
        // Draw distance of 128 blocks for this block entity.
        return 128;
    }
}
