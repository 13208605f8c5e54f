/*
 * The crate keeps the inherited random facing and baked-model rendering, and differs from the
 * plain stash only in its block entity type and a client lid ticker.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.registry.ModBlockEntities;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Wooden crate whose lid is drawn by the hinged-prop renderer and swings open once LOOTED.
 */
public class CrateBlock extends CanStashBlock {
    public CrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returning true makes createLidStashTicker give the client a ticker; without it, clientTick
     * never runs for crates.
     */
    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // m_152132_ yields null unless the entity type is CRATE.
        return createLidStashTicker(level, type, ModBlockEntities.CRATE.get());
    }
}
