// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

/** A particle type without parameters: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override public SimpleParticleType m_6012_() { return this; }
    @Override public void m_7711_(FriendlyByteBuf buf) {}

    @Override
    public String m_5942_() {
        return String.valueOf(BuiltInRegistries.f_257034_.m_7981_(this));
    }
}
