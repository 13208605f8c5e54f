/*
 * Supplies the shapes of a crate-like stash block: a closed form, and an open form with the lid
 * and cross pieces turned once the LOOTED state is set. Both forms are modelled facing north in
 * pixels, voxelY approximates each turned piece with half-pixel boxes, and rotateClockwise derives
 * the other three facings from north. Everything is built once into two static maps, so the shape
 * method only picks a map by LOOTED and an entry by facing.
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

/**
 * 医疗箱走私点方块，带开盖动画。
 */
public class MedicalCrateBlock extends CanStashBlock {

    /**
     * Built when the class loads, so the per-cell scans in voxelY never run during shape queries.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public MedicalCrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // 已搜刮后使用开盖状态的碰撞箱。
        Map<Direction, VoxelShape> shapes = state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        // The maps hold only the four horizontal directions, so any other key would make get
        // return null.
        return shapes.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.MEDICAL_CRATE.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // The closed form is a 7-pixel body, a 1-pixel lid layer on top, two 2-pixel posts at the
        // side edges and a bar over them, with the posts and bar lying in the strip z 8 to 9.
        VoxelShape base = Block.m_49796_(2, 0, 3, 14, 7, 14);
        VoxelShape closedLid = Block.m_49796_(2, 7, 3, 14, 8, 14);
        VoxelShape cross1 = Block.m_49796_(2, 8, 8, 3, 10, 9);
        VoxelShape cross2 = Block.m_49796_(13, 8, 8, 14, 10, 9);
        VoxelShape cross3 = Block.m_49796_(2, 10, 8, 14, 11, 9);
        // The open pieces are the closed ones turned about the same pivot (9.6, 9.9) by the same
        // angle, so lid and cross stay aligned with each other.
        VoxelShape openLid = voxelY(2, 7, 3, 14, 8, 14, 9.6d, 9.9d, 22.5d);
        VoxelShape openCross1 = voxelY(2, 8, 8, 3, 10, 9, 9.6d, 9.9d, 22.5d);
        VoxelShape openCross2 = voxelY(13, 8, 8, 14, 10, 9, 9.6d, 9.9d, 22.5d);
        VoxelShape openCross3 = voxelY(2, 10, 8, 14, 11, 9, 9.6d, 9.9d, 22.5d);
        VoxelShape north = empty
                ? Shapes.m_83124_(base, openLid, openCross1, openCross2, openCross3)
                : Shapes.m_83124_(base, closedLid, cross1, cross2, cross3);

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each put reads the entry made just before it, so the order matters; north to east sends
        // a box x 0.125..0.875, z 0.1875..0.875 (block units) to x 0.125..0.8125, z 0.125..0.875.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // 将绕 Y 轴（以 centerX/centerZ 为中心）旋转后的长方体按 0.5 像素网格近似成体素形状。
    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double centerX, double centerZ, double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double step = 0.5d;

        double bboxMinX = Double.POSITIVE_INFINITY;
        double bboxMaxX = Double.NEGATIVE_INFINITY;
        double bboxMinZ = Double.POSITIVE_INFINITY;
        double bboxMaxZ = Double.NEGATIVE_INFINITY;
        for (double x : new double[]{minX, maxX}) {
            for (double z : new double[]{minZ, maxZ}) {
                double dx = x - centerX;
                double dz = z - centerZ;
                double rotatedX = centerX + dx * cos + dz * sin;
                double rotatedZ = centerZ - dx * sin + dz * cos;
                bboxMinX = Math.min(bboxMinX, rotatedX);
                bboxMaxX = Math.max(bboxMaxX, rotatedX);
                bboxMinZ = Math.min(bboxMinZ, rotatedZ);
                bboxMaxZ = Math.max(bboxMaxZ, rotatedZ);
            }
        }

        // The scan origin is snapped down to the half-pixel grid; for the open lid the corner (2,
        // 3) lands near x -0.06, so startX is floor(-0.12) * 0.5 = -0.5.
        double startX = Math.floor(bboxMinX / step) * step;
        double startZ = Math.floor(bboxMinZ / step) * step;
        VoxelShape result = Shapes.m_83040_();

        // Half a pixel is exact in binary, so the repeated additions land on grid values without
        // drift.
        for (double z = startZ; z < bboxMaxZ; z += step) {
            Double runStart = null;
            // Going one step past bboxMaxX, where filled is forced false, makes sure a run still
            // open at the right edge is closed and emitted.
            for (double x = startX; x <= bboxMaxX + step; x += step) {
                boolean filled = x < bboxMaxX && containsY(x + step * 0.5d, z + step * 0.5d,
                        minX, maxX, minZ, maxZ, centerX, centerZ, cos, sin);
                if (filled && runStart == null) {
                    runStart = x;
                } else if (!filled && runStart != null) {
                    // A run of filled cells becomes one full-height box ending at the first empty
                    // x, giving one box per run rather than one per cell.
                    VoxelShape slice = Block.m_49796_(runStart, minY, z, x, maxY, z + step);
                    result = Shapes.m_83148_(result, slice, BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        // The union is optimized once here instead of after every slice.
        return result.m_83296_();
    }

    // 判断点反向旋转回局部坐标后是否落在原长方体的 XZ 范围内。
    private static boolean containsY(double worldX, double worldZ,
                                     double minX, double maxX, double minZ, double maxZ,
                                     double centerX, double centerZ, double cos, double sin) {
        // This applies the inverse of the rotation in voxelY (the transposed matrix). The
        // two must stay in step, or the scan will test the wrong footprint.
        double dx = worldX - centerX;
        double dz = worldZ - centerZ;
        double localX = centerX + dx * cos - dz * sin;
        double localZ = centerZ + dx * sin + dz * cos;
        // The caller passes the cell's centre, so with these inclusive bounds a cell is filled
        // when its centre lies inside or on the edge of the rectangle.
        return localX >= minX && localX <= maxX && localZ >= minZ && localZ <= maxZ;
    }

    // 水平顺时针旋转 90°。
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] result = new VoxelShape[]{Shapes.m_83040_()};
        // Boxes come back in block units (0 to 1), so x' = 1 - z and z' = x give the quarter turn
        // while heights stay unchanged.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> result[0] = Shapes.m_83110_(result[0],
                Shapes.m_83048_(1.0d - maxZ, minY, minX, 1.0d - minZ, maxY, maxX)));
        return result[0];
    }
}
