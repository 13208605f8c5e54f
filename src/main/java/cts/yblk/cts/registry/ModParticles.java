/*
 * Registers the single airdrop smoke particle type in the "cts" namespace, through a deferred
 * register that has to be attached to an event bus.
 */
package cts.yblk.cts.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "cts");

    /**
     * The true argument sets the type's override-limiter flag, and a simple type carries no
     * options.
     */
    public static final RegistryObject<SimpleParticleType> AIRDROP_SMOKE =
            PARTICLES.register("airdrop_smoke", () -> new SimpleParticleType(true));

    private ModParticles() {}
}
