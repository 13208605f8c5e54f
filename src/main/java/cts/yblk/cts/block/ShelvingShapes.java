/*
 * Builds the per-cell shapes of the shelving prop from a single set of boxes, given in pixel units
 * relative to the master cell for a NORTH-facing shelf. For a requested cell, every box is rotated
 * to the facing, clipped to that cell's 16-pixel cube and shifted into cell-local coordinates, and
 * the pieces are merged. Frame boxes are always used, and one row of contents boxes is added when
 * the shelf is not looted. Built shapes are stored lazily in a four-level cache keyed by facing,
 * cell and content variant.
 */
package cts.yblk.cts.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ShelvingShapes {
    /**
     * Posts and shelf boards spanning x -16 to 32 and y 0 to 32, that is, three cells wide and two
     * high; boards sit at y 8, 19 and 31.
     */
    private static final Box[] FRAME = {
            box(-15, 0, 14, -14, 31, 15),
            box(30, 0, 14, 31, 31, 15),
            box(-15, 0, 1, -14, 31, 2),
            box(30, 0, 1, 31, 31, 2),
            box(-16, 8, 0, 32, 9, 16),
            box(-16, 19, 0, 32, 20, 16),
            box(-16, 31, 0, 32, 32, 16)
    };
    /**
     * One row per variant, chosen as CONTENTS[variant - 1].
     */
    private static final Box[][] CONTENTS = {
            {
                    box(17, 20, 3.3, 22, 24, 10.3),
                    box(-12.7, 20, 8.1, -7.7, 24, 13.1),
                    box(-9, 9.1, 0.4, -1, 18.1, 9.4)
            },
            {
                    box(-2, 20, 3.3, 3, 24, 10.3),
                    box(16, 20.1, 0.4, 24, 29.1, 9.4),
                    box(-0.2, 9, 8, 4.8, 11, 13),
                    box(-3.2, 9, 4, 1.8, 11, 9)
            },
            {
                    box(9, 20, 3.3, 14, 24, 10.3),
                    box(-10.7, 20, 3.1, -5.7, 24, 8.1),
                    box(11, 9.1, 0.4, 19, 18.1, 9.4),
                    box(18.4, 20.2, 8.7, 27.4, 21.2, 15.7),
                    box(7.4, 20.1, 1, 12.4, 21.1, 7),
                    box(20.4, 9.1, 6, 25.4, 10.1, 12)
            }
    };
    // Indexed by facing, localX + 1, localY and variant (0 = looted)
    private static final VoxelShape[][][][] CACHE = new VoxelShape[4][3][2][4];

    private ShelvingShapes() {
    }

    public static VoxelShape shape(Direction facing, int localX, int localY, boolean empty, int variant) {
        // The cache's first dimension is 4, sized for the four horizontal facings.
        int f = facing.m_122416_();
        int vx = localX + 1;
        // Example: a looted shelf maps to 0 whatever its variant; otherwise variant 5 clamps to 3
        // and variant 0 clamps to 1.
        int v = empty ? 0 : Math.max(1, Math.min(3, variant));
        // localX must be -1 to 1 and localY 0 to 1, or this index goes out of bounds.
        VoxelShape cached = CACHE[f][vx][localY][v];
        if (cached != null) return cached;
        VoxelShape built = build(facing, localX, localY, empty, v);
        CACHE[f][vx][localY][v] = built;
        return built;
    }

    // Rotates the whole structure's boxes and keeps the part that falls inside the given cell
    private static VoxelShape build(Direction facing, int localX, int localY, boolean empty, int variant) {
        // The frame is copied into a mutable list so a contents row can be appended.
        List<Box> source = new ArrayList<>(List.of(FRAME));
        if (!empty) source.addAll(List.of(CONTENTS[variant - 1]));
        // The cell offset is in blocks, so it is multiplied by 16 to get a pixel origin.
        BlockPos cell = ShelvingStructure.offset(facing, localX, localY);
        double originX = cell.m_123341_() * 16.0;
        double originY = cell.m_123342_() * 16.0;
        double originZ = cell.m_123343_() * 16.0;
        VoxelShape result = Shapes.m_83040_();
        for (Box box : source) {
            Box rotated = rotate(box, facing);
            // Example: NORTH, cell (1, 1) has origin (16, 16, 0); the post (30, 0, 14)-(31, 31,
            // 15) clips to (30, 16, 14)-(31, 31, 15) and becomes cell-local (14, 0, 14)-(15, 15,
            // 15).
            Box clipped = rotated.clip(originX, originY, originZ, originX + 16.0, originY + 16.0, originZ + 16.0);
            // Boxes that miss the cell entirely contribute nothing.
            if (clipped == null) continue;
            result = Shapes.m_83148_(result,
                    Block.m_49796_(
                            clipped.minX - originX,
                            clipped.minY - originY,
                            clipped.minZ - originZ,
                            clipped.maxX - originX,
                            clipped.maxY - originY,
                            clipped.maxZ - originZ),
                    BooleanOp.f_82695_);
        }
        return result.m_83296_();
    }

    private static Box rotate(Box box, Direction facing) {
        if (facing == Direction.NORTH) return box;
        // Rotation is about the vertical axis through the master cell's centre, so y is unchanged
        // and all four x/z corners are mapped and re-bounded.
        double minX = Double.POSITIVE_INFINITY;
        double minY = box.minY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = box.maxY;
        double maxZ = Double.NEGATIVE_INFINITY;
        for (double x : new double[]{ box.minX, box.maxX }) {
            for (double z : new double[]{ box.minZ, box.maxZ }) {
                double nx;
                double nz;
                switch (facing) {
                    case EAST -> {
                        // Example: EAST turns x -16 to 32, z 0 to 16 into x 0 to 16, z -16 to 32,
                        // matching ShelvingStructure's EAST layout along z.
                        nx = 16.0 - z;
                        nz = x;
                    }
                    case SOUTH -> {
                        nx = 16.0 - x;
                        nz = 16.0 - z;
                    }
                    case WEST -> {
                        nx = z;
                        nz = 16.0 - x;
                    }
                    default -> {
                        nx = x;
                        nz = z;
                    }
                }
                minX = Math.min(minX, nx);
                maxX = Math.max(maxX, nx);
                minZ = Math.min(minZ, nz);
                maxZ = Math.max(maxZ, nz);
            }
        }
        return new Box(minX, minY, minZ, maxX, maxY, maxZ);
    }

    private static Box box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new Box(minX, minY, minZ, maxX, maxY, maxZ);
    }

    private record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        Box clip(double x0, double y0, double z0, double x1, double y1, double z1) {
            double nx0 = Math.max(minX, x0);
            double ny0 = Math.max(minY, y0);
            double nz0 = Math.max(minZ, z0);
            double nx1 = Math.min(maxX, x1);
            double ny1 = Math.min(maxY, y1);
            double nz1 = Math.min(maxZ, z1);
            // Boxes that only touch the cell on a face have zero extent on that axis and count as
            // outside.
            if (nx0 >= nx1 || ny0 >= ny1 || nz0 >= nz1) return null;
            return new Box(nx0, ny0, nz0, nx1, ny1, nz1);
        }
    }
}
