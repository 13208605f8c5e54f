/*
 * Draws a converted container block entity by looking at the block state it mimics and choosing
 * one of four drawing paths. Chest mimics go to ChestModelRenderer, barrels and all remaining
 * blocks go to the block dispatcher, and shulker boxes are drawn here with a lid posed from the
 * block entity's lid openness. The block entity's own state supplies the LOOTED and FACING values.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * BlockEntity renderer for a player-converted container. Draws the mimicked block:
 * chests and shulker boxes with an animated lid, barrels open once looted, anything
 * else through the block dispatcher.
 */
public class ConvertedContainerRenderer implements BlockEntityRenderer<ConvertedContainerBlockEntity> {

    /**
     * Shared chest drawer; it is given the mimic's orientation, the lid openness and a material
     * chosen from the mimic.
     */
    private final ChestModelRenderer chest;
    private final ShulkerModel<?> shulker;
    private final BlockRenderDispatcher dispatcher;

    public ConvertedContainerRenderer(BlockEntityRendererProvider.Context ctx) {
        this.chest = new ChestModelRenderer(ctx);
        // Built once from the context's layer and reused each frame, so its lid pose is
        // overwritten on every shulker draw.
        this.shulker = new ShulkerModel<>(ctx.m_173582_(ModelLayers.f_171180_));
        this.dispatcher = Minecraft.m_91087_().m_91289_();
    }

    @Override
    public void m_6922_(ConvertedContainerBlockEntity be, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState mimic = be.getMimic();
        boolean looted = be.m_58900_().m_61138_(CanStashBlock.LOOTED)
            && be.m_58900_().m_61143_(CanStashBlock.LOOTED);
        // The openness is taken at the partial tick, so the chest and shulker lids move smoothly
        // between ticks.
        float openness = be.getLidOpenness(partialTick);
        // NORTH is the fallback when the FACING check on this block's state fails.
        Direction facing = be.m_58900_().m_61138_(CanStashBlock.FACING)
            ? be.m_58900_().m_61143_(CanStashBlock.FACING) : Direction.NORTH;

        // The checks run in order and the first match returns, so a block matching more than one
        // type takes the earliest branch.
        Block mimicBlock = mimic.m_60734_();
        if (mimicBlock instanceof ChestBlock) {
            chest.render(poseStack, buffers, packedLight, packedOverlay,
                ChestModelRenderer.facingOf(mimic, facing), openness,
                ChestModelRenderer.materialFor(mimic));
            return;
        }
        if (mimicBlock instanceof BarrelBlock) {
            // The barrel's f_49043_ value is replaced with looted. A mimic that fails the check is
            // drawn unchanged.
            BlockState state = mimic.m_61138_(BarrelBlock.f_49043_)
                ? mimic.m_61124_(BarrelBlock.f_49043_, looted) : mimic;
            dispatcher.renderSingleBlock(state, poseStack, buffers, packedLight, packedOverlay,
                ModelData.EMPTY, null);
            return;
        }
        if (mimicBlock instanceof ShulkerBoxBlock) {
            renderShulker(mimic, openness, poseStack, buffers, packedLight, packedOverlay);
            return;
        }
        // Any other mimic is drawn through the block dispatcher.
        if (mimic.m_60799_() == RenderShape.MODEL) {
            dispatcher.renderSingleBlock(mimic, poseStack, buffers, packedLight, packedOverlay,
                ModelData.EMPTY, null);
            return;
        }

        dispatcher.renderSingleBlock(mimic, poseStack, buffers, packedLight, packedOverlay,
            ModelData.EMPTY, null);
    }

    /** Vanilla ShulkerBoxRenderer-style: the lid is raised by {@code 8*progress} pixels and
     *  turned by {@code 270*progress} degrees around Y, in the box's facing. */
    private void renderShulker(BlockState mimic, float progress, PoseStack poseStack,
                               MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // UP is the fallback when the mimic fails the f_56183_ check.
        Direction facing = mimic.m_61138_(ShulkerBoxBlock.f_56183_)
            ? mimic.m_61143_(ShulkerBoxBlock.f_56183_) : Direction.UP;
        DyeColor color = ShulkerBoxBlock.m_56262_(mimic.m_60734_());
        // A null colour selects Sheets.f_110741_. Any other colour indexes Sheets.f_110742_ by
        // color.m_41060_().
        Material material = color == null ? Sheets.f_110741_ : Sheets.f_110742_.get(color.m_41060_());

        // Every transform below is applied between this call and the matching call at the end, so
        // the poses do not leak into later draws.
        poseStack.m_85836_();
        poseStack.m_252880_(0.5F, 0.5F, 0.5F);
        // Scaling by 0.9995 about the centre keeps the model just inside the block's bounds.
        poseStack.m_85841_(0.9995F, 0.9995F, 0.9995F);
        poseStack.m_252781_(facing.m_253075_());
        poseStack.m_85841_(1.0F, -1.0F, -1.0F);
        poseStack.m_252880_(0.0F, -1.0F, 0.0F);
        ModelPart lid = shulker.m_103742_();
        // The lid's y is 24 - 8 * progress, so a progress of 0.5 gives 20 and a progress of 1
        // gives 16.
        lid.m_104227_(0.0F, 24.0F - progress * 0.5F * 16.0F, 0.0F);
        // The angle of 270 * progress degrees is stored in radians. For example, a progress of 1
        // gives 3π/2.
        lid.f_104204_ = 270.0F * progress * (float) (Math.PI / 180.0);
        VertexConsumer vc = material.m_119194_(buffers, RenderType::m_110458_);
        shulker.m_7695_(poseStack, vc, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
