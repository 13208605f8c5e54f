/*
 * Draws the block entity through a shared ChestModelRenderer with the standard chest sheet
 * material. It takes the facing from the block state and the lid angle from getLidOpenness at the
 * frame's partial tick.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Renders a can-stash block entity as a chest whose lid follows the entity's openness. */
public class ChestPropRenderer implements BlockEntityRenderer<CanStashBlockEntity> {
    private final ChestModelRenderer chest;

    public ChestPropRenderer(BlockEntityRendererProvider.Context context) {
        this.chest = new ChestModelRenderer(context);
    }

    @Override
    public void m_6922_(CanStashBlockEntity entity, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay) {
        BlockState state = entity.m_58900_();
        // A state that lacks CanStashBlock.FACING renders facing north.
        Direction facing = state.m_61138_(CanStashBlock.FACING)
                ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
        // Openness goes through the float overload, which clamps it to 0..1.
        chest.render(poseStack, buffer, light, overlay, facing,
                entity.getLidOpenness(partialTick), Sheets.f_110751_);
    }
}
