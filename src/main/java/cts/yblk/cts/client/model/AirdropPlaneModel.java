/*
 * Builds the mesh for the airdrop plane entity and draws it as one rigid piece. createBodyLayer
 * defines a body part holding the fuselage, nose, tail fin, tailplane and canopy cubes, and
 * attaches four child parts to it for the wings and engines. The constructor keeps the root part
 * it is given, and the render override passes the pose stack, vertex consumer, light, overlay and
 * colour straight to that root. The override that takes limb and head angles is empty, so no part
 * moves between frames.
 */
package cts.yblk.cts.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import cts.yblk.cts.entity.AirdropPlaneEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AirdropPlaneModel extends EntityModel<AirdropPlaneEntity> {
    /**
     * Names this layer with the resource cts:airdrop_plane and the layer name main.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cts", "airdrop_plane"), "main");

    /**
     * Only the render override reads this root, so every child drawn comes through it.
     */
    private final ModelPart root;

    public AirdropPlaneModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition root = meshdefinition.m_171576_();

        // Dimensions are model pixels: 16 px = one Minecraft block.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-2.0F, -2.2F, -16.0F, 4.0F, 4.0F, 28.0F)       // fuselage
            .m_171514_(32, 0).m_171481_(-1.4F, -1.5F, -20.0F, 2.8F, 2.6F, 5.0F)       // nose
            .m_171514_(0, 32).m_171481_(-1.2F, -4.6F, 8.0F, 2.4F, 3.2F, 4.0F)         // tail fin
            .m_171514_(10, 32).m_171481_(-6.0F, -1.2F, 8.5F, 12.0F, 0.8F, 4.0F)       // tailplane
            .m_171514_(32, 8).m_171481_(-1.6F, -2.6F, -6.0F, 3.2F, 1.2F, 5.0F),       // canopy
            PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        // The wings are attached to body rather than root, so they follow body's placement. Their
        // boxes mirror each other in x (0 to 16 against -16 to 0). The sign of the x anchor (1.5
        // against -1.5) and of the last value (0.08 against -0.08) also flips.
        body.m_171599_("wing_left", CubeListBuilder.m_171558_()
            .m_171514_(0, 26).m_171481_(0.0F, 0.0F, -2.0F, 16.0F, 0.7F, 6.0F),
            PartPose.m_171423_(1.5F, -0.4F, -2.0F, 0.0F, 0.0F, 0.08F));
        body.m_171599_("wing_right", CubeListBuilder.m_171558_()
            .m_171514_(0, 26).m_171481_(-16.0F, 0.0F, -2.0F, 16.0F, 0.7F, 6.0F),
            PartPose.m_171423_(-1.5F, -0.4F, -2.0F, 0.0F, 0.0F, -0.08F));
        // Both engines use the same cube and differ only in the x of their anchor, +5.5 and -5.5,
        // which puts them 11 px apart.
        body.m_171599_("engine_left", CubeListBuilder.m_171558_()
            .m_171514_(40, 16).m_171481_(-1.2F, -1.2F, -2.5F, 2.4F, 2.4F, 5.0F),
            PartPose.m_171419_(5.5F, 0.8F, -1.0F));
        body.m_171599_("engine_right", CubeListBuilder.m_171558_()
            .m_171514_(40, 16).m_171481_(-1.2F, -1.2F, -2.5F, 2.4F, 2.4F, 5.0F),
            PartPose.m_171419_(-5.5F, 0.8F, -1.0F));
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Left empty, so every part keeps the pose it was built with.
     */
    @Override
    public void m_6973_(AirdropPlaneEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight,
                        int packedOverlay, float red, float green, float blue, float alpha) {
        // A single call on root emits the body and all four children with the same light, overlay
        // and tint.
        root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
