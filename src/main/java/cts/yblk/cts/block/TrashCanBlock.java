/*
 * Supplies the outline of an open-topped stash box: a floor and four thin walls, plus four extra
 * pieces inside while LOOTED is false. Two of those pieces are turned -22.5 degrees about the
 * vertical axis. voxelY approximates them by scanning the rotated footprint's bounding rectangle
 * on a half-pixel grid and keeping cells that containsY accepts. Both variants are built once and
 * turned into four facings for lookup by FACING. This block supplies its own ticker, which calls
 * CanStashBlockEntity.serverTick.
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
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class TrashCanBlock extends CanStashBlock {

    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public TrashCanBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Map<Direction, VoxelShape> shapes = state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        return shapes.get(state.m_61143_(FACING));
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker when f_46443_ is set. Otherwise m_152132_ gives one only for the TRASH_CAN
        // block-entity type, and it forwards each tick to CanStashBlockEntity.serverTick.
        if (level.f_46443_) return null;
        return m_152132_(type,
                ModBlockEntities.TRASH_CAN.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState,
                                tickEntity));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // The floor covers 3..13 at y 0..1. The walls rise to y 13 and straddle the floor's edges
        // by half a pixel either way, for example x 2.5 to 3.5 around the x 3 edge.
        VoxelShape shell = Shapes.m_83124_(
                Block.m_49796_(3, 0, 3, 13, 1, 13),
                Block.m_49796_(3, 1, 12.5D, 13, 13, 13.5D),
                Block.m_49796_(2.5D, 1, 3, 3.5D, 13, 13),
                Block.m_49796_(12.5D, 1, 3, 13.5D, 13, 13),
                Block.m_49796_(3, 1, 2.5D, 13, 13, 3.5D));
        // A looted state keeps only the shell. The last two added pieces are turned about x 5.4, z
        // 3.2, which is the min corner of the first of them.
        VoxelShape north = empty
                ? shell
                : Shapes.m_83124_(
                        shell,
                        Block.m_49796_(4, 1, 10.1D, 7, 2, 12.1D),
                        Block.m_49796_(7, 1, 4.1D, 12, 1.5D, 9.1D),
                        voxelY(5.4D, 1, 3.2D, 7.4D, 3, 9.2D, 5.4D, 3.2D, -22.5D),
                        voxelY(5.9D, 1.5D, 9.2D, 6.9D, 2.5D, 10.2D, 5.4D, 3.2D, -22.5D));

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box rotated around the Y axis with half-pixel voxels.
    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
            double originX, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        // These track the bounds of the four rotated footprint corners, so the scan covers only
        // where the box can reach. Example for the first rotated piece: corner (7.4, 3.2) maps to
        // about (7.248, 3.965) and corner (5.4, 9.2) to about (3.104, 8.743). Over all four
        // corners that gives x 3.104..7.248 and z 3.2..9.508.
        double minWorldX = Double.POSITIVE_INFINITY;
        double maxWorldX = Double.NEGATIVE_INFINITY;
        double minWorldZ = Double.POSITIVE_INFINITY;
        double maxWorldZ = Double.NEGATIVE_INFINITY;
        double[] xs = new double[] { minX, maxX };
        double[] zs = new double[] { minZ, maxZ };
        for (double x : xs) {
            for (double z : zs) {
                double dx = x - originX;
                double dz = z - originZ;
                double worldX = originX + (dx * cos) + (dz * sin);
                double worldZ = originZ - (dx * sin) + (dz * cos);
                minWorldX = Math.min(minWorldX, worldX);
                maxWorldX = Math.max(maxWorldX, worldX);
                minWorldZ = Math.min(minWorldZ, worldZ);
                maxWorldZ = Math.max(maxWorldZ, worldZ);
            }
        }
        // Snaps the start down to the half-pixel grid so cells line up. 3.104 / 0.5 floors to 6,
        // giving startX 3.0; 3.2 gives startZ 3.0 the same way.
        double startX = Math.floor(minWorldX / step) * step;
        double startZ = Math.floor(minWorldZ / step) * step;
        VoxelShape shape = Shapes.m_83040_();
        for (double z = startZ; z < maxWorldZ; z += step) {
            Double runStart = null;
            // x runs one step past the bound, and the x < maxWorldX test forces a final outside
            // cell. This closes any run still open at the end of the row.
            for (double x = startX; x <= maxWorldX + step; x += step) {
                // Each cell is sampled at its centre, half a step in on x and z.
                boolean inside = x < maxWorldX
                        && containsY(x + (step * 0.5D), z + (step * 0.5D), minX, maxX, minZ, maxZ, originX, originZ,
                                cos, sin);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    // Each run spans the box's full minY..maxY height, because turning about the
                    // vertical axis leaves heights unchanged.
                    shape = Shapes.m_83148_(shape,
                            Block.m_49796_(runStart, minY, z, x, maxY, z + step),
                            BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        return shape.m_83296_();
    }

    private static boolean containsY(double x, double z, double minX, double maxX, double minZ, double maxZ,
            double originX, double originZ, double cos, double sin) {
        // Uses the transpose of the corner mapping in voxelY (the sin terms swap sign), which
        // turns the sample back into the box's frame for an inclusive bounds test.
        double dx = x - originX;
        double dz = z - originZ;
        double localX = originX + (dx * cos) - (dz * sin);
        double localZ = originZ + (dx * sin) + (dz * cos);
        return localX >= minX && localX <= maxX && localZ >= minZ && localZ <= maxZ;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // The same quarter turn: (x, z) maps to (1 - z, x) per box, unioned through the one-slot
        // array.
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0],
                        Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
