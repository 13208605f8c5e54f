/*
 * Renders the bottom, lid and lock parts of a chest model, built either from a renderer context's
 * chest layer or from a given root part. Every public render overload comes down to one float
 * openness and a vertex consumer: the boolean overloads map true to 1 and false to 0, and the
 * default material is Sheets.f_110751_. renderParts then turns the model to the facing and swings
 * the lid and lock together. The static helpers read a block state's facing, whether it is a
 * single chest, and which chest sheet material suits it.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;

/** Draws the chest model parts turned to a facing, with the lid opened by a given amount. */
public final class ChestModelRenderer {
    /**
     * The three parts are looked up by name in the root, which must have children called bottom,
     * lid and lock; keeping them apart lets the lid and lock be angled while the bottom stays put.
     */
    private final ModelPart lid;
    private final ModelPart bottom;
    private final ModelPart lock;

    public ChestModelRenderer(BlockEntityRendererProvider.Context context) {
        this(context.m_173582_(ModelLayers.f_171275_));
    }

    public ChestModelRenderer(ModelPart root) {
        this.bottom = root.m_171324_("bottom");
        this.lid = root.m_171324_("lid");
        this.lock = root.m_171324_("lock");
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, Direction facing) {
        render(poseStack, buffer, light, overlay, facing, false, Sheets.f_110751_);
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, Direction facing,
            boolean open) {
        render(poseStack, buffer, light, overlay, facing, open ? 1.0F : 0.0F, Sheets.f_110751_);
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, Direction facing,
            boolean open, Material material) {
        render(poseStack, buffer, light, overlay, facing, open ? 1.0F : 0.0F, material);
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, Direction facing,
            float openness, Material material) {
        renderParts(poseStack, light, overlay, facing, openness, material.m_119194_(buffer, RenderType::m_110452_));
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, Direction facing,
            float openness, ResourceLocation texture) {
        renderParts(poseStack, light, overlay, facing, openness, buffer.m_6299_(RenderType.m_110452_(texture)));
    }

    private void renderParts(PoseStack poseStack, int light, int overlay, Direction facing, float openness,
            VertexConsumer consumer) {
        poseStack.m_85836_();
        // The +0.5 and -0.5 offsets around the rotation make the turn pivot on the block centre
        // rather than on its corner; the angle is the facing's m_122435_ value, negated.
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        poseStack.m_85837_(-0.5D, -0.5D, -0.5D);

        // Openness is clamped to 0..1 and mapped to 0..-π/2 on f_104203_: 0.5 gives -π/4, about
        // -0.785, and an overshoot of 1.3 is treated as 1. The lock copies the lid's angle so the
        // two move together.
        float clamped = Math.max(0.0F, Math.min(1.0F, openness));
        lid.f_104203_ = -(clamped * ((float) Math.PI / 2.0F));
        lock.f_104203_ = lid.f_104203_;

        // All three parts go into the one consumer with the same light and overlay.
        bottom.m_104301_(poseStack, consumer, light, overlay);
        lid.m_104301_(poseStack, consumer, light, overlay);
        lock.m_104301_(poseStack, consumer, light, overlay);
        poseStack.m_85849_();
    }

    public static Direction facingOf(BlockState state, Direction fallback) {
        // A state without the property falls back to the caller's direction.
        return state.m_61138_(BlockStateProperties.f_61374_)
                ? state.m_61143_(BlockStateProperties.f_61374_) : fallback;
    }

    public static boolean isSingleChest(BlockState state) {
        // A state with no chest-type property counts as a single chest.
        return !state.m_61138_(BlockStateProperties.f_61392_)
                || state.m_61143_(BlockStateProperties.f_61392_) == ChestType.SINGLE;
    }

    /**
     * The chest sheet texture for a mimicked chest: the trapped one when the block's id names a
     * trapped chest (modded ones included), the normal one otherwise.
     */
    public static Material materialFor(BlockState state) {
        // Only the path of the id is checked, so an id in any namespace matches.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        return id.m_135815_().contains("trapped")
                ? new Material(Sheets.f_110740_, new ResourceLocation("entity/chest/trapped"))
                : Sheets.f_110751_;
    }
}
