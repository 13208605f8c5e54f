// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    /** A provider made from the sprite set loaded for the type (the stand-in's sets are empty). */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleEngine.SpriteParticleRegistration<T> registration) {
        ForgeHooksClient.PARTICLE_PROVIDERS.put(type, sprites -> registration.m_107419_(sprites));
    }
}
