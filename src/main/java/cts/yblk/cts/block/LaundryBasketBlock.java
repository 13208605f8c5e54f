/*
 * Defines a stash block whose outline is a full-height column inset two pixels on each side while
 * looted, and that column plus two small boxes otherwise, turned to match FACING. Both shape maps
 * are static and built once at class load from the north shape by repeated quarter turns. Its
 * ticker runs only on the server.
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class LaundryBasketBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public LaundryBasketBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The unlooted map includes the two extra boxes. The lookup uses FACING directly, and
        // entries exist for the four horizontal directions.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(state.m_61143_(FACING));
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client. On the server the helper returns one only when the
        // requested type is the laundry basket entity type, and that ticker delegates to the
        // shared stash server tick.
        return level.f_46443_ ? null
            : m_152132_(type, ModBlockEntities.LAUNDRY_BASKET.get(), (l, p, s, be) -> CanStashBlockEntity.serverTick(l, p, s, be));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // Coordinates are in sixteenths of a block.
        VoxelShape basket = Block.m_49796_(2, 0, 2, 14, 16, 14);
        VoxelShape frontBits = Block.m_49796_(2.6D, 0.9D, 7.7D, 8.6D, 2.9D, 13.7D);
        VoxelShape sideBits = Block.m_49796_(7.7D, 3.6D, 2.3D, 13.7D, 5.6D, 8.3D);
        VoxelShape north = empty
            ? basket
            : Shapes.m_83124_(basket, frontBits, sideBits);
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        map.put(Direction.NORTH, north);
        map.put(Direction.EAST, rotateClockwise(north));
        map.put(Direction.SOUTH, rotateClockwise(map.get(Direction.EAST)));
        map.put(Direction.WEST, rotateClockwise(map.get(Direction.SOUTH)));
        return map;
    }

    /**
     * Maps each box's (x, z) to (1 - z, x) in block units, which turns the shape a quarter
     * clockwise seen from above, and unions the results box by box.
     */
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = {Shapes.m_83040_()};
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
            rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
