// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One 16x16 column of a level: the block states set in it (the rest is the flat world: stone up to y=63, air
 * above), its block entities and their tickers.
 */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** The flat world's block at a height. */
    public static BlockState flatState(int y) {
        return y <= 63 ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : flatState(pos.m_123342_());
    }

    /** getBlockEntities: position -> block entity, live view. */
    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * setBlockState: stores the state, runs the old block's onRemove and the new one's onPlace (server side),
     * creates or updates the block entity. Returns the old state, or null when nothing changed.
     */
    @Nullable
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        if (state == flatState(pos.m_123342_())) states.remove(pos); else states.put(pos, state);
        boolean oldHadEntity = old.m_155947_();
        if (!level.f_46443_) {
            old.m_60753_(level, pos, state, isMoving);
        } else if ((!old.m_60713_(state.m_60734_()) || !state.m_155947_()) && oldHadEntity) {
            m_8114_(pos);
        }
        // A different block never keeps the old block's entity.
        if (oldHadEntity && !old.m_60713_(state.m_60734_())) m_8114_(pos);
        if (!m_8055_(pos).m_60713_(state.m_60734_())) return null;
        if (!level.f_46443_) state.m_60696_(level, pos, old, isMoving);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) m_142169_(be);
            } else {
                be.m_155250_(state);
                updateTicker(be);
            }
        }
        return old;
    }

    /** setBlockEntity: puts the block entity in (replacing any there), in this level, and ticks it. */
    public void m_142169_(BlockEntity be) {
        BlockPos at = be.m_58899_();
        if (!m_8055_(at).m_155947_()) return;
        be.m_142339_(level);
        be.m_6339_();
        BlockEntity old = blockEntities.put(at, be);
        if (old != null && old != be) old.m_7651_();
        updateTicker(be);
        be.onLoad();
    }

    /** removeBlockEntity */
    public void m_8114_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.m_7651_();
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker<BlockEntity> ticker = state.m_60734_() instanceof EntityBlock eb
                ? (BlockEntityTicker<BlockEntity>) eb.m_142354_(level, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_())
                : null;
        if (ticker == null) tickers.remove(be.m_58899_()); else tickers.put(be.m_58899_(), ticker);
    }

    /** Host: runs this chunk's block-entity tickers once. */
    public void tickBlockEntities() {
        List<Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>>> now = new ArrayList<>(tickers.entrySet());
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : now) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be == null || be.m_58901_() || tickers.get(e.getKey()) != e.getValue()) continue;
            BlockState state = m_8055_(e.getKey());
            if (!be.m_58903_().m_155262_(state)) continue;
            e.getValue().m_155252_(level, e.getKey(), state, be);
        }
    }

    /** Host: every explicitly set state of this chunk (for saving or inspection). */
    public Map<BlockPos, BlockState> setStates() {
        return states;
    }
}
