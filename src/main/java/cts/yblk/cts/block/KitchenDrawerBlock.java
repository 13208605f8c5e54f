/*
 * Defines a stash block whose outline depends on its LOOTED flag and its facing. While not looted
 * the outline is a full cube; once looted it is a shallower body plus one or two front boxes
 * turned about a vertical axis at the front edge. Both shape sets are built per instance in the
 * constructor because the single flag changes the front boxes. buildShapes makes the north shape,
 * voxelY approximates each turned box from half-pixel strips, and rotateClockwise derives east,
 * south and west by turning north a quarter at a time.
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

public class KitchenDrawerBlock extends CanStashBlock {
    /**
     * Fixed at construction; selects one turned front box or two in the looted shape.
     */
    private final boolean single;
    private final Map<Direction, VoxelShape> shapes;
    private final Map<Direction, VoxelShape> emptyShapes;

    public KitchenDrawerBlock(BlockBehaviour.Properties properties, boolean single) {
        super(properties);
        this.single = single;
        // The shapes depend on single, so they are held per instance rather than in static maps;
        // both sets are computed once here instead of on every shape query.
        this.shapes = buildShapes(false, single);
        this.emptyShapes = buildShapes(true, single);
    }

    public boolean isSingle() {
        return single;
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Looted states read the open shape set. The facing goes through ShapeFacing.of before the
        // lookup, and the map has entries only for the four horizontal directions.
        return (state.m_61143_(LOOTED) ? emptyShapes : shapes).get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.KITCHEN_DRAWER.get());
    }

    /**
     * When not empty the north shape is a full block; when empty it is the 16x16x15 body plus
     * the open front handles, one for single and two for double.
     */
    private static Map<Direction, VoxelShape> buildShapes(boolean empty, boolean single) {
        // Box arguments are in sixteenths of a block: this body stops one pixel short of z=16,
        // which leaves room for the turned boxes.
        VoxelShape body = Block.m_49796_(0, 0, 0, 16, 16, 15);
        VoxelShape north;
        if (!empty) {
            north = Shapes.m_83144_();
        } else if (single) {
            // Single: one slab across the full width, pivoted at (16, 15) by 22.5 degrees. Its far
            // corner lands near (1.6, 22.05), so the shape reaches past the block's z=16 face.
            north = Shapes.m_83110_(body, voxelY(0, 0, 15, 16, 16, 16, 16, 15, 22.5));
        } else {
            // Double: the left half turns -45 degrees about (0, 15) and the right half 22.5
            // degrees about (16, 15), so each half swings from its own outer edge.
            north = Shapes.m_83124_(body,
                voxelY(0, 0, 15, 8, 16, 16, 0, 15, -45),
                voxelY(8, 0, 15, 16, 16, 16, 16, 15, 22.5));
        }
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        map.put(Direction.NORTH, north);
        map.put(Direction.EAST, rotateClockwise(north));
        // Each later direction rotates the previous entry, so SOUTH is two quarter turns of NORTH
        // and WEST is three; the order of these puts matters.
        map.put(Direction.SOUTH, rotateClockwise(map.get(Direction.EAST)));
        map.put(Direction.WEST, rotateClockwise(map.get(Direction.SOUTH)));
        return map;
    }

    /** Approximates a box rotated about the Y axis around (pivotX, pivotZ) with 0.5-pixel strips. */
    private static VoxelShape voxelY(double x1, double y1, double z1, double x2, double y2, double z2, double pivotX, double pivotZ, double degrees) {
        // c and s are computed once and passed to containsY, so the forward corner rotation and
        // the inverse cell test use the same values.
        double c = Math.cos(Math.toRadians(degrees));
        double s = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        // Rotating the four corners gives the axis-aligned bounds of the turned box, and those
        // bounds limit the scan.
        for (double x : new double[] { x1, x2 }) {
            for (double z : new double[] { z1, z2 }) {
                double dx = x - pivotX, dz = z - pivotZ;
                double rotatedX = pivotX + dx * c + dz * s;
                double rotatedZ = pivotZ - dx * s + dz * c;
                minX = Math.min(minX, rotatedX);
                maxX = Math.max(maxX, rotatedX);
                minZ = Math.min(minZ, rotatedZ);
                maxZ = Math.max(maxZ, rotatedZ);
            }
        }
        // Snapping the start down to the 0.5 grid keeps every strip edge on a half-pixel boundary;
        // for a minX of 2.1 the scan starts at 2.0.
        double startX = Math.floor(minX / step) * step;
        double startZ = Math.floor(minZ / step) * step;
        VoxelShape shape = Shapes.m_83040_();
        // Each row is one 0.5-pixel slice in z. Cells whose centres fall inside the turned box
        // join a run, and each run becomes one box spanning y1 to y2.
        for (double z = startZ; z < maxZ; z += step) {
            Double runStart = null;
            // The bound runs one step past maxX, and inside is forced false at or beyond maxX, so
            // a run that reaches the right edge is still closed and added.
            for (double x = startX; x <= maxX + step; x += step) {
                boolean inside = x < maxX && containsY(x + step * 0.5D, z + step * 0.5D, x1, x2, z1, z2, pivotX, pivotZ, c, s);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    VoxelShape voxel = Block.m_49796_(runStart, y1, z, x, y2, z + step);
                    shape = Shapes.m_83148_(shape, voxel, BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        // Optimising merges the many adjacent strip boxes before the shape is stored.
        return shape.m_83296_();
    }

    private static boolean containsY(double px, double pz, double x1, double x2, double z1, double z2,
                                     double pivotX, double pivotZ, double c, double s) {
        double dx = px - pivotX, dz = pz - pivotZ;
        // Applies the inverse of the corner rotation (the sine terms change sign), mapping the
        // cell centre back into the unrotated box for a plain bounds check; points on the edges
        // count as inside.
        double unrotatedX = pivotX + dx * c - dz * s;
        double unrotatedZ = pivotZ + dx * s + dz * c;
        return unrotatedX >= x1 && unrotatedX <= x2 && unrotatedZ >= z1 && unrotatedZ <= z2;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // A one-element array is used because the box-visitor lambda cannot reassign a local
        // variable.
        VoxelShape[] rotated = {Shapes.m_83040_()};
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
            rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
