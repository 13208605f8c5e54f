/*
 * Defines a flat, one-pixel-high stash block whose outline changes when looted. Unlooted, it is a
 * rectangular frame plus two angled pieces; looted, it is two differently angled pieces with no
 * frame. The angled pieces come from voxelY, which covers a box turned about a vertical pivot with
 * half-pixel strips. buildShapes makes the north version and rotateClockwise derives the other
 * three facings. The maps are static and built at class load, and the ticker runs only on the
 * server.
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

public class LitterBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public LitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(state.m_61143_(FACING));
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client. On the server a ticker is handed out only for the litter
        // entity type, and it calls the shared stash tick.
        return level.f_46443_ ? null
            : m_152132_(type, ModBlockEntities.LITTER.get(), (l, p, s, be) -> CanStashBlockEntity.serverTick(l, p, s, be));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // Every shape here spans y 0 to 1, one pixel high, with coordinates in sixteenths of a
        // block.
        VoxelShape frame = Block.m_49796_(4.4, 0, 8.7, 13.4, 1, 15.7);
        VoxelShape north = empty
            ? Shapes.m_83110_(
                voxelY(5.4, 0, 8.7, 14.4, 1, 15.7, 5.4, 8.7, 22.5),
                voxelY(1.4, 0, 2, 6.4, 1, 8, 6.4, 8, -22.5))
            : Shapes.m_83124_(frame,
                voxelY(4.4, 0, 1, 9.4, 1, 7, 4.4, 1, -22.5),
                voxelY(8.4, 0, 6, 13.4, 1, 12, 8.4, 6, 22.5));
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        map.put(Direction.NORTH, north);
        // EAST, SOUTH and WEST are one, two and three quarter turns of NORTH, each built from the
        // previous entry.
        map.put(Direction.EAST, rotateClockwise(north));
        map.put(Direction.SOUTH, rotateClockwise(map.get(Direction.EAST)));
        map.put(Direction.WEST, rotateClockwise(map.get(Direction.SOUTH)));
        return map;
    }

    /** Approximates a box rotated about the Y axis around (pivotX, pivotZ) with 0.5-pixel strips. */
    private static VoxelShape voxelY(double x1, double y1, double z1, double x2, double y2, double z2, double pivotX, double pivotZ, double degrees) {
        double c = Math.cos(Math.toRadians(degrees));
        double s = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        // Take the piece with x 4.4..9.4 and z 1..7, turned -22.5 degrees about (4.4, 1), so c ≈
        // 0.924 and s ≈ -0.383. Corner (9.4, 1) goes to (9.02, 2.91), (4.4, 7) to (2.10, 6.54) and
        // (9.4, 7) to (6.72, 8.45), giving x bounds 2.10..9.02 and z bounds 1..8.45.
        for (double x : new double[] { x1, x2 }) {
            for (double z : new double[] { z1, z2 }) {
                double dx = x - pivotX, dz = z - pivotZ;
                double rx = pivotX + dx * c + dz * s, rz = pivotZ - dx * s + dz * c;
                minX = Math.min(minX, rx); maxX = Math.max(maxX, rx);
                minZ = Math.min(minZ, rz); maxZ = Math.max(maxZ, rz);
            }
        }
        // Continuing that example, the scan starts at x 2.0 and z 1.0 and visits rows up to z 8.0,
        // fifteen rows in all.
        double startX = Math.floor(minX / step) * step, startZ = Math.floor(minZ / step) * step;
        VoxelShape shape = Shapes.m_83040_();
        for (double z = startZ; z < maxZ; z += step) {
            Double runStart = null;
            // Cells are tested at their centres. inside becomes false once x reaches maxX, and the
            // loop runs one step beyond it, so any open run is closed and emitted.
            for (double x = startX; x <= maxX + step; x += step) {
                boolean inside = x < maxX && containsY(x + step * 0.5D, z + step * 0.5D, x1, x2, z1, z2, pivotX, pivotZ, c, s);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    // Each run of inside cells becomes one box from runStart to x along this
                    // 0.5-pixel row.
                    shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, y1, z, x, y2, z + step), BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        // Optimising merges the many strip boxes into fewer boxes.
        return shape.m_83296_();
    }

    private static boolean containsY(double px, double pz, double x1, double x2, double z1, double z2,
                                     double pivotX, double pivotZ, double c, double s) {
        double dx = px - pivotX, dz = pz - pivotZ;
        // This is the inverse of the corner rotation and brings the cell centre back into the
        // unrotated box; points on the edges count as inside.
        double ux = pivotX + dx * c - dz * s, uz = pivotZ + dx * s + dz * c;
        return ux >= x1 && ux <= x2 && uz >= z1 && uz <= z2;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = {Shapes.m_83040_()};
        // A block-unit box's (x, z) becomes (1 - z, x), a clockwise quarter turn seen from above,
        // and the results are unioned one by one.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
            rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
