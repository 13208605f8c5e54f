/*
 * Master block of a three-wide, two-tall shelving prop: placement is refused unless every part
 * cell passes ShelvingStructure.canPlace, and a random variant 1 to 3 is picked. Once placed, on
 * the server it fills the five part cells with invisible ShelvingPartBlocks, each recording the
 * facing and its local offset. Removing the master clears those parts, and the static breaking
 * flag stops each part's own removal from breaking the master again. Its shape is the cell (0, 0)
 * slice of ShelvingShapes, and inventoryPos maps part positions of several props back to the block
 * holding the inventory.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ShelvingBlock extends CanStashBlock {
    /**
     * Variant 1 to 3 selects the contents row ShelvingShapes uses when the shelf is not looted
     * (row variant - 1).
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 1, 3);
    // True while the master block is removing its own parts, so the parts don't break the master again
    private static boolean breaking;

    /**
     * Read by ShelvingPartBlock during its removal to tell a part cleared by the master from one
     * broken directly.
     */
    public static boolean isBreaking() {
        return breaking;
    }

    public ShelvingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LOOTED, false)
                .m_61124_(VARIANT, 1));
    }

    @Override
    public boolean usesPlayerFacing() { return true; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LOOTED, VARIANT);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        BlockPos pos = context.m_8083_();
        // Returning null here refuses the placement, so the master is only placed when all five
        // part cells pass the check.
        if (!ShelvingStructure.canPlace(context.m_43725_(), pos, facing, pos)) return null;
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(VARIANT, randomVariant(context.m_43725_().m_213780_()));
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.f_46443_) return;
        Direction facing = state.m_61143_(FACING);
        // If the state lacks VARIANT, a fresh random variant is drawn instead of reading the
        // property.
        int variant = state.m_61138_(VARIANT) ? state.m_61143_(VARIANT) : randomVariant(level.m_213780_());
        // Rewrites the master with LOOTED forced to false, so a newly placed shelf always starts
        // with its contents shown.
        level.m_7731_(pos, state.m_61124_(FACING, facing).m_61124_(LOOTED, false).m_61124_(VARIANT, variant), 18);
        for (int[] part : ShelvingStructure.parts()) {
            // Example: facing EAST and part {-1, 1} give offset (0, 1, -1), so the part goes one
            // block up and one block toward negative z, with OFFSET_X 0 and OFFSET_Y 1.
            BlockPos at = pos.m_121955_(ShelvingStructure.offset(facing, part[0], part[1]));
            level.m_7731_(at, ModBlocks.SHELVING_PART.get().m_49966_()
                    .m_61124_(ShelvingPartBlock.FACING, facing)
                    .m_61124_(ShelvingPartBlock.OFFSET_X, ShelvingPartBlock.encodeOffsetX(part[0]))
                    .m_61124_(ShelvingPartBlock.OFFSET_Y, part[1]), 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Acts only when the block becomes a different block, on the server, and not while another
        // master's cleanup is already running.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !breaking) {
            // The flag is static, so while it is set, every part removal in the process skips
            // breaking its master.
            breaking = true;
            try {
                Direction facing = state.m_61143_(FACING);
                for (BlockPos part : ShelvingStructure.partPositions(pos, facing)) {
                    // Only cells still holding a part block are set to air, so anything else that
                    // now sits in a part cell is left alone.
                    if (level.m_8055_(part).m_60713_(ModBlocks.SHELVING_PART.get())) level.m_7731_(part, Blocks.f_50016_.m_49966_(), 3);
                }
            } finally {
                breaking = false;
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The master always occupies local cell (0, 0), and LOOTED is passed as the empty flag,
        // which drops the contents boxes.
        return ShelvingShapes.shape(state.m_61143_(FACING), 0, 0, state.m_61143_(LOOTED), state.m_61143_(VARIANT));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }

    @Override
    public boolean m_7923_(BlockState state) { return false; }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return 0; }

    // Only creative players can break it
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return player.m_150110_().f_35937_ ? 1.0f : 0.0f;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, and on the server the ticker is only returned when the given
        // type matches the shelving block entity type.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.SHELVING.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    /**
     * Adding 1 to the random draw makes the result start at 1, the lowest VARIANT value.
     */
    public static int randomVariant(RandomSource random) { return 1 + random.m_188503_(3); }

    // Resolves a part of a multi-block prop to the position holding its inventory
    public static BlockPos inventoryPos(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Each prop type resolves its master differently: shelving parts decode their own state,
        // fridge parts need only the position, and airdrop blocks and parts read the level.
        if (state.m_60734_() instanceof ShelvingPartBlock) return ShelvingPartBlock.master(pos, state);
        if (state.m_60734_() instanceof FridgePartBlock) return FridgePartBlock.master(pos);
        if (state.m_60734_() instanceof AirdropPartBlock || state.m_60734_() instanceof AirdropBlock)
            return AirdropStructure.masterFromPart(level, pos);
        // Any other block is treated as holding its own inventory.
        return pos;
    }
}
