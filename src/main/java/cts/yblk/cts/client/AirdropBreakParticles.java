/*
 * Replaces the break particles of the block it is registered on with a small 3D grid of terrain
 * particles. The block's outline bounds set the grid size on each axis. Each grid cell gets one
 * particle at its centre, moving away from the outline's middle. Every particle uses the airdrop
 * block's default state for its texture, whatever block was broken.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.registry.ModBlocks;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;

/**
 * Custom break particles for the supply crate: a grid of two to four terrain particles per axis,
 * spread over the block's outline and each moving outward from the outline's centre, all using the
 * airdrop block's texture.
 */
public final class AirdropBreakParticles {
    /** Grid spacing along every axis. */
    private static final double SPACING = 0.25;

    /**
     * Both branches return true, which tells Forge the effect was handled, so vanilla break
     * particles do not spawn; on a non-client level nothing spawns at all.
     */
    public static final IClientBlockExtensions EXTENSION = new IClientBlockExtensions() {
        @Override
        public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) {
            if (level instanceof ClientLevel clientLevel) {
                BlockState particleState = ModBlocks.AIRDROP.get().m_49966_();
                AABB box = state.m_60808_(level, pos).m_83215_();
                // Each extent is floored at 0.25 so very thin shapes still get a usable grid.
                double sizeX = Math.max(box.f_82291_ - box.f_82288_, 0.25);
                double sizeY = Math.max(box.f_82292_ - box.f_82289_, 0.25);
                double sizeZ = Math.max(box.f_82293_ - box.f_82290_, 0.25);
                // Particles per axis is ceil(size / 0.25) clamped to 2..4: a full block (size 1)
                // gives 4, so 4×4×4 = 64 particles, and a height of 0.5 gives 2.
                int countX = Math.min(4, Math.max(2, Mth.m_14165_(sizeX / SPACING)));
                int countY = Math.min(4, Math.max(2, Mth.m_14165_(sizeY / SPACING)));
                int countZ = Math.min(4, Math.max(2, Mth.m_14165_(sizeZ / SPACING)));
                for (int ix = 0; ix < countX; ix++) {
                    for (int iy = 0; iy < countY; iy++) {
                        for (int iz = 0; iz < countZ; iz++) {
                            // Fractions sit at cell centres, e.g. 0.125, 0.375, 0.625 and 0.875
                            // for a count of 4. The velocity fx - 0.5 then runs from -0.375 to
                            // 0.375, pointing outward from the middle.
                            double fx = (ix + 0.5) / countX;
                            double fy = (iy + 0.5) / countY;
                            double fz = (iz + 0.5) / countZ;
                            TerrainParticle particle = new TerrainParticle(clientLevel,
                                    pos.m_123341_() + fx * sizeX + box.f_82288_,
                                    pos.m_123342_() + fy * sizeY + box.f_82289_,
                                    pos.m_123343_() + fz * sizeZ + box.f_82290_,
                                    fx - 0.5, fy - 0.5, fz - 0.5,
                                    particleState, pos);
                            // The sprite is set again from the airdrop state and position before
                            // the particle is handed to the engine.
                            engine.m_107344_(particle.updateSprite(particleState, pos));
                        }
                    }
                }
                return true;
            }
            return true;
        }
    };

    private AirdropBreakParticles() {
    }
}
