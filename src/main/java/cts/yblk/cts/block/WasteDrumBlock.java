/*
 * Serves the outline of a tall stash drum with a lid rim, from two precomputed sets per facing.
 * While the state's LOOTED is false, the lid pieces lie axis-aligned. Once it is true, they are
 * turned 22.5 degrees about the footprint's centre. voxelY approximates each turned piece by
 * scanning half-pixel cells and keeping those whose centres fall inside the turned box. Each north
 * shape is then turned a quarter at a time for east, south and west.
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
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class WasteDrumBlock extends CanStashBlock {
    /**
     * Both maps are built once at class load, and each holds only the four horizontal facings.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public WasteDrumBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // LOOTED picks the map first, then the facing picks the shape within it.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Hands this block's own registered entity type to the shared helper.
        return createLidStashTicker(level, type, ModBlockEntities.WASTE_DRUM.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // The body is 14 wide and 25 tall, and the rim pieces reach 26.5.
        VoxelShape body = Block.m_49796_(1, 0, 1, 15, 25, 15);
        // The empty variant turns every lid piece by 22.5 degrees about (8, 8). The closed variant
        // keeps the same pieces axis-aligned, with slightly different rim extents.
        VoxelShape north = empty
                ? Shapes.m_83124_(body,
                voxelY(1, 25, 1, 15, 26, 15, 8, 8, 22.5),
                voxelY(1, 26, 0.75, 15, 26.5, 1.75, 8, 8, 22.5),
                voxelY(1.5, 26, 3.5, 14.5, 26.5, 4.5, 8, 8, 22.5),
                voxelY(1.5, 26, 11.5, 14.5, 26.5, 12.5, 8, 8, 22.5),
                voxelY(1, 26, 14.25, 15, 26.5, 15.25, 8, 8, 22.5),
                voxelY(0.75, 26, 1.5, 1.75, 26.5, 14.5, 8, 8, 22.5),
                voxelY(14.25, 26, 1.5, 15.25, 26.5, 14.5, 8, 8, 22.5))
                : Shapes.m_83124_(body,
                Block.m_49796_(1, 25, 1, 15, 26, 15),
                Block.m_49796_(1, 26, 1, 15, 26.5, 1.5),
                Block.m_49796_(1.5, 26, 3.5, 14.5, 26.5, 4.5),
                Block.m_49796_(1.5, 26, 11.5, 14.5, 26.5, 12.5),
                Block.m_49796_(1, 26, 14.5, 15, 26.5, 15),
                Block.m_49796_(1, 26, 1.5, 1.5, 26.5, 14.5),
                Block.m_49796_(14.5, 26, 1.5, 15, 26.5, 14.5));
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        // Each turn reads the entry put just before it, so these puts must keep this order.
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box rotated around the Y axis with half-pixel voxel strips.
    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double originX, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double resolution = 0.5D;
        double minWorldX = Double.POSITIVE_INFINITY;
        double maxWorldX = Double.NEGATIVE_INFINITY;
        double minWorldZ = Double.POSITIVE_INFINITY;
        double maxWorldZ = Double.NEGATIVE_INFINITY;
        // Turns the four footprint corners forward about the origin and keeps the bounding box of
        // the results. For the 1 to 15 lid at 22.5 degrees about (8, 8), corner (1, 1) goes to
        // about (-1.146, 4.212), and the bounds come out as -1.146 to 17.146 on both axes.
        for (double x : new double[]{minX, maxX}) {
            for (double z : new double[]{minZ, maxZ}) {
                double translatedX = x - originX;
                double translatedZ = z - originZ;
                double rotatedX = originX + translatedX * cos + translatedZ * sin;
                double rotatedZ = originZ - translatedX * sin + translatedZ * cos;
                minWorldX = Math.min(minWorldX, rotatedX);
                maxWorldX = Math.max(maxWorldX, rotatedX);
                minWorldZ = Math.min(minWorldZ, rotatedZ);
                maxWorldZ = Math.max(maxWorldZ, rotatedZ);
            }
        }

        // Snaps the scan start down onto the 0.5 grid, so -1.146 becomes -1.5. Steps of 0.5 from
        // there stay exact in double arithmetic.
        double startX = Math.floor(minWorldX / resolution) * resolution;
        double startZ = Math.floor(minWorldZ / resolution) * resolution;
        VoxelShape shape = Shapes.m_83040_();
        // Each row is one 0.5-deep strip in Z. Y is not scanned, so every strip takes the full
        // minY to maxY height.
        for (double z = startZ; z < maxWorldZ; z += resolution) {
            Double runStart = null;
            // The scan runs one cell past maxWorldX, and the x < maxWorldX test forces that cell
            // outside. A run still open at the row's end is therefore always closed and emitted.
            for (double x = startX; x <= maxWorldX + resolution; x += resolution) {
                // A cell counts only if its centre passes contains, so the edges become a
                // staircase that can miss or add up to half a cell.
                boolean inside = x < maxWorldX && contains(x + resolution * 0.5D, z + resolution * 0.5D,
                        minX, maxX, minZ, maxZ, originX, originZ, cos, sin);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    // Consecutive inside cells become one box, from runStart to the first outside
                    // x, which keeps the box count per row low.
                    shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, minY, z, x, maxY, z + resolution), BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        return shape.m_83296_();
    }

    /**
     * Applies the inverse of the corner-loop turn, with the sin terms' signs flipped. This maps a
     * world point back into the box's own frame and tests it against inclusive bounds.
     */
    private static boolean contains(double worldX, double worldZ, double minX, double maxX, double minZ, double maxZ,
                                    double originX, double originZ, double cos, double sin) {
        double translatedX = worldX - originX;
        double translatedZ = worldZ - originZ;
        double x = originX + translatedX * cos - translatedZ * sin;
        double z = originZ + translatedX * sin + translatedZ * cos;
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // Same remap as in the other blocks: X = 1 - Z and Z = X, a quarter turn about the
        // vertical line at 0.5, 0.5, applied to every box of the input.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Shapes.m_83048_(1.0 - maxZ, minY, minX, 1.0 - minZ, maxY, maxX)
        ));
        return rotated[0];
    }
}
