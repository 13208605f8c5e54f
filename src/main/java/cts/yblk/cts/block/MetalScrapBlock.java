/*
 * Builds MetalScrapBlock's outline for each facing from tilted pieces, with one layout while
 * LOOTED is false and another of four pieces once it is true. Both maps are built once at class
 * load. buildShapes combines the pieces, most of which come from voxelX, voxelY or voxelZ. Each of
 * those approximates a rotated box by testing half-pixel cells with containsX, containsY or
 * containsZ and merging runs of covered cells into boxes. The north shape is then quarter-turned
 * by rotateClockwise to fill east, south and west, and ticking is forwarded to
 * CanStashBlockEntity.serverTick when level.f_46443_ is false.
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

public class MetalScrapBlock extends CanStashBlock {

    /**
     * Holds only the four horizontal directions and is filled once when the class loads, so shape
     * lookups do no geometry work.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    /**
     * Used instead of SHAPES when the state's LOOTED value is true; it has the same four keys.
     */
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public MetalScrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Chooses the map by LOOTED, then indexes it by FACING directly, with no pass through
        // ShapeFacing.of, so a north-facing state gets the shape built as NORTH.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(state.m_61143_(FACING));
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Gives null when level.f_46443_ is true; otherwise m_152132_ receives the METAL_SCRAP
        // type and a lambda that hands every tick to CanStashBlockEntity.serverTick.
        return level.f_46443_ ? null : m_152132_(
                type, ModBlockEntities.METAL_SCRAP.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                        CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // Coordinates are in sixteenths of a block. The empty layout combines four tilted pieces.
        // The full layout combines six tilted pieces and one axis-aligned box.
        VoxelShape north = empty
                ? Shapes.m_83124_(
                voxelY(2, 0, 6, 13, 2, 8, 2, 8, 22.5),
                voxelY(9.5, 2, 3.5, 15.5, 2.5, 9.5, 9.5, 3.5, -22.5),
                voxelX(1.5, 2, 7, 7.5, 3, 13, 2, 7, 22.5),
                voxelY(12, 0, 4, 14, 2, 15, 12, 4, -22.5)
        ) : Shapes.m_83124_(
                voxelY(2, 0, 6, 4, 2, 17, 2, 6, 45),
                voxelX(3, 0, 1, 9, 1, 7, 0, 1, -22.5),
                voxelY(9.1, 2, 6.5, 15.1, 2.5, 12.5, 9.1, 6.5, -22.5),
                voxelZ(6, 4.55, 6.5, 12, 5.55, 12.5, 6, 4.8, -22.5),
                voxelX(1.5, 2, 9, 7.5, 3, 15, 2, 9, 22.5),
                Block.m_49796_(12, 0, 1, 14, 2, 12),
                voxelY(6, 3, 3, 8, 5, 14, 6, 3, -22.5)
        );

        // Only NORTH, EAST, SOUTH and WEST are ever put, so any other Direction has no entry.
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each later direction is a quarter turn of the entry written just before it, so these
        // puts must stay in this order.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box rotated around the X axis with half-pixel voxels.
    private static VoxelShape voxelX(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double originY, double originZ, double degrees) {
        // The box spans minY..maxY by minZ..maxZ in its own frame and turns by degrees about the
        // line through (originY, originZ) parallel to X. Its X extent is unchanged by the turn.
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        // Opposite infinities make the first rotated corner replace every bound.
        double minWorldY = Double.POSITIVE_INFINITY;
        double maxWorldY = Double.NEGATIVE_INFINITY;
        double minWorldZ = Double.POSITIVE_INFINITY;
        double maxWorldZ = Double.NEGATIVE_INFINITY;

        // Rotating the four Y-Z corners gives the world bounding rectangle that limits the cell
        // scan. The corners are enough because a rotated rectangle's extremes lie at its corners.
        for (double localY : new double[] { minY, maxY }) {
            for (double localZ : new double[] { minZ, maxZ }) {
                double dy = localY - originY;
                double dz = localZ - originZ;
                minWorldY = Math.min(minWorldY, originY + dy * cos - dz * sin);
                maxWorldY = Math.max(maxWorldY, originY + dy * cos - dz * sin);
                minWorldZ = Math.min(minWorldZ, originZ + dy * sin + dz * cos);
                maxWorldZ = Math.max(maxWorldZ, originZ + dy * sin + dz * cos);
            }
        }

        VoxelShape shape = Shapes.m_83040_();
        // X is not rotated, so slices step straight across minX..maxX. The last slice is clamped
        // to maxX below when the width is not a multiple of 0.5.
        for (double x = minX; x < maxX; x += step) {
            // Scan starts are floored to the 0.5 grid so cells line up on half-pixel boundaries;
            // for example, a bound of 1.94 starts the scan at 1.5.
            for (double y = Math.floor(minWorldY / step) * step; y < maxWorldY; y += step) {
                // Null means no run is open in this row.
                Double runStart = null;
                // The loop goes one step past maxWorldZ, and inside is forced false from maxWorldZ
                // on, so a run still open at the row's end is always emitted.
                for (double z = Math.floor(minWorldZ / step) * step; z <= maxWorldZ + step; z += step) {
                    // A cell is covered when its centre, a quarter pixel in from its corner, maps
                    // back inside the unrotated box; the bounds are inclusive.
                    boolean inside = z < maxWorldZ && containsX(y + step * 0.5D, z + step * 0.5D, minY, maxY, minZ, maxZ, originY, originZ, cos, sin);
                    if (inside && runStart == null) {
                        runStart = z;
                    } else if (!inside && runStart != null) {
                        // A run of covered cells becomes one box that ends at the first uncovered
                        // cell, which gives far fewer boxes than one per cell.
                        shape = Shapes.m_83148_(shape, Block.m_49796_(x, y, runStart, Math.min(x + step, maxX),
                                y + step, z), BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    // Approximates a box rotated around the Y axis with half-pixel voxels.
    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double originX, double originZ, double degrees) {
        // Example from the empty layout: voxelY(2, 0, 6, 13, 2, 8, 2, 8, 22.5) has cos ≈ 0.924 and
        // sin ≈ 0.383. Corner (13, 6), with dx 11 and dz -2, lands near x 11.40, z 1.94. The four
        // corners give x 1.23..12.16 and z 1.94..8, so the scan starts at x 1.0, z 1.5.
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        double minWorldX = Double.POSITIVE_INFINITY;
        double maxWorldX = Double.NEGATIVE_INFINITY;
        double minWorldZ = Double.POSITIVE_INFINITY;
        double maxWorldZ = Double.NEGATIVE_INFINITY;

        for (double localX : new double[] { minX, maxX }) {
            for (double localZ : new double[] { minZ, maxZ }) {
                double dx = localX - originX;
                double dz = localZ - originZ;
                minWorldX = Math.min(minWorldX, originX + dx * cos + dz * sin);
                maxWorldX = Math.max(maxWorldX, originX + dx * cos + dz * sin);
                minWorldZ = Math.min(minWorldZ, originZ - dx * sin + dz * cos);
                maxWorldZ = Math.max(maxWorldZ, originZ - dx * sin + dz * cos);
            }
        }

        VoxelShape shape = Shapes.m_83040_();
        // Turning about Y leaves height alone, so the scan is two-dimensional and every run spans
        // the full minY..maxY.
        for (double z = Math.floor(minWorldZ / step) * step; z < maxWorldZ; z += step) {
            Double runStart = null;
            // Runs grow along X within one Z row, and the extra step past maxWorldX closes any run
            // left open.
            for (double x = Math.floor(minWorldX / step) * step; x <= maxWorldX + step; x += step) {
                boolean inside = x < maxWorldX && containsY(x + step * 0.5D, z + step * 0.5D, minX, maxX, minZ, maxZ, originX, originZ, cos, sin);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, minY, z, x, maxY, z + step),
                            BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        return shape.m_83296_();
    }

    // Approximates a box rotated around the Z axis with half-pixel voxels.
    private static VoxelShape voxelZ(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double originX, double originY, double degrees) {
        // Uses the same scheme in the X-Y plane, turned about a line parallel to Z through
        // (originX, originY). Z slices step directly, and the last slice is clamped to maxZ.
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        double minWorldX = Double.POSITIVE_INFINITY;
        double maxWorldX = Double.NEGATIVE_INFINITY;
        double minWorldY = Double.POSITIVE_INFINITY;
        double maxWorldY = Double.NEGATIVE_INFINITY;

        for (double localX : new double[] { minX, maxX }) {
            for (double localY : new double[] { minY, maxY }) {
                double dx = localX - originX;
                double dy = localY - originY;
                minWorldX = Math.min(minWorldX, originX + dx * cos - dy * sin);
                maxWorldX = Math.max(maxWorldX, originX + dx * cos - dy * sin);
                minWorldY = Math.min(minWorldY, originY + dx * sin + dy * cos);
                maxWorldY = Math.max(maxWorldY, originY + dx * sin + dy * cos);
            }
        }

        VoxelShape shape = Shapes.m_83040_();
        for (double z = minZ; z < maxZ; z += step) {
            for (double y = Math.floor(minWorldY / step) * step; y < maxWorldY; y += step) {
                Double runStart = null;
                // Runs grow along X; the extra step past maxWorldX, where inside is forced false,
                // closes any run left open.
                for (double x = Math.floor(minWorldX / step) * step; x <= maxWorldX + step; x += step) {
                    boolean inside = x < maxWorldX && containsZ(x + step * 0.5D, y + step * 0.5D, minX, maxX, minY, maxY, originX, originY, cos, sin);
                    if (inside && runStart == null) {
                        runStart = x;
                    } else if (!inside && runStart != null) {
                        shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, y, z, x, y + step,
                                Math.min(z + step, maxZ)), BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    /**
     * Applies the inverse of voxelX's corner rotation, in which the sin terms change sign, to
     * bring a world point back into the box's frame. Every side of the test is inclusive.
     */
    private static boolean containsX(double y, double z, double minY, double maxY, double minZ, double maxZ,
                                     double originY, double originZ, double cos, double sin) {
        double dy = y - originY;
        double dz = z - originZ;
        double localY = originY + dy * cos + dz * sin;
        double localZ = originZ - dy * sin + dz * cos;
        return localY >= minY && localY <= maxY && localZ >= minZ && localZ <= maxZ;
    }

    /**
     * Inverse of voxelY's corner rotation: local x is dx·cos − dz·sin and local z is dx·sin +
     * dz·cos, tested inclusively against the unturned box.
     */
    private static boolean containsY(double x, double z, double minX, double maxX, double minZ, double maxZ,
                                     double originX, double originZ, double cos, double sin) {
        double dx = x - originX;
        double dz = z - originZ;
        double localX = originX + dx * cos - dz * sin;
        double localZ = originZ + dx * sin + dz * cos;
        return localX >= minX && localX <= maxX && localZ >= minZ && localZ <= maxZ;
    }

    /**
     * Inverse of voxelZ's corner rotation, with the same inclusive bounds test.
     */
    private static boolean containsZ(double x, double y, double minX, double maxX, double minY, double maxY,
                                     double originX, double originY, double cos, double sin) {
        double dx = x - originX;
        double dy = y - originY;
        double localX = originX + dx * cos + dy * sin;
        double localY = originY - dx * sin + dy * cos;
        return localX >= minX && localX <= maxX && localY >= minY && localY <= maxY;
    }

    /**
     * Maps each box's (x, z) to (1 − z, x) in 0..1 block units and keeps y. For example,
     * Block.m_49796_(12, 0, 1, 14, 2, 12), which is x 0.75..0.875 and z 0.0625..0.75, becomes x
     * 0.25..0.9375 and z 0.75..0.875.
     */
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // A one-element array holds the result because the lambda cannot reassign a captured local
        // variable.
        VoxelShape[] rotated = { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
