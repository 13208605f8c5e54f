/*
 * Draws the airdrop plane entity with its model and texture, and starts an AirdropPlaneSound for
 * each plane the first time it is drawn. The sound start depends on the set of started entity ids
 * that AirdropPlaneSound keeps, which mark fills before the sound is queued. The entity's fade
 * value, clamped to 0..1, hides the plane when at or below 0.02 and otherwise becomes the model's
 * alpha.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import cts.yblk.cts.client.model.AirdropPlaneModel;
import cts.yblk.cts.entity.AirdropPlaneEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class AirdropPlaneRenderer extends EntityRenderer<AirdropPlaneEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cts", "textures/entity/airdrop_plane.png");
    private final AirdropPlaneModel model;

    public AirdropPlaneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new AirdropPlaneModel(context.m_174023_(AirdropPlaneModel.LAYER));
        this.f_114477_ = 1.2F;
    }

    @Override
    public void m_7392_(AirdropPlaneEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Start the engine sound once per plane the first time it is rendered
        if (!AirdropPlaneSound.isPlaying(entity)) {
            // The id is marked before queuing so the check on the next frame sees it and does not
            // queue a second instance.
            AirdropPlaneSound.mark(entity);
            Minecraft.m_91087_().m_91106_().m_120367_(new AirdropPlaneSound(entity));
        }
        // A fade of 1.4 becomes 1.0; the early return also skips the super call below.
        float fade = Mth.m_14036_(entity.fade(), 0.0F, 1.0F);
        if (fade <= 0.02F) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 1.35D, 0.0D);
        // The turn is 180 minus the yaw, so a yaw of 90 gives a 90 degree turn.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
        // The two scales combine to -1.15 on X and Y and 1.15 on Z, which flips the model before
        // it is enlarged.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(1.15F, 1.15F, 1.15F);
        // Fade goes in as the alpha, so the plane becomes more transparent as fade drops.
        this.model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(TEXTURE)), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, fade);
        // The stack is restored before the super call so that call does not see the plane's
        // offset, turn or scale.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(AirdropPlaneEntity entity) {
        return TEXTURE;
    }
}
