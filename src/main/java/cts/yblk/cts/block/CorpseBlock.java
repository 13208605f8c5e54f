/*
 * Adds a third state property, VARIANT, to the stash block alongside FACING and LOOTED. Placement
 * keeps the parent's random facing and adds a random variant, and ticking uses the shared
 * server-only stash ticker with the corpse entity type.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.registry.ModBlockEntities;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A corpse to search. VARIANT picks one of three looks; it is rolled on placement and again on
 * each refill that brings loot back.
 */
public class CorpseBlock extends CanStashBlock {
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 1, 3);

    public CorpseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Sets the default state again so VARIANT starts at 1; FACING and LOOTED keep the parent's
        // defaults.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LOOTED, false)
                .m_61124_(VARIANT, 1));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // This override replaces the parent's list, so FACING and LOOTED must be named again or
        // they would drop out of the state.
        builder.m_61104_(FACING, LOOTED, VARIANT);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // usesPlayerFacing is false here, so the parent picks a random horizontal facing.
        BlockState state = super.m_5573_(context);
        return state == null ? null : state.m_61124_(VARIANT, randomVariant(context.m_43725_().m_213780_()));
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Nothing is animated, so only the server ticks it, with its own entity type.
        return createLidStashTicker(level, type, ModBlockEntities.CORPSE.get());
    }

    /**
     * The roll gives 0 to 2, so the result is 1 to 3, VARIANT's full range; for example, a roll of
     * 2 gives variant 3.
     */
    public static int randomVariant(RandomSource random) { return 1 + random.m_188503_(3); }
}
