// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

/** Client-side hooks a block hands over through Block.initializeClient. */
public interface IClientBlockExtensions {
    IClientBlockExtensions DEFAULT = new IClientBlockExtensions() {
    };

    /** The block's extensions (asked once per block through initializeClient), or DEFAULT. */
    static IClientBlockExtensions of(Block block) {
        return Cache.get(block);
    }

    static IClientBlockExtensions of(BlockState state) {
        return of(state.m_60734_());
    }

    /** Return true to replace the break particles (the default ones are then not made). */
    default boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine manager) {
        return false;
    }

    final class Cache {
        private static final Map<Block, IClientBlockExtensions> CACHE = new WeakHashMap<>();

        private Cache() {
        }

        static synchronized IClientBlockExtensions get(Block block) {
            IClientBlockExtensions found = CACHE.get(block);
            if (found == null) {
                IClientBlockExtensions[] holder = {DEFAULT};
                block.initializeClient(ext -> holder[0] = ext);
                found = holder[0];
                CACHE.put(block, found);
            }
            return found;
        }
    }
}
