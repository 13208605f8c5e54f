/*
 * Gives MicrowaveBlock a fixed body plus a door box that changes when LOOTED is true. Each layout
 * is prebuilt for the four horizontal directions by quarter-turning the north shape. Lookups pass
 * FACING through ShapeFacing.of, and ticking goes to createLidStashTicker with the MICROWAVE type.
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

public class MicrowaveBlock extends CanStashBlock {

    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public MicrowaveBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // ShapeFacing.of swaps EAST and WEST and leaves NORTH and SOUTH alone, so an east-facing
        // state reads the entry built as WEST.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.MICROWAVE.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean emptyDoor) {
        // Five boxes: a block at the low-X side and four thin walls around the space from x 5 to
        // 15.
        VoxelShape body = Shapes.m_83124_(
                Block.m_49796_(1, 0, 3, 5, 7, 12),
                Block.m_49796_(5, 0, 3, 15, 1, 11),
                Block.m_49796_(5, 6, 3, 15, 7, 11),
                Block.m_49796_(14, 0, 3, 15, 7, 11),
                Block.m_49796_(5, 1, 3, 14, 6, 4)
        );
        // With emptyDoor, the door box reaches back from z 12 to z 7.1 and spans x 5.3..15.1.
        // Otherwise it is the slab at z 11..12 across x 5..15.
        VoxelShape door = emptyDoor ? Block.m_49796_(5.3D, 0, 7.1D, 15.1D, 7, 12) : Block.m_49796_(5, 0, 11, 15, 7, 12);
        VoxelShape north = Shapes.m_83110_(body, door);

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each put after NORTH rotates the entry stored just before it, so the order matters.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // A one-element array holds the result because the lambda cannot assign a captured local
        // variable.
        VoxelShape[] rotated = { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
