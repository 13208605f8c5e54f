/*
 * Supplies a client block extension that replaces the default break particles with a grid of
 * terrain particles spread over the block's shape bounds. Each axis gets between 2 and 4
 * particles, placed at cell centres and pushed outward from the box's middle. Returning true tells
 * Forge the effect is handled, so the default particles are not added.
 */
package cts.yblk.cts.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;

public final class PropBreakParticles {
    public static final IClientBlockExtensions EXTENSION = new IClientBlockExtensions() {
        @Override
        public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) {
            // On a non-client level it spawns nothing but still returns true, so no default
            // particles appear either.
            if (!(level instanceof ClientLevel client)) return true;
            // The bounds are block-local, which is why pos is added to every coordinate below.
            AABB bounds = state.m_60808_(level, pos).m_83215_();
            // Each extent is floored at 0.25, so a very thin or zero-size shape still spreads its
            // particles over a quarter block.
            double sizeX = Math.max(bounds.f_82291_ - bounds.f_82288_, 0.25D);
            double sizeY = Math.max(bounds.f_82292_ - bounds.f_82289_, 0.25D);
            double sizeZ = Math.max(bounds.f_82293_ - bounds.f_82290_, 0.25D);
            // The count is the extent divided by 0.25, rounded with Mth.m_14165_ and clamped to
            // 2..4. A full 1.0 extent gives 4; a 0.25 extent gives 1, which is raised to 2.
            int countX = Math.min(4, Math.max(2, Mth.m_14165_(sizeX / 0.25D)));
            int countY = Math.min(4, Math.max(2, Mth.m_14165_(sizeY / 0.25D)));
            int countZ = Math.min(4, Math.max(2, Mth.m_14165_(sizeZ / 0.25D)));
            for (int x = 0; x < countX; x++) {
                for (int y = 0; y < countY; y++) {
                    for (int z = 0; z < countZ; z++) {
                        // Cell centres: with a count of 4 these are 0.125, 0.375, 0.625 and 0.875.
                        // Subtracting 0.5 gives velocities from -0.375 to 0.375, pointing away
                        // from the box centre.
                        double fractionX = (x + 0.5D) / countX;
                        double fractionY = (y + 0.5D) / countY;
                        double fractionZ = (z + 0.5D) / countZ;
                        engine.m_107344_(new TerrainParticle(client,
                                pos.m_123341_() + fractionX * sizeX + bounds.f_82288_,
                                pos.m_123342_() + fractionY * sizeY + bounds.f_82289_,
                                pos.m_123343_() + fractionZ * sizeZ + bounds.f_82290_,
                                fractionX - 0.5D, fractionY - 0.5D, fractionZ - 0.5D, state, pos).updateSprite(state, pos));
                    }
                }
            }
            return true;
        }
    };

    private PropBreakParticles() {
    }
}
