/*
 * Serves the outline of a wide, low stash case with a lid, from two precomputed sets per facing
 * chosen by the state's LOOTED flag. In the empty set, the pieces above height 5 and a front piece
 * are tilted -22.5 degrees about X-parallel axes through voxelX. voxelX samples half-pixel cells
 * in the Y-Z plane and stacks the resulting strips across X. The closed set keeps the upper pieces
 * as plain boxes and tilts only the front piece. Each north shape is turned a quarter at a time
 * for the other horizontal facings.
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

public class WeaponCaseBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    /**
     * Both maps are built once at class load, and each holds only the four horizontal facings.
     */
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public WeaponCaseBlock(BlockBehaviour.Properties properties) {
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
        return createLidStashTicker(level, type, ModBlockEntities.WEAPON_CASE.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // In the empty variant, the upper pieces turn about Y 5, Z 2, which is a fixed point of
        // the turn, so the slab's back-bottom edge stays put while its front rises. For the slab
        // from Y 5 to 6 and Z 2 to 14, the turned bounds come to about Y 5 to 10.516 and Z 1.617
        // to 13.087.
        VoxelShape north = empty
                ? Shapes.m_83124_(Block.m_49796_(-3, 0, 2, 19, 5, 14),
                voxelX(5, 0.39942, 14.57401, 11, 2.39942, 15.57401, 1, 8, -22.5),
                voxelX(-1, 5.75, 2, 3, 6.75, 14, 5, 2, -22.5),
                voxelX(13, 5.75, 2, 17, 6.75, 14, 5, 2, -22.5),
                voxelX(-3, 5, 2, 19, 6, 14, 5, 2, -22.5),
                voxelX(0.5, 4, 13.75, 1.5, 6, 14.75, 5, 2, -22.5),
                voxelX(14.5, 4, 13.75, 15.5, 6, 14.75, 5, 2, -22.5))
                : Shapes.m_83124_(Block.m_49796_(-3, 0, 2, 19, 5, 14),
                voxelX(5, 0.3233, 14.95669, 11, 2.3233, 15.95669, 0, 8, -22.5),
                Block.m_49796_(-1, 6, 2, 3, 6.5, 14),
                Block.m_49796_(13, 6, 2, 17, 6.5, 14),
                Block.m_49796_(-3, 5, 2, 19, 6, 14),
                Block.m_49796_(0.5, 4, 14, 1.5, 6, 14.5),
                Block.m_49796_(14.5, 4, 14, 15.5, 6, 14.5));
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        // Each turn reads the entry put just before it, so these puts must keep this order.
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box rotated around the X axis with half-pixel voxel strips.
    private static VoxelShape voxelX(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     double originY, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double resolution = 0.5D;
        double minWorldY = Double.POSITIVE_INFINITY;
        double maxWorldY = Double.NEGATIVE_INFINITY;
        double minWorldZ = Double.POSITIVE_INFINITY;
        double maxWorldZ = Double.NEGATIVE_INFINITY;
        // Turns the four Y-Z corners forward about (originY, originZ); X plays no part because the
        // axis is parallel to X. At -22.5 degrees sin is negative, so the slab's corner (5, 14)
        // goes to about (9.592, 13.087).
        for (double y : new double[]{minY, maxY}) {
            for (double z : new double[]{minZ, maxZ}) {
                double translatedY = y - originY;
                double translatedZ = z - originZ;
                double rotatedY = originY + translatedY * cos - translatedZ * sin;
                double rotatedZ = originZ + translatedY * sin + translatedZ * cos;
                minWorldY = Math.min(minWorldY, rotatedY);
                maxWorldY = Math.max(maxWorldY, rotatedY);
                minWorldZ = Math.min(minWorldZ, rotatedZ);
                maxWorldZ = Math.max(maxWorldZ, rotatedZ);
            }
        }

        // Y and Z start on the 0.5 grid, so Z 1.617 becomes 1.5 and Y 5 stays 5. X is not snapped
        // and starts at minX.
        double startY = Math.floor(minWorldY / resolution) * resolution;
        double startZ = Math.floor(minWorldZ / resolution) * resolution;
        VoxelShape shape = Shapes.m_83040_();
        // Every X slice repeats the same Y-Z strips, since the turn does not depend on X. The last
        // slice is clipped by Math.min, so a width that is not a multiple of 0.5 is not overshot.
        for (double x = minX; x < maxX; x += resolution) {
            for (double y = startY; y < maxWorldY; y += resolution) {
                Double runStart = null;
                // The scan runs one cell past maxWorldZ with that cell forced outside, so an open
                // run is closed at the end of each column.
                for (double z = startZ; z <= maxWorldZ + resolution; z += resolution) {
                    // A cell counts only if its Y-Z centre maps back inside the box, so the edges
                    // are staircased by up to half a cell.
                    boolean inside = z < maxWorldZ && containsX(y + resolution * 0.5D, z + resolution * 0.5D,
                            minY, maxY, minZ, maxZ, originY, originZ, cos, sin);
                    if (inside && runStart == null) {
                        runStart = z;
                    } else if (!inside && runStart != null) {
                        // Consecutive inside cells become one box, from runStart to the first
                        // outside z, which keeps the box count per column low.
                        shape = Shapes.m_83148_(shape, Block.m_49796_(x, y, runStart, Math.min(x + resolution, maxX), y + resolution, z),
                                BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    /**
     * Inverts the corner-loop turn, with the sin terms' signs flipped. This maps a world Y-Z point
     * back into the box's own frame and tests it against inclusive bounds.
     */
    private static boolean containsX(double worldY, double worldZ, double minY, double maxY, double minZ, double maxZ,
                                     double originY, double originZ, double cos, double sin) {
        double translatedY = worldY - originY;
        double translatedZ = worldZ - originZ;
        double y = originY + translatedY * cos + translatedZ * sin;
        double z = originZ - translatedY * sin + translatedZ * cos;
        return y >= minY && y <= maxY && z >= minZ && z <= maxZ;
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
