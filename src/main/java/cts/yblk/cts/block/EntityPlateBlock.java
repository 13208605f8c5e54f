/*
 * Defines a thin plate that sits on the floor or hangs on one of four walls and carries an
 * EntityPlateBlockEntity. Placement takes FACING from the clicked face, refuses DOWN, and also
 * refuses a spot with no support. The support rule in m_7898_ is reused by m_7417_, which replaces
 * the plate when the block it hangs on changes. A sneaking player who passes
 * EntityPlateBlockEntity.canConfigure opens its screen from the server, and only the server gets a
 * ticker. Once CONFIGURED is true the plate draws no model.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.EntityPlateBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class EntityPlateBlock extends BaseEntityBlock {
    /**
     * It starts false in both the default state and the placed state; when it is true, m_7514_
     * returns INVISIBLE.
     */
    public static final BooleanProperty CONFIGURED = BooleanProperty.m_61465_("configured");
    /**
     * Every direction except DOWN is allowed. UP means the plate lies on the floor, and a
     * horizontal value is the direction the plate faces out from the wall behind it.
     */
    public static final DirectionProperty FACING = DirectionProperty.m_61546_("facing", direction -> direction != Direction.DOWN);

    /**
     * FLOOR is a one-unit-thick square on the bottom; each wall box is one unit thick against the
     * side it is named after, for example NORTH spans z 0 to 1.
     */
    private static final VoxelShape FLOOR = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 1.0, 15.0);
    private static final VoxelShape NORTH = Block.m_49796_(1.0, 1.0, 0.0, 15.0, 15.0, 1.0);
    private static final VoxelShape SOUTH = Block.m_49796_(1.0, 1.0, 15.0, 15.0, 15.0, 16.0);
    private static final VoxelShape WEST = Block.m_49796_(0.0, 1.0, 1.0, 1.0, 15.0, 15.0);
    private static final VoxelShape EAST = Block.m_49796_(15.0, 1.0, 1.0, 16.0, 15.0, 15.0);

    public EntityPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(CONFIGURED, false)
                .m_61124_(FACING, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CONFIGURED, FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each horizontal facing picks the box on the opposite side, which is the wall the plate
        // hangs on: a plate facing NORTH is supported from the south and gets SOUTH at z 15 to 16.
        // UP reaches the default branch and gets FLOOR.
        return switch (state.m_61143_(FACING)) {
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
            default -> FLOOR;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return state.m_61143_(CONFIGURED) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return CopiedBlock.item(this, state, level, pos);
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Breaking progress is 1 when player.m_150110_().f_35937_ is true and 0 otherwise; at 0 no
        // player without that flag can mine the plate.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // It checks the neighbour on the support side, using m_60783_ against the reverse of
        // support. For a floor plate that is the block below, checked on its UP face.
        Direction support = supportDirection(state);
        BlockPos supportPos = pos.m_121945_(support);
        return level.m_8055_(supportPos).m_60783_(level, supportPos, support.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only an update coming from the support side is checked again. If the support is gone,
        // the plate becomes the default state of Blocks.f_50016_; every other update goes to the
        // superclass.
        return direction == supportDirection(state) && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // FACING cannot hold DOWN, so a clicked face of DOWN cancels placement.
        if (face == Direction.DOWN) {
            return null;
        }

        BlockState state = m_49966_()
                .m_61124_(CONFIGURED, false)
                .m_61124_(FACING, face);
        // The candidate state is checked with the same support rule as m_7898_, and a null return
        // cancels the placement.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    // The side of the block the plate is attached to.
    private static Direction supportDirection(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        return facing == Direction.UP ? Direction.DOWN : facing.m_122424_();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The method returns PASS when there is no EntityPlateBlockEntity at pos, when the player
        // fails canConfigure, or when the player is not sneaking, so the click falls through.
        if (!(level.m_7702_(pos) instanceof EntityPlateBlockEntity plate)) {
            return InteractionResult.PASS;
        }
        if (!EntityPlateBlockEntity.canConfigure(player)) {
            return InteractionResult.PASS;
        }
        // The screen opens only while sneaking; both sides check it, so they agree.
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }
        // The client returns SUCCESS without opening anything. The server casts to ServerPlayer
        // and opens the screen with pos passed to NetworkHooks.openScreen.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        NetworkHooks.openScreen((ServerPlayer) player, plate, pos);
        return InteractionResult.CONSUME;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EntityPlateBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker; the server ticker wraps EntityPlateBlockEntity.serverTick and
        // is matched against ModBlockEntities.ENTITY_PLATE.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.ENTITY_PLATE.get(), (lvl, blockPos, blockState, entity) -> EntityPlateBlockEntity.serverTick(lvl, blockPos, blockState, entity));
    }
}
