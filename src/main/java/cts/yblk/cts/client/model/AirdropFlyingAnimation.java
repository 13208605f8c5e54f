/*
 * Defines one shared animation for the part named "bone", built once when the class loads and then
 * used by every AirdropFlyingModel through a static constant.
 */
package cts.yblk.cts.client.model;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Looping sway animation played on the airdrop's bone while it is flying.
 */
@OnlyIn(Dist.CLIENT)
public final class AirdropFlyingAnimation {

    /**
     * The channel starts and ends at (0, 0, 0) at times 0 and 4.0, the same 4.0 length given to
     * the builder, so a restart joins smoothly; between them the first component goes to -3.7179,
     * -7.5, -0.9281 and 5.0. The name "bone" must match the child created in AirdropFlyingModel or
     * nothing moves.
     */
    public static final AnimationDefinition FLY = AnimationDefinition.Builder.m_232275_(4.0F).m_232274_()
            .m_232279_("bone", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-3.7179F, -0.3251F, -4.9894F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.9281F, 0.1632F, 8.1227F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)))
            .m_232282_();

    /**
     * Private so the class only serves as a holder for FLY.
     */
    private AirdropFlyingAnimation() {}
}
