/*
 * Draws nothing unless the plate's block state is marked CONFIGURED and the local player holds an
 * entity plate in the main or off hand; then it renders the block model for the same state with
 * CONFIGURED set to false.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import cts.yblk.cts.block.EntityPlateBlock;
import cts.yblk.cts.blockentity.EntityPlateBlockEntity;
import cts.yblk.cts.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class EntityPlateRenderer implements BlockEntityRenderer<EntityPlateBlockEntity> {

    public EntityPlateRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(EntityPlateBlockEntity plate, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = plate.m_58900_();
        // CONFIGURED is read without a presence check, so every state this renderer sees must
        // carry that property.
        if (!state.m_61143_(EntityPlateBlock.CONFIGURED) || !holdingEntityPlate()) {
            return;
        }
        Minecraft.m_91087_().m_91289_()
                .m_110912_(state.m_61124_(EntityPlateBlock.CONFIGURED, false), poseStack, buffer, packedLight, packedOverlay);
    }

    private static boolean holdingEntityPlate() {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no local player, for example outside a world, nothing counts as held.
        if (minecraft.f_91074_ == null) {
            return false;
        }
        return isPlate(minecraft.f_91074_.m_21205_()) || isPlate(minecraft.f_91074_.m_21206_());
    }

    private static boolean isPlate(ItemStack stack) {
        return stack.m_150930_(ModItems.ENTITY_PLATE.get());
    }
}
