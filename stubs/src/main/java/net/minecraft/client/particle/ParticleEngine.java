// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;

/**
 * Keeps the particle providers by type and the live particles; ticks them. Prints one line per particle made
 * ("[particle] type-or-class at x y z (client)", like the level's particle lines).
 */
public class ParticleEngine {
    private static final ResourceLocation PARTICLE_ATLAS = new ResourceLocation("textures/atlas/particles.png");

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    @Nullable
    private ClientLevel level;

    /** setLevel */
    public void m_107342_(@Nullable ClientLevel level) {
        this.level = level;
        this.particles.clear();
    }

    /** The provider registered here, or one made from what RegisterParticleProvidersEvent registered. */
    @Nullable
    private ParticleProvider<?> provider(ParticleType<?> type) {
        ParticleProvider<?> provider = providers.get(type);
        if (provider == null && net.minecraftforge.client.ForgeHooksClient.PARTICLE_PROVIDERS.containsKey(type)) {
            provider = net.minecraftforge.client.ForgeHooksClient.PARTICLE_PROVIDERS.get(type).apply(new MissingSpriteSet());
            providers.put(type, provider);
        }
        return provider;
    }

    /** createParticle: made by the type's provider and added (a type without a provider is only printed). */
    @Nullable
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        print(options.m_5942_(), x, y, z);
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) provider(options.m_6012_());
        if (provider == null) {
            return null;
        }
        return provider.m_6966_(options, level, x, y, z, xd, yd, zd);
    }

    /** add */
    public void m_107344_(Particle particle) {
        particles.add(particle);
        print(particle.getClass().getSimpleName(), particle.x(), particle.y(), particle.z());
    }

    /** tick: ticks every live particle and drops the dead. */
    public void m_107388_() {
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle particle = it.next();
            particle.m_5989_();
            if (!particle.m_107276_()) it.remove();
        }
    }

    /** destroy: the block-break effect; the block's client extension may replace it. */
    public void m_107355_(BlockPos pos, BlockState state) {
        if (state.m_60795_() || level == null) return;
        if (IClientBlockExtensions.of(state).addDestroyEffects(state, level, pos, this)) return;
        print("block break " + BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()), pos.m_123341_() + 0.5D,
                pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
    }

    /** Host: the live particles. */
    public List<Particle> particles() {
        return particles;
    }

    private static void print(String what, double x, double y, double z) {
        System.out.println(String.format(Locale.ROOT, "[particle] %s at %.2f %.2f %.2f (client)", what, x, y, z));
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    private static final class MissingSpriteSet implements SpriteSet {
        private final TextureAtlasSprite sprite = new TextureAtlasSprite(PARTICLE_ATLAS, new SpriteContents(TextureAtlasSprite.MISSING));

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprite;
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprite;
        }
    }
}
