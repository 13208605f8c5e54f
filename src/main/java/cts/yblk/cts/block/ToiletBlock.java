/*
 * Gives a stash block its outline: a bowl unioned with a lid that lies flat, or stands upright
 * once the state's LOOTED value is true. Both outline sets are built once, when the class loads,
 * by turning the north layout clockwise into four horizontal facings. The shape method then only
 * picks a map by LOOTED and a key through ShapeFacing.of. Lid animation and the ticker come from
 * the CanStashBlock base.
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

public class ToiletBlock extends CanStashBlock {

    /**
     * Built eagerly so shape queries do no geometry work: SHAPES holds the flat-lid layout and
     * EMPTY_SHAPES the upright one.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public ToiletBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Map<Direction, VoxelShape> shapes = state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        return shapes.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.TOILET.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        VoxelShape bowl = Shapes.m_83124_(
                Block.m_49796_(3, 3, 0, 13, 15, 4),
                Block.m_49796_(5, 0, 4, 11, 3, 12),
                Block.m_49796_(3, 3, 4, 13, 5, 13),
                Block.m_49796_(3, 5, 4, 5, 8, 13),
                Block.m_49796_(11, 5, 4, 13, 8, 13),
                Block.m_49796_(5, 5, 4, 11, 8, 6),
                Block.m_49796_(5, 5, 10, 11, 8, 13));
        // The upright lid is one pixel thick (z 4 to 5) and rises from y 8 to 17, one pixel above
        // the block top. The flat lid covers the bowl from z 4 to 13 at y 8 to 9.
        VoxelShape lid = empty
                ? Block.m_49796_(3, 8, 4, 13, 17, 5)
                : Block.m_49796_(3, 8, 4, 13, 9, 13);
        VoxelShape north = Shapes.m_83110_(bowl, lid);

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each entry turns the previous one a further quarter turn, so SOUTH is two turns from
        // NORTH and WEST is three.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // A one-slot array because the lambda cannot reassign a local. Each input box maps (x, z)
        // to (1 - z, x) in unit coordinates and is unioned in. Example: the back box at x 3..13, z
        // 0..4 pixels becomes x 12..16, z 3..13, moving it to the east edge.
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0],
                        Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
