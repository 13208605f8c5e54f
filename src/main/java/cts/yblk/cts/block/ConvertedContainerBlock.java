/*
 * Makes a stash block stand in for another block state. Outline, collision, sound and light are
 * read from the mimic held by the ConvertedContainerBlockEntity at the same position, while the
 * block itself renders as INVISIBLE. When no such entity is found, each lookup falls back to a
 * fixed shape or to the block's own value. facingFrom picks a facing from the state being
 * replaced, and both client and server tick the entity.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ConvertedContainerBlock extends CanStashBlock {
    public ConvertedContainerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Sets FACING from the context direction passed through m_122424_ and starts unlooted.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(LOOTED, false);
    }

    // Intentionally does nothing when placed.
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The pattern match rejects null, so a missing or different entity falls back to
        // Shapes.m_83144_().
        return level.m_7702_(pos) instanceof ConvertedContainerBlockEntity converted
                ? converted.getMimic().m_60651_(level, pos, context)
                : Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision follows the mimic separately from the outline above, with the same fallback.
        return level.m_7702_(pos) instanceof ConvertedContainerBlockEntity converted
                ? converted.getMimic().m_60742_(level, pos, context)
                : Shapes.m_83144_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        // Without a converted entity, the sound comes from the block's own m_49962_ value.
        return level.m_7702_(pos) instanceof ConvertedContainerBlockEntity converted
                ? converted.getMimic().m_60827_()
                : super.m_49962_(state);
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return level.m_7702_(pos) instanceof ConvertedContainerBlockEntity converted
                ? converted.getMimic().m_60791_()
                : super.getLightEmission(state, level, pos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets a new ConvertedContainerBlockEntity, which the mimic lookups
        // above depend on.
        return new ConvertedContainerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides get a ticker for CONVERTED_CONTAINER: clientTick on one branch and serverTick
        // on the other.
        return level.f_46443_
                ? m_152132_(type, ModBlockEntities.CONVERTED_CONTAINER.get(), (blockLevel, blockPos, blockState, entity) ->
                        CanStashBlockEntity.clientTick(blockLevel, blockPos, blockState, entity))
                : m_152132_(type, ModBlockEntities.CONVERTED_CONTAINER.get(), (blockLevel, blockPos, blockState, entity) ->
                        CanStashBlockEntity.serverTick(blockLevel, blockPos, blockState, entity));
    }

    /**
     * Prefers the f_61374_ value. Otherwise it uses f_61372_, but only if its axis passes
     * m_122479_. Any other state, such as one with neither property, yields NORTH.
     */
    public static Direction facingFrom(BlockState original) {
        if (original.m_61138_(BlockStateProperties.f_61374_)) {
            return original.m_61143_(BlockStateProperties.f_61374_);
        }
        if (original.m_61138_(BlockStateProperties.f_61372_)) {
            Direction facing = original.m_61143_(BlockStateProperties.f_61372_);
            if (facing.m_122434_().m_122479_()) {
                return facing;
            }
        }
        return Direction.NORTH;
    }
}
