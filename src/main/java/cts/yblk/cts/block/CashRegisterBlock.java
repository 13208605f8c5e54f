/*
 * Gives a facing-dependent outline shape that switches to a second set of boxes once the block is
 * LOOTED, and ticks through CanStashBlock's lid-stash helper. Both shape maps are built once when
 * the class loads. A north-facing union of boxes is rotated a quarter turn at a time to fill the
 * other three directions, so each lookup is a plain map read.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class CashRegisterBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public CashRegisterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The facing is passed through ShapeFacing.of before the lookup; the maps hold keys only
        // for NORTH, EAST, SOUTH and WEST.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.CASH_REGISTER.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        VoxelShape body = Shapes.m_83124_(
                Block.m_49796_(3.0, 0.0, 1.2, 15.0, 3.0, 12.2),
                Block.m_49796_(4.0, 3.0, 1.2, 14.0, 10.0, 7.2),
                Block.m_49796_(4.0, 9.0, 0.7, 8.0, 12.0, 1.2),
                Block.m_49796_(9.3, 6.4, 7.2, 13.3, 9.4, 7.7),
                Block.m_49796_(4.0, 1.75, 4.55, 14.0, 4.75, 10.55)
        );
        // When looted, the drawer reaches z 16 and has a thin inner box; intact, it is a single
        // strip from z 12.2 to 13.2.
        VoxelShape drawer = empty
                ? Shapes.m_83110_(Block.m_49796_(3.0, 0.0, 12.2, 15.0, 3.0, 16.0), Block.m_49796_(3.5, 0.0, 12.2, 14.5, 0.5, 15.2))
                : Block.m_49796_(3.0, 0.0, 12.2, 15.0, 3.0, 13.2);
        VoxelShape north = Shapes.m_83110_(body, drawer);
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each put rotates the entry before it, so these lines must keep this order: EAST is one
        // turn from NORTH, WEST three.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        // Each box maps to new minX = 1 minus maxZ and new minZ = old minX, with Y unchanged, and
        // the mapped boxes are unioned. For example, a box spanning x 0 to 0.25 and z 0 to 0.5
        // becomes x 0.5 to 1 and z 0 to 0.25.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(rotated[0],
                Shapes.m_83048_(1.0 - maxZ, minY, minX, 1.0 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
