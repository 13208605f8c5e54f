/*
 * Defines a client-only smoke particle and the provider that builds it with a random sprite from
 * its sprite set. The constructor fixes the look and lifetime once. Each tick saves the previous
 * position, nudges the horizontal velocity by a small random amount and pulls the vertical
 * velocity down by the tiny gravity value. It then moves the particle and, near the end of its
 * life, lowers its alpha until it is removed.
 */
package cts.yblk.cts.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A large, slow, sun-yellow smoke puff. It lives 280 to 329 ticks, wanders sideways a little each tick,
 * sinks very slowly, and fades out over its last 60 ticks.
 */
@OnlyIn(Dist.CLIENT)
public class AirdropSmokeParticle extends TextureSheetParticle {
    private AirdropSmokeParticle(ClientLevel level, double x, double y, double z,
            double dx, double dy, double dz) {
        super(level, x, y, z);
        this.m_6569_(3.0F);
        this.m_107250_(0.25F, 0.25F);
        // Lifetime is 280 plus a random 0..49 ticks.
        this.f_107225_ = this.f_107223_.m_188503_(50) + 280;
        this.f_107226_ = 3.0E-6F; // gravity scaled down so the puff sinks very slowly
        this.f_107215_ = dx;
        // A random lift of up to 1/500 block per tick is added on top of the spawn velocity.
        this.f_107216_ = dy + this.f_107223_.m_188501_() / 500.0F;
        this.f_107217_ = dz;
        // Starts at 0.92 alpha; the 60 fade ticks each subtract 0.015, 0.9 in all, leaving about
        // 0.02 when the lifetime runs out.
        this.m_107271_(0.92F);
        // Sun-yellow: R + G high, B low.
        this.m_107253_(0.95F, 0.78F, 0.32F);
    }

    @Override
    public void m_5989_() {
        // The previous position is copied first so rendering can interpolate between the old and
        // new positions.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // Age is compared before it increments; an alpha at or below zero also ends the particle
        // early.
        if (this.f_107224_++ < this.f_107225_ && !(this.f_107230_ <= 0.0F)) {
            // Velocity is never damped here, so these random kicks of under 1/5000 each add up
            // into a slow sideways wander.
            this.f_107215_ += this.f_107223_.m_188501_() / 5000.0F * (this.f_107223_.m_188499_() ? 1 : -1);
            this.f_107217_ += this.f_107223_.m_188501_() / 5000.0F * (this.f_107223_.m_188499_() ? 1 : -1);
            this.f_107216_ -= this.f_107226_;
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
            // Fading starts once age reaches lifetime minus 60 and stops once alpha is 0.01 or
            // less.
            if (this.f_107224_ >= this.f_107225_ - 60 && this.f_107230_ > 0.01F) {
                this.f_107230_ -= 0.015F;
            }
        } else {
            this.m_107274_();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        // Translucent sheet so the alpha fade shows.
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double dx, double dy, double dz) {
            AirdropSmokeParticle particle = new AirdropSmokeParticle(level, x, y, z, dx, dy, dz);
            // Picks one sprite at random from the set for this particle.
            particle.m_108335_(sprites);
            return particle;
        }
    }
}
