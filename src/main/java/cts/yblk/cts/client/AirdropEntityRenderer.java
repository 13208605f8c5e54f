package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.client.model.AirdropFlyingModel;
import cts.yblk.cts.entity.AirdropEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Draws the falling airdrop: the crate under its balloon, swaying with the fly animation. */
public class AirdropEntityRenderer extends EntityRenderer<AirdropEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cts", "textures/entity/airdrop_flying.png");
    private final AirdropFlyingModel model;

    public AirdropEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new AirdropFlyingModel(context.m_174023_(AirdropFlyingModel.LAYER_LOCATION));
        // The crate is two blocks wide, so the shadow is too.
        this.f_114477_ = 1.0F;
    }

    @Override
    public void m_7392_(AirdropEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // After the flip below, model y 24 (the crate's bottom) lands 1.5 blocks under this
        // point, that is, on the entity's feet.
        poseStack.m_85837_(0.0D, 1.5D, 0.0D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        // The animation state is driven by tick count, so the age adds the partial tick for a
        // smooth sway between ticks.
        float ageInTicks = entity.f_19797_ + partialTick;
        this.model.m_6973_(entity, 0.0F, 0.0F, ageInTicks, 0.0F, 0.0F);
        this.model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110452_(TEXTURE)), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(AirdropEntity entity) {
        return TEXTURE;
    }
}
