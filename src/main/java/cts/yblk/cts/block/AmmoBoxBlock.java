/*
 * Gives a flat, box-shaped stash block a shape that depends on whether it has been looted and on
 * which way it faces. Both shape tables are built once at class load. buildShapes unions fixed
 * pixel boxes; for the looted table it replaces the three top boxes with tilted copies voxelized
 * by voxelX, then derives east, south and west by repeated quarter turns. The shape query picks
 * the table by LOOTED and the entry by FACING, and the ticker comes from the parent helper given
 * the ammo-box entity type.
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

public class AmmoBoxBlock extends CanStashBlock {
    /**
     * Both tables are filled during static initialisation, so the costly voxelizing runs once and
     * each shape query is only a map lookup.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public AmmoBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos,
            CollisionContext context) {
        // The tables hold only the four horizontal keys, and FACING is passed through ShapeFacing
        // before the lookup.
        Map<Direction, VoxelShape> shapes = blockState.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        return shapes.get(ShapeFacing.of(blockState.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.AMMO_BOX.get());
    }

    /**
     * Box coordinates here are in pixels, 0 to 16. root holds the boxes shared by both tables: the
     * two low boxes, the body from y 1 to 7 and four thin side boxes.
     */
    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        VoxelShape root = Shapes.m_83124_(
                Block.m_49796_(2.0D, 0.0D, 3.0D, 4.0D, 1.0D, 13.0D),
                Block.m_49796_(12.0D, 0.0D, 3.0D, 14.0D, 1.0D, 13.0D),
                Block.m_49796_(1.0D, 1.0D, 3.0D, 15.0D, 7.0D, 13.0D),
                Block.m_49796_(0.5D, 1.0D, 4.0D, 1.0D, 7.0D, 5.5D),
                Block.m_49796_(0.5D, 1.0D, 10.5D, 1.0D, 7.0D, 12.0D),
                Block.m_49796_(15.0D, 1.0D, 4.0D, 15.5D, 7.0D, 5.5D),
                Block.m_49796_(15.0D, 1.0D, 10.5D, 15.5D, 7.0D, 12.0D));
        // When empty, the slab at y 6..7 and both strips are turned 70 degrees about the X axis
        // around (y 7, z 13) and shifted by y -6, z 2.9. Voxel shapes hold only axis-aligned
        // boxes, so voxelX approximates that tilt with half-pixel cells.
        VoxelShape north = empty
                ? Shapes.m_83124_(
                        root,
                        voxelX(1.0D, 6.0D, 3.0D, 15.0D, 7.0D, 13.0D, 7.0D, 13.0D, 70.0D, -6.0D, 2.9D),
                        voxelX(3.0D, 7.0D, 3.0D, 5.0D, 7.5D, 13.0D, 7.0D, 13.0D, 70.0D, -6.0D, 2.9D),
                        voxelX(11.0D, 7.0D, 3.0D, 13.0D, 7.5D, 13.0D, 7.0D, 13.0D, 70.0D, -6.0D, 2.9D))
                : Shapes.m_83124_(
                        root,
                        Block.m_49796_(3.0D, 7.0D, 3.0D, 5.0D, 7.5D, 13.0D),
                        Block.m_49796_(11.0D, 7.0D, 3.0D, 13.0D, 7.5D, 13.0D),
                        Block.m_49796_(1.0D, 6.0D, 3.0D, 15.0D, 7.0D, 13.0D));

        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        // Each entry is one more clockwise quarter turn than the previous one, so WEST is north
        // turned three times.
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape voxelX(double minX, double minY, double minZ, double maxX, double maxY,
            double maxZ, double originY, double originZ, double degrees, double offsetY, double offsetZ) {
        double radians = Math.toRadians(degrees);
        double cosine = Math.cos(radians);
        double sine = Math.sin(radians);
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();
        // x is clamped to the given range inside 0..16, while y and z always cover the whole
        // block, so any part the tilt carries outside the block is dropped. Steps of 0.5 are exact
        // in binary, so the loops stay on the grid.
        for (double x = Math.max(0.0D, minX); x < Math.min(16.0D, maxX); x += step) {
            for (double y = 0.0D; y < 16.0D; y += step) {
                Double startZ = null;
                // Each (x, y) column is scanned along z, and each run of inside cells becomes one
                // box. The extra pass at z = 16 is forced outside, so a run that reaches the far
                // edge is still closed and emitted.
                for (double z = 0.0D; z <= 16.0D; z += step) {
                    boolean inside = z < 16.0D && containsX(
                            y + step * 0.5D,
                            z + step * 0.5D,
                            minY, maxY, minZ, maxZ,
                            originY, originZ, offsetY, offsetZ,
                            cosine, sine);
                    if (inside && startZ == null) {
                        startZ = z;
                    } else if (!inside && startZ != null) {
                        shape = Shapes.m_83148_(
                                shape,
                                Block.m_49796_(x, y, startZ, Math.min(16.0D, x + step), Math.min(16.0D, y + step), z),
                                BooleanOp.f_82695_);
                        startZ = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    private static boolean containsX(double sampleY, double sampleZ,
            double minY, double maxY, double minZ, double maxZ,
            double originY, double originZ, double offsetY, double offsetZ,
            double cosine, double sine) {
        // Maps the cell centre back into the unrotated box: it removes the origin and the shift,
        // rotates by the stored cosine and sine, adds the origin again, and tests the bounds
        // inclusively. Only y and z take part.
        double sourceY = sampleY - originY - offsetY;
        double sourceZ = sampleZ - originZ - offsetZ;
        double localY = originY + sourceY * cosine + sourceZ * sine;
        double localZ = originZ - sourceY * sine + sourceZ * cosine;
        return localY >= minY && localY <= maxY && localZ >= minZ && localZ <= maxZ;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        // Boxes come back in block units (0..1), so the turn maps (x, z) to (1 - z, x). For
        // example, x 0..0.25, z 0..1 becomes x 0..1, z 0..0.25. The one-element array lets the
        // lambda replace the growing union.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
