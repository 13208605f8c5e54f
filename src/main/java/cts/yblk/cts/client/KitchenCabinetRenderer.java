/*
 * Draws kitchen cabinet blocks from separate part models: a body plus one door or two, which swing
 * open as the entity's lid openness rises. Rendering checks whether the block is the single-door
 * kind and builds part model names from the wood key taken from the block's registry path. It
 * turns the whole pose to the block's facing, then draws the body and each door. Every door gets
 * its own pushed pose that turns it around its hinge.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.KitchenDrawerBlock;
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

/**
 * Renders the Kitchen Cabinet as parts: the body model plus its hinged doors.
 * A door is rotated open around its hinge by translating the hinge pivot to the
 * origin, rotating, and translating back; the rotation brackets only the door's
 * transforms.
 */
public class KitchenCabinetRenderer implements BlockEntityRenderer<CanStashBlockEntity> {

    private final BlockRenderDispatcher dispatcher;

    public KitchenCabinetRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.m_173584_();
    }

    @Override
    public void m_6922_(CanStashBlockEntity entity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = entity.m_58900_();
        // Falls back to north when the block state has no facing property.
        Direction facing = state.m_61138_(CanStashBlock.FACING)
                ? state.m_61143_(CanStashBlock.FACING) : Direction.NORTH;
        // Openness scales each door's angle: at 0.5, a door with a 22.5-degree maximum is turned
        // 11.25 degrees.
        float openness = entity.getLidOpenness(partialTick);

        // Only a KitchenDrawerBlock that reports isSingle uses the one-door layout; any other
        // block uses the two-door models.
        boolean single = state.m_60734_() instanceof KitchenDrawerBlock drawer && drawer.isSingle();
        String wood = woodKey(state.m_60734_(), single);

        // This push pairs with the pop at the end, so the facing rotation does not carry over to
        // later rendering.
        poseStack.m_85836_();
        PropPartRenderer.applyFacing(poseStack, facing);

        if (single) {
            // Single: body + one door.
            BakedModel body = PropPartRenderer.model(part("kitchen_drawer_single_" + wood + "_body"));
            BakedModel door = PropPartRenderer.model(part("kitchen_drawer_single_" + wood + "_door"));
            PropPartRenderer.renderModel(dispatcher, body, state, poseStack, buffer, packedLight, packedOverlay);
            renderDoor(poseStack, door, state, buffer, packedLight, packedOverlay, openness,
                    /*hx*/16f, /*hy*/8f, /*hz*/15f, 22.5f);
        } else {
            BakedModel body = PropPartRenderer.model(part("kitchen_drawer_" + wood + "_body"));
            BakedModel leftDoor = PropPartRenderer.model(part("kitchen_drawer_" + wood + "_door_1"));
            BakedModel rightDoor = PropPartRenderer.model(part("kitchen_drawer_" + wood + "_door_2"));
            PropPartRenderer.renderModel(dispatcher, body, state, poseStack, buffer, packedLight, packedOverlay);

            // Hinge pivots in facing-local pixel coords.
            renderDoor(poseStack, leftDoor, state, buffer, packedLight, packedOverlay, openness,
                    /*hx*/0f, /*hy*/7f, /*hz*/15f, -45.0f);
            // The right door's hinge is at the opposite edge from the left door's (x 16 vs 0). Its
            // maximum angle has the opposite sign to the left door's -45 degrees, so the two doors
            // swing apart.
            renderDoor(poseStack, rightDoor, state, buffer, packedLight, packedOverlay, openness,
                    /*hx*/16f, /*hy*/10f, /*hz*/15f, 22.5f);
        }

        poseStack.m_85849_();
    }

    /** Pivot-around-hinge-edge: translate hinge to origin, rotate about Y, translate back. */
    private void renderDoor(PoseStack poseStack, BakedModel door, BlockState state,
                            MultiBufferSource buffer, int packedLight, int packedOverlay,
                            float openness, float hxPx, float hyPx, float hzPx,
                            float openDegreesMax) {
        // Converts pixels to block units, so 16 becomes 1.0 and 15 becomes 0.9375.
        float hx = hxPx / 16f, hy = hyPx / 16f, hz = hzPx / 16f;
        poseStack.m_85836_();
        poseStack.m_252880_(hx, hy, hz);
        // Read in reverse for each vertex: it is moved by minus the hinge, rotated, then moved
        // back, so the hinge point stays where it is while the door turns.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(openDegreesMax * openness));
        poseStack.m_252880_(-hx, -hy, -hz);
        PropPartRenderer.renderModel(dispatcher, door, state, poseStack, buffer, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(CanStashBlockEntity entity) {
        return true;
    }

    private static ResourceLocation part(String name) {
        // For example, "kitchen_drawer_oak_body" becomes cts:block/kitchen_drawer_oak_body.
        return new ResourceLocation("cts", "block/" + name);
    }

    /** Wood key for the part models ("oak"), derived from the block ("kitchen_drawer_oak"). */
    private static String woodKey(Block block, boolean single) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        String path = id.m_135815_();
        String prefix = single ? "kitchen_drawer_single_" : "kitchen_drawer_";
        // With the single prefix, "kitchen_drawer_single_birch" gives "birch". A path without the
        // expected prefix falls back to the oak models.
        return path.startsWith(prefix) ? path.substring(prefix.length()) : "oak";
    }
}
