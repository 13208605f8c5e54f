/*
 * Gives SafeBlock a body on four small corner boxes, with two small parts on its front. A door and
 * a 2 by 2 by 1 part stay axis-aligned while LOOTED is false and are turned 22.5 degrees about a
 * shared pivot once it is true. Both maps are prebuilt at class load, north first and then
 * quarter-turned to east, south and west. Lookups go through ShapeFacing.of, which swaps east and
 * west. The turned pieces come from voxelY, which rasterises a rotated box into half-pixel runs
 * using containsY.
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

public class SafeBlock extends CanStashBlock {

    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public SafeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // East and west states read the opposite entry because of ShapeFacing.of.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.SAFE.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean emptyDoor) {
        VoxelShape body = Shapes.m_83124_(
                Block.m_49796_(2, 1, 2, 14, 13, 14),
                Block.m_49796_(2.1D, 0, 2.1D, 4.1D, 1, 4.1D),
                Block.m_49796_(11.9D, 0, 2.1D, 13.9D, 1, 4.1D),
                Block.m_49796_(11.9D, 0, 11.9D, 13.9D, 1, 13.9D),
                Block.m_49796_(2.1D, 0, 11.9D, 4.1D, 1, 13.9D),
                Block.m_49796_(13, 2.5D, 14, 14, 4.5D, 14.5D),
                Block.m_49796_(13, 9.5D, 14, 14, 11.5D, 14.5D)
        );
        // Both turned pieces pivot about the line at x 13, z 14, the door's high-X back corner, so
        // the small part stays in place on the door as both turn. The closed layout uses the same
        // boxes unturned.
        VoxelShape north = emptyDoor
                ? Shapes.m_83124_(
                body,
                voxelY(3, 2, 14, 13, 12, 15, 13, 14, 22.5),
                voxelY(4, 6, 15, 6, 8, 16, 13, 14, 22.5)
        ) : Shapes.m_83124_(
                body,
                Block.m_49796_(3, 2, 14, 13, 12, 15),
                Block.m_49796_(4, 6, 15, 6, 8, 16)
        );

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each put after NORTH rotates the entry written just before it, so this order must hold.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box rotated around the Y axis with half-pixel voxels.
    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double originX, double originZ, double degrees) {
        // For the open door, voxelY(3, 2, 14, 13, 12, 15, 13, 14, 22.5), corner (3, 14) has dx -10
        // and dz 0 and lands near x 3.76, z 17.83. The turned door therefore reaches past the
        // block's z 16 face, and its bounds come to x 3.76..13.38, z 14..18.75.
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
                double worldX = originX + dx * cos + dz * sin;
                double worldZ = originZ - dx * sin + dz * cos;
                minWorldX = Math.min(minWorldX, worldX);
                maxWorldX = Math.max(maxWorldX, worldX);
                minWorldZ = Math.min(minWorldZ, worldZ);
                maxWorldZ = Math.max(maxWorldZ, worldZ);
            }
        }
        // Scan origins are snapped down to the 0.5 grid; in the door example, x 3.76 becomes 3.5
        // and z 14 stays 14.
        double xStart = Math.floor(minWorldX / step) * step;
        double zStart = Math.floor(minWorldZ / step) * step;
        VoxelShape shape = Shapes.m_83040_();
        // Each Z row scans X cells past maxWorldX by one step, with inside forced false there, so
        // any open run is closed.
        for (double z = zStart; z < maxWorldZ; z += step) {
            Double runStart = null;
            for (double x = xStart; x <= maxWorldX + step; x += step) {
                // A cell is kept only when its centre maps back inside the unturned box.
                boolean inside = x < maxWorldX && containsY(x + step * 0.5D, z + step * 0.5D, minX, maxX, minZ, maxZ, originX, originZ, cos, sin);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    // Turning about Y leaves height unchanged, so each run spans the full
                    // minY..maxY.
                    shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, minY, z, x, maxY, z + step),
                            BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        return shape.m_83296_();
    }

    /**
     * Inverse of voxelY's corner rotation, with the sin signs reversed; the bounds test is
     * inclusive.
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
     * Maps each box's (x, z) to (1 − z, x) in block units. For example, the closed door box
     * Block.m_49796_(3, 2, 14, 13, 12, 15), which is x 0.1875..0.8125 and z 0.875..0.9375, becomes
     * x 0.0625..0.125 and z 0.1875..0.8125.
     */
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // A one-element array is used because the lambda cannot reassign a captured local
        // variable.
        VoxelShape[] rotated = { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
        return rotated[0];
    }
}
