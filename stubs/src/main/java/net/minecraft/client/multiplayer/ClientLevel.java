// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.multiplayer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The client's copy of the world (isClientSide). Sounds go to the client's sound manager (a sound a player causes is
 * played here only for the client's own player, as the server sends it to everyone else), particles to its engine.
 */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** playSound(player, x, y, z, ...) */
    @Override
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        if (player == Minecraft.m_91087_().f_91074_) {
            m_7785_(x, y, z, sound, source, volume, pitch, false);
        }
    }

    /** playLocalSound */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        Minecraft.m_91087_().m_91106_().m_120367_(
                new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), x, y, z));
    }

    /** destroyBlockProgress: the crack overlay, which is not drawn. */
    @Override
    public void m_6801_(int breakerId, BlockPos pos, int progress) {}

    /** levelEvent: 2001 (a block destroyed) shows its break effects, as the level renderer does; others draw nothing. */
    @Override
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        if (type == 2001) Minecraft.m_91087_().f_91061_.m_107355_(pos, Block.m_49803_(data));
    }

    /** addParticle */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }
}
