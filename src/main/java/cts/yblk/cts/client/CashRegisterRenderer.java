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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** Renders the cash register as separate part models: a stationary body and a
 *  drawer that slides out (and back in) along its own local +Z axis. Both parts
 *  are rotated to the blockstate facing, so the drawer always slides out of the
 *  front. */
public class CashRegisterRenderer implements BlockEntityRenderer<CanStashBlockEntity> {

    /** How far the drawer slides out when fully open, in blocks. */
    private static final float DRAWER_OPEN_Z = 0.1875F;

    // Per-part models.
    private static final ResourceLocation BODY   = new ResourceLocation("cts", "block/cash_register_body");
    private static final ResourceLocation DRAWER = new ResourceLocation("cts", "block/cash_register_drawer");

    private final BlockRenderDispatcher dispatcher;

    public CashRegisterRenderer(BlockEntityRendererProvider.Context ctx) {
        this.dispatcher = ctx.m_173584_();
    }

    @Override
    public void m_6922_(CanStashBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.m_58900_();
        // Falls back to NORTH for states without FACING.
        Direction facing = state.m_61138_(CanStashBlock.FACING)
                ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
        // The slide is DRAWER_OPEN_Z * open, e.g. half open gives 0.09375 blocks.
        float open = be.getLidOpenness(partialTick);   // 0 closed .. 1 open (drawer out)

        BakedModel body = PropPartRenderer.model(BODY);
        BakedModel drawer = PropPartRenderer.model(DRAWER);

        // The outer push holds the facing rotation shared by both parts. It must pop last, after
        // the drawer.
        pose.m_85836_();
        PropPartRenderer.applyFacing(pose, facing);          // model-local +Z -> facing
        PropPartRenderer.renderModel(dispatcher, body, state, pose, buffer, light, overlay);

        // Drawer slides along its own model-local +Z, inside the same facing rotation.
        pose.m_85836_();
        pose.m_85837_(0.0, 0.0, DRAWER_OPEN_Z * open);
        PropPartRenderer.renderModel(dispatcher, drawer, state, pose, buffer, light, overlay);
        pose.m_85849_();

        pose.m_85849_();
    }

    @Override
    public boolean m_5932_(CanStashBlockEntity be) { return true; }
}
