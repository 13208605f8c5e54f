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
 * A nest to search.
 */
public class NestBlock extends CanStashBlock {
    public NestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Nothing is animated, so only the server ticks it, with its own entity type.
        return createLidStashTicker(level, type, ModBlockEntities.NEST.get());
    }
}
