/*
 * Defines a stash block whose outline depends on its FACING and on the LOOTED flag, and which
 * ticks through CanStashBlockEntity. Two shape tables are built once when the class loads, one for
 * each LOOTED value. Each table holds a north shape plus three copies made by successive quarter
 * turns, and the shape lookup indexes it with ShapeFacing.of(FACING).
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class DresserBlock extends CanStashBlock {
    /**
     * Used while LOOTED is false; it holds the shape from buildShapes(false) and its rotations.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    /**
     * Used while LOOTED is true; it is built from the three-box shape, whose boxes reach z 21.2
     * and 17.4, past the 16 that the first box spans.
     */
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public DresserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // LOOTED picks the table and FACING picks the entry; for example, a looted dresser facing
        // east gets the three-box north shape turned once.
        Map<Direction, VoxelShape> shapes = state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        return shapes.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both branches pass type and ModBlockEntities.DRESSER.get() to m_152132_ and differ only
        // in the wrapped routine: clientTick when level.f_46443_ is true, serverTick otherwise.
        return level.f_46443_
                ? m_152132_(type, ModBlockEntities.DRESSER.get(), (lvl, blockPos, blockState, entity) -> CanStashBlockEntity.clientTick(lvl, blockPos, blockState, entity))
                : m_152132_(type, ModBlockEntities.DRESSER.get(), (lvl, blockPos, blockState, entity) -> CanStashBlockEntity.serverTick(lvl, blockPos, blockState, entity));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // With empty false the north shape is Shapes.m_83144_() alone; with empty true it is three
        // boxes joined by Shapes.m_83124_.
        VoxelShape north = empty
                ? Shapes.m_83124_(
                        Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 15.0),
                        Block.m_49796_(0.0, 0.0, 14.2, 16.0, 8.0, 21.2),
                        Block.m_49796_(0.0, 8.0, 10.4, 16.0, 16.0, 17.4))
                : Shapes.m_83144_();
        // Only NORTH, EAST, SOUTH and WEST are filled, so EnumMap.get returns null for UP or DOWN.
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        // Each entry turns the one before it, so SOUTH is north turned twice and WEST three times;
        // these puts must stay in this order.
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Rotates the shape a quarter turn clockwise around the vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // The single-element array holds the running result because the lambda below can only
        // capture effectively final locals; it starts from Shapes.m_83040_() and gains one box per
        // box of the input.
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // The callback maps each box's (x, z) bounds to (1 - z, x) and keeps y: a north-edge box
        // spanning x 0 to 1 and z 0 to 0.25 becomes x 0.75 to 1 and z 0 to 1, along the east edge.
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
