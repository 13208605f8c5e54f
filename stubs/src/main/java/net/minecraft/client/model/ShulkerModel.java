// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** The shulker box model: base, lid and head parts. */
public class ShulkerModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart base;
    private final ModelPart lid;
    private final ModelPart head;

    public ShulkerModel(ModelPart root) {
        super(net.minecraft.client.renderer.RenderType::m_110458_);
        this.lid = root.m_171324_("lid");
        this.base = root.m_171324_("base");
        this.head = root.m_171324_("head");
    }

    /**
     * Poses nothing; Minecraft turns the lid and head from the shulker's peek amount and head
     * angles.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        base.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        lid.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /** getLid */
    public ModelPart m_103742_() {
        return lid;
    }

}
