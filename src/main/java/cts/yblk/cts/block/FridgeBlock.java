/*
 * Defines the lower half of a two-block fridge stash. It can only be placed when the spot above
 * passes m_247087_, and once it is placed the server fills that spot with a FRIDGE_PART facing the
 * same way. Removing the fridge clears that part. While it does so the static breaking flag is
 * set, and FridgePartBlock reads it through isBreaking so that its own removal hook does not break
 * the fridge a second time. Shapes come from a per-direction table built once by turning a north
 * shape in quarter turns, and ticking is handed to createLidStashTicker.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModBlocks;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class FridgeBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes();
    // Set while this block removes its upper part, so the part does not break the fridge again.
    private static boolean breaking;

    public static boolean isBreaking() {
        return breaking;
    }

    public FridgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        BlockPos above = pos.m_7494_();
        // Placement is refused when the block above fails m_247087_, so that the part placed in
        // m_6402_ has room.
        if (!context.m_43725_().m_8055_(above).m_247087_()) {
            return null;
        }
        // FACING comes from context.m_8125_(); LOOTED is set explicitly later, in m_6402_.
        return m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The client does nothing here; both writes below happen on the server.
        if (level.f_46443_) {
            return;
        }
        Direction facing = state.m_61143_(FACING);
        // Rewrites this position with FACING unchanged and LOOTED forced to false.
        level.m_7731_(pos, state.m_61124_(FACING, facing).m_61124_(LOOTED, false), 18);
        // The part takes the fridge's facing, so its own shape table turns the same way.
        level.m_7731_(pos.m_7494_(), ModBlocks.FRIDGE_PART.get().m_49966_().m_61124_(FridgePartBlock.FACING, facing), 3);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This acts only when the block itself changes, not just its state, only on the server,
        // and not inside a nested call. The finally block clears breaking even if setting the
        // state above throws.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !breaking) {
            breaking = true;
            try {
                BlockPos above = pos.m_7494_();
                // The block above is cleared only if it is FRIDGE_PART, so an unrelated block
                // above is never removed.
                if (level.m_8055_(above).m_60713_(ModBlocks.FRIDGE_PART.get())) {
                    // While breaking is true, FridgePartBlock's removal hook sees isBreaking() and
                    // leaves the fridge alone.
                    level.m_7731_(above, Blocks.f_50016_.m_49966_(), 3);
                }
            } finally {
                breaking = false;
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This uses the same lookup as the part: the entry for ShapeFacing.of(FACING).
        return SHAPES.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return false;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticker selection is left to createLidStashTicker, with ModBlockEntities.FRIDGE.get() as
        // the expected type.
        return createLidStashTicker(level, type, ModBlockEntities.FRIDGE.get());
    }

    private static Map<Direction, VoxelShape> buildShapes() {
        // Six boxes: a base at y 0 to 2, side walls at x 0 to 1 and x 15 to 16, walls at z 0 to 1
        // and z 15 to 16, and a thin slab at y 10 to 10.5.
        VoxelShape north = Shapes.m_83124_(
                Block.m_49796_(0.0, 0.0, 0.0, 16.0, 2.0, 15.0),
                Block.m_49796_(0.0, 2.0, 0.0, 1.0, 16.0, 15.0),
                Block.m_49796_(15.0, 2.0, 0.0, 16.0, 16.0, 15.0),
                Block.m_49796_(1.0, 2.0, 0.0, 15.0, 16.0, 1.0),
                Block.m_49796_(0.0, 0.0, 15.0, 15.0, 16.0, 16.0),
                Block.m_49796_(1.0, 10.0, 0.0, 15.0, 10.5, 12.0));
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        // SOUTH and WEST are each built from the entry before them, so the order of these puts
        // matters.
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Rotates the shape a quarter turn clockwise around the vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // Example: a west-half box, x 0 to 0.5 and z 0 to 1, maps through (1 - z, x) to x 0 to 1
        // and z 0 to 0.5, the north half; y is unchanged.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(
                1.0 - maxZ,
                minY,
                minX,
                1.0 - minZ,
                maxY,
                maxX)));
        return rotated[0];
    }
}
