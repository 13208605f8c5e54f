/*
 * Defines a thin plate block that attaches to the floor or a wall and hands interaction and
 * ticking to LootPlateBlockEntity. FACING records the clicked face at placement, and
 * supportDirection turns it into the side the plate rests on. Survival checks, neighbour updates
 * and the outline all derive from that pair. Sneaking players who pass canConfigure get a
 * configuration screen, and all others go through tryPickup. Once CONFIGURED is set, the block
 * model is no longer rendered.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.LootPlateBlockEntity;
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

public class LootPlateBlock extends BaseEntityBlock {
    public static final BooleanProperty CONFIGURED = BooleanProperty.m_61465_("configured");
    /**
     * DOWN is excluded, so a plate cannot hang from a ceiling; UP means it lies on the floor.
     */
    public static final DirectionProperty FACING = DirectionProperty.m_61546_("facing", direction -> direction != Direction.DOWN);

    /**
     * Each plate is one pixel thick and inset one pixel at its edges, in sixteenths of a block.
     * Each wall plate sits against the side named by its field.
     */
    private static final VoxelShape FLOOR = Block.m_49796_(1, 0, 1, 15, 1, 15);
    private static final VoxelShape NORTH = Block.m_49796_(1, 1, 0, 15, 15, 1);
    private static final VoxelShape SOUTH = Block.m_49796_(1, 1, 15, 15, 15, 16);
    private static final VoxelShape WEST = Block.m_49796_(0, 1, 1, 1, 15, 15);
    private static final VoxelShape EAST = Block.m_49796_(15, 1, 1, 16, 15, 15);

    public LootPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is unconfigured and lying on the floor.
        m_49959_(f_49792_.m_61090_().m_61124_(CONFIGURED, false).m_61124_(FACING, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CONFIGURED, FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            // FACING points away from the support, so a plate facing NORTH lies against the south
            // side of its space, where its support block is.
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
            default -> FLOOR;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The collision shape is empty, so entities pass through the plate.
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Once configured, the model is not drawn; before that, the normal block model renders.
        return state.m_61143_(CONFIGURED) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        // Full shade brightness, together with skylight passing down through the block, keeps the
        // plate from darkening its space.
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return CopiedBlock.item(this, state, level, pos);
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Only players with the instant-build ability can break the plate, and they break it in
        // one tick. For everyone else the progress is 0, so the plate never breaks.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction support = supportDirection(state);
        BlockPos supportPos = pos.m_121945_(support);
        // The block on the support side must present a sturdy face toward the plate. For example,
        // facing EAST puts the support to the west, and its east face is checked.
        return level.m_8055_(supportPos).m_60783_(level, supportPos, support.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Only a change on the support side can remove the plate. If the plate can no longer
        // survive it becomes air; otherwise the normal update applies.
        return direction == supportDirection(state) && !state.m_60710_(level, pos)
            ? Blocks.f_50016_.m_49966_()
            : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Clicking the underside of a block would need a DOWN facing, which FACING does not allow,
        // so placement is refused.
        if (face == Direction.DOWN) return null;
        BlockState state = m_49966_().m_61124_(CONFIGURED, false).m_61124_(FACING, face);
        // Returning null cancels placement when the support face is not sturdy.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    private static Direction supportDirection(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        // UP plates rest on the block below; wall plates rest on the block opposite their facing.
        return facing == Direction.UP ? Direction.DOWN : facing.m_122424_();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // Returning PASS when the entity is missing or of another type lets other handling
        // proceed.
        if (!(blockEntity instanceof LootPlateBlockEntity plate)) return InteractionResult.PASS;
        // The client reports success without acting, and the server does the work.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player.m_6144_() && LootPlateBlockEntity.canConfigure(player)) {
            // The cast relies on this branch running only on the server.
            NetworkHooks.openScreen((ServerPlayer) player, plate, pos);
            return InteractionResult.CONSUME;
        }
        // A failed pickup gives PASS rather than CONSUME.
        return plate.tryPickup(player) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LootPlateBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server only the loot plate entity type gets one, and it
        // calls LootPlateBlockEntity.serverTick.
        return level.f_46443_ ? null
            : m_152132_(type, ModBlockEntities.LOOT_PLATE.get(),
            (tickLevel, pos, tickState, blockEntity) -> LootPlateBlockEntity.serverTick(tickLevel, pos, tickState, blockEntity));
    }
}
