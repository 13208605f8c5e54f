/*
 * Supplies the shapes of a kit-like stash block whose top tilts open once the LOOTED state is set.
 * The closed and open forms are written facing north in pixels, voxelLid turns the top layer and
 * two small pieces about an edge parallel to x, and rotateClockwise derives the other three
 * facings from north. Both forms are built once into static maps, which the shape method picks
 * from by LOOTED and facing.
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
 * 医疗包方块，带开盖动画。
 */
public class MedkitBlock extends CanStashBlock {

    /**
     * Built when the class loads, so the cell scans in voxelLid never run during shape queries.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public MedkitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // 已搜刮后使用开盖状态的碰撞箱。
        Map<Direction, VoxelShape> shapes = state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        return shapes.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.MEDKIT.get());
    }

    /**
     * Both forms share the three small boxes at z 12 to 14; the open form cuts the body to 2
     * pixels and turns the top layer y 2..3 and the two thin boxes at z 12 to 12.5 by -22.5° about
     * y 2, z 4, the top layer's lower back edge.
     */
    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // 开盖时盒体变矮，盖子与卡扣按打开角度体素化。
        VoxelShape north = empty
                ? Shapes.m_83124_(
                Block.m_49796_(2, 0, 4, 14, 2, 12),
                Block.m_49796_(6, 1, 13, 10, 2, 14),
                Block.m_49796_(5, 1, 12, 6, 2, 14),
                Block.m_49796_(10, 1, 12, 11, 2, 14),
                voxelLid(2, 2, 4, 14, 3, 12, 2, 4, -22.5d),
                voxelLid(3, 1, 12, 4, 2.5d, 12.5d, 2, 4, -22.5d),
                voxelLid(12, 1, 12, 13, 2.5d, 12.5d, 2, 4, -22.5d))
                : Shapes.m_83124_(
                Block.m_49796_(2, 0, 4, 14, 3, 12),
                Block.m_49796_(6, 1, 13, 10, 2, 14),
                Block.m_49796_(5, 1, 12, 6, 2, 14),
                Block.m_49796_(10, 1, 12, 11, 2, 14),
                Block.m_49796_(3, 1, 12, 4, 2.5d, 12.5d),
                Block.m_49796_(12, 1, 12, 13, 2.5d, 12.5d));

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each turn reads the entry put just before it, so the order of these puts matters.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // 将绕 X 轴（以 centerY/centerZ 为中心）旋转后的长方体按 0.5 像素网格近似成体素形状，限制在方块范围内。
    private static VoxelShape voxelLid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                       double centerY, double centerZ, double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double step = 0.5d;
        VoxelShape result = Shapes.m_83040_();

        // X is not turned, so every column gets the same YZ profile; x is clamped to the block and
        // only half-pixel columns below min(16, maxX) are scanned.
        for (double x = Math.max(0.0d, minX); x < Math.min(16.0d, maxX); x += step) {
            // The y and z scans cover only the block, so any part of the turned box falling
            // outside 0..16 is dropped.
            for (double y = 0.0d; y < 16.0d; y += step) {
                Double runStart = null;
                // z runs to 16 inclusive with filled forced false there, so a run reaching the
                // block's edge is still closed.
                for (double z = 0.0d; z <= 16.0d; z += step) {
                    boolean filled = z < 16.0d && containsX(y + step * 0.5d, z + step * 0.5d,
                            minY, maxY, minZ, maxZ, centerY, centerZ, cos, sin);
                    if (filled && runStart == null) {
                        runStart = z;
                    } else if (!filled && runStart != null) {
                        // Each run becomes one box half a pixel wide in x and y, with its upper
                        // bounds clipped to 16.
                        VoxelShape slice = Block.m_49796_(x, y, runStart, Math.min(16.0d, x + step),
                                Math.min(16.0d, y + step), z);
                        result = Shapes.m_83148_(result, slice, BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return result;
    }

    // 判断点反向旋转回局部坐标后是否落在原长方体的 YZ 范围内。
    private static boolean containsX(double worldY, double worldZ, double minY, double maxY, double minZ, double maxZ,
                                     double centerY, double centerZ, double cos, double sin) {
        double dy = worldY - centerY;
        double dz = worldZ - centerZ;
        double rotatedY = centerY + dy * cos + dz * sin;
        double rotatedZ = centerZ - dy * sin + dz * cos;
        // With -22.5°, the cell centre y 4.25, z 8.25 maps to about y 2.45, z 8.79, inside the top
        // layer's y 2..3, z 4..12, so that cell is filled and the lid rises away from its z 4
        // edge.
        return rotatedY >= minY && rotatedY <= maxY && rotatedZ >= minZ && rotatedZ <= maxZ;
    }

    /**
     * Boxes come back in block units (0 to 1), so x' = 1 - z and z' = x give the quarter turn
     * while heights stay unchanged.
     */
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] result = new VoxelShape[]{Shapes.m_83040_()};
        // 水平顺时针旋转 90°。
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> result[0] = Shapes.m_83110_(result[0],
                Shapes.m_83048_(1.0d - maxZ, minY, minX, 1.0d - minZ, maxY, maxX)));
        return result[0];
    }
}
