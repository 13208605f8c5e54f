/*
 * Spawns airdrop smoke particles: two methods jitter a point by less than a third of a block on
 * each horizontal axis, one spawning the particle locally on the client and the other sending it
 * to every player in a server level; serverColumnAtCrate averages the crate footprint's block
 * centres and passes that point to the server method.
 */
package cts.yblk.cts.util;

import cts.yblk.cts.block.AirdropBlock;
import cts.yblk.cts.block.AirdropStructure;
import cts.yblk.cts.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spawns the airdrop's rising smoke column using {@link ModParticles#AIRDROP_SMOKE}.
 */
public final class AirdropSmoke {

    private AirdropSmoke() {}

    /** Client-only: a smoke particle jittered near the drop position. */
    public static void clientColumn(Level level, double x, double y, double z, RandomSource rand) {
        // Returns on the server, so only a client level spawns this particle.
        if (!level.f_46443_) return;
        // The magnitude is in [0, 1/3) with a random sign, keeping the particle within a third of
        // a block of x.
        double ox = x + (rand.m_188500_() / 3.0) * (rand.m_188499_() ? 1 : -1);
        double oz = z + (rand.m_188500_() / 3.0) * (rand.m_188499_() ? 1 : -1);
        level.m_6485_(ModParticles.AIRDROP_SMOKE.get(), true, ox, y, oz, 0.0, 0.07, 0.0);
    }

    /** Server-side broadcast to all players. */
    public static void serverColumn(ServerLevel level, double x, double y, double z, RandomSource rand) {
        double ox = x + (rand.m_188500_() / 3.0) * (rand.m_188499_() ? 1 : -1);
        double oz = z + (rand.m_188500_() / 3.0) * (rand.m_188499_() ? 1 : -1);
        for (ServerPlayer p : level.m_6907_()) {
            // A count of 0 makes the three values a velocity, so each particle drifts straight up
            // at 0.07.
            level.m_8624_(p, ModParticles.AIRDROP_SMOKE.get(), true,
                    ox, y, oz, 0, 0.0, 0.07, 0.0, 1.0);
        }
    }

    /** Broadcast smoke at the crate footprint centre, offset up from the master block. */
    public static void serverColumnAtCrate(ServerLevel level, BlockPos masterPos, RandomSource rand) {
        BlockState state = level.m_8055_(masterPos);
        double cx = 0;
        double cz = 0;
        // Falls back to NORTH when the block has no FACING property.
        Direction facing = state.m_61138_(AirdropBlock.FACING)
                ? state.m_61143_(AirdropBlock.FACING) : Direction.NORTH;
        int n = 0;
        // Sums each footprint block's centre; dividing by n below yields their mean.
        for (int[] col : AirdropStructure.footprint()) {
            BlockPos p = masterPos.m_121955_(AirdropStructure.offset(facing, col[0], col[1]));
            cx += p.m_123341_() + 0.5;
            cz += p.m_123343_() + 0.5;
            n++;
        }
        // An empty footprint would divide by zero, so the master block's own centre is used
        // instead.
        if (n == 0) {
            serverColumn(level, masterPos.m_123341_() + 0.5, masterPos.m_123342_() + 1.8, masterPos.m_123343_() + 0.5, rand);
            return;
        }
        serverColumn(level, cx / n, masterPos.m_123342_() + 1.85, cz / n, rand);
    }
}
