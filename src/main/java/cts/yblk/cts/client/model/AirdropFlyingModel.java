/*
 * Builds and draws the flying airdrop model: a crate, a flat top slab, four slanted rods and two
 * tilted side panels, all attached to a single "bone" part. createBodyLayer produces the mesh on a
 * 256 by 256 texture. The constructor receives the baked root and finds "bone" in it. Each frame,
 * m_6973_ poses the parts from the entity's flyAnimationState, and then m_7695_ draws the bone
 * together with its children.
 */
package cts.yblk.cts.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import cts.yblk.cts.entity.AirdropEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A supply crate hanging from an open balloon.
 */
@OnlyIn(Dist.CLIENT)
public class AirdropFlyingModel extends HierarchicalModel<AirdropEntity> {

    /**
     * Layer key for this model, with namespace "cts", path "airdrop_flying" and layer "main".
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("cts", "airdrop_flying"), "main");

    private final ModelPart root;
    private final ModelPart bone;

    public AirdropFlyingModel(ModelPart root) {
        this.root = root;
        // Fails if the root has no child called "bone"; createBodyLayer is what adds that child.
        this.bone = root.m_171324_("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The inner cube spans x -16 to 16, and the outer cube spans -17 to 17, one unit wider on
        // each side; the two use different texture offsets. The 36x2x54 slab sits at y -38.4,
        // above the crate.
        PartDefinition bone = partdefinition.m_171599_("bone",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 68).m_171488_(-16.0F, 0.6F, -15.4F, 32.0F, 32.0F, 32.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 0).m_171488_(-17.0F, -0.4F, -16.4F, 34.0F, 34.0F, 34.0F, new CubeDeformation(0.0F))
                        .m_171514_(78, 200).m_171488_(-18.0F, -38.4F, -26.4F, 36.0F, 2.0F, 54.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -8.6F, -0.6F));

        // 0.4363 rad is about 25 degrees. cube_r6 uses 2.7053 rad, which is about 180 minus 25, so
        // the two panels at z -50 and z 52 mirror each other.
        bone.m_171599_("cube_r1", CubeListBuilder.m_171558_()
                        .m_171514_(102, 224).m_171488_(-18.0F, -2.0F, -3.0F, 36.0F, 2.0F, 30.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -25.0F, -50.0F, 0.4363F, 0.0F, 0.0F));

        // Each rod is 2x38x2 and hangs from its own pivot at y 0.6, which is the top face of the
        // inner cube. Rods at x -15 and x 15 share their x rotation and mirror the signs of their
        // y and z rotations.
        bone.m_171599_("cube_r2", CubeListBuilder.m_171558_()
                        .m_171514_(0, 216).m_171488_(-1.0F, -38.0F, -1.0F, 2.0F, 38.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-15.0F, 0.6F, 16.6F, -2.6619F, 0.0161F, 3.1106F));

        bone.m_171599_("cube_r3", CubeListBuilder.m_171558_()
                        .m_171514_(0, 216).m_171488_(-1.0F, -38.0F, -1.0F, 2.0F, 38.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(15.0F, 0.6F, 16.6F, -2.6619F, -0.0161F, -3.1106F));

        // The rod pair at the front, z -15.4, which is the inner cube's front edge.
        bone.m_171599_("cube_r4", CubeListBuilder.m_171558_()
                        .m_171514_(0, 216).m_171488_(-1.0F, -38.0F, -1.0F, 2.0F, 38.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-15.0F, 0.6F, -15.4F, 0.4794F, 0.0242F, -0.0465F));

        bone.m_171599_("cube_r5", CubeListBuilder.m_171558_()
                        .m_171514_(0, 216).m_171488_(-1.0F, -38.0F, -1.0F, 2.0F, 38.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(15.0F, 0.6F, -15.4F, 0.4794F, -0.0242F, 0.0465F));

        bone.m_171599_("cube_r6", CubeListBuilder.m_171558_()
                        .m_171514_(102, 224).m_171488_(-18.0F, -2.0F, -3.0F, 36.0F, 2.0F, 30.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -27.0F, 52.0F, 2.7053F, 0.0F, 0.0F));

        // Every UV offset plus box size must fit inside 256x256; for example, (102, 224) with a
        // 36x2x30 box.
        return LayerDefinition.m_171565_(meshdefinition, 256, 256);
    }

    @Override
    public void m_6973_(AirdropEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Every part under the root goes back to its starting pose first, so FLY is applied to a
        // clean pose and not on top of the previous frame's rotations.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // The entity's state decides whether the animation runs and where it is in time;
        // ageInTicks gives the current time.
        this.m_233381_(entity.flyAnimationState, AirdropFlyingAnimation.FLY, ageInTicks);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only bone is drawn; the root itself has no cubes, and bone's children are drawn with it.
        bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public ModelPart m_142109_() {
        // The animation looks up "bone" by name under this root.
        return root;
    }
}
