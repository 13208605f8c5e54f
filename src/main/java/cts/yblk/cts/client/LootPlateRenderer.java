package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.block.LootPlateBlock;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

// Block-entity renderer for the loot plate. While the local player holds a plate, a configured plate also draws its unconfigured block model. On top of
// that the plate's displayed item is drawn, spinning: flat items laid flat, 3D items upright.
public class LootPlateRenderer implements BlockEntityRenderer<LootPlateBlockEntity> {

    public LootPlateRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(LootPlateBlockEntity plate, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = plate.m_58900_();
        // A configured plate shows its unconfigured model as well while the local player holds a plate.
        if (state.m_61143_(LootPlateBlock.CONFIGURED) && PlateVisibility.localPlayerHoldingPlate()) {
            BlockState unconfigured = state.m_61124_(LootPlateBlock.CONFIGURED, false);
            Minecraft.m_91087_().m_91289_().m_110912_(unconfigured, poseStack, buffer, packedLight, packedOverlay);
        }

        ItemStack stack = plate.getDisplayedItem();
        if (stack.m_41619_()) return;
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // The block position packed into a long, narrowed to int, gives each plate a stable model
        // seed.
        int seed = (int) plate.m_58899_().m_121878_();
        BakedModel model = itemRenderer.m_174264_(stack, plate.m_58904_(), null, seed);
        Direction facing = state.m_61143_(LootPlateBlock.FACING);
        // Items whose model is not 3D in the GUI are drawn flat.
        boolean flat = !model.m_7539_();
        boolean blockItem = stack.m_41720_() instanceof BlockItem;

        poseStack.m_85836_();
        poseItem(poseStack, facing, plate.getSpin(), flat, blockItem);
        if (flat) {
            // Visual scale for 2D/generated items.
            poseStack.m_85841_(0.45F, 0.45F, 0.45F);
            itemRenderer.m_269128_(stack, ItemDisplayContext.GUI, packedLight, packedOverlay, poseStack, buffer, plate.m_58904_(), seed);
        } else {
            // Non-block items on an upward plate use GROUND; block items and wall plates use
            // FIXED.
            ItemDisplayContext display = facing == Direction.UP && !blockItem ? ItemDisplayContext.GROUND : ItemDisplayContext.FIXED;
            // Visual scale for 3D items.
            poseStack.m_85841_(0.75F, 0.75F, 0.75F);
            itemRenderer.m_269128_(stack, display, packedLight, packedOverlay, poseStack, buffer, plate.m_58904_(), seed);
        }
        poseStack.m_85849_();
    }

    // Move to the item's spot and apply the spin:
    //   - upward plate: lifted by item kind; flat items are laid down and spun about Z, others spun about Y.
    //   - wall plate: turned to face outward from the block centre, pushed toward the front face and spun about Z.
    private static void poseItem(PoseStack poseStack, Direction facing, float spin, boolean flat, boolean blockItem) {
        if (facing == Direction.UP) {
            // Lift above the plate surface: 0.04 for flat items, 1/16 for blocks, 0.18 for other
            // 3D items.
            double offsetY = flat ? 0.04 : (blockItem ? 0.0625 : 0.18);
            poseStack.m_85837_(0.5D, offsetY, 0.5D);
            if (flat) {
                // Tipping 90 degrees about X lays the icon flat, so the later Z spin turns it in
                // the plate's plane.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));
            } else {
                poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
            }
            return;
        }
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        // 180 minus the facing's horizontal angle turns local +Z toward the plate's front.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - facing.m_122435_()));
        // 0.4375 = 7/16 from the centre puts the item 1/16 in from the front face.
        poseStack.m_85837_(0.0D, 0.0D, 0.4375D);
        // Spin about the plate's facing axis.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));
    }

}
