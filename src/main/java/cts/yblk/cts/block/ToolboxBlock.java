/*
 * Supplies a stash block's outline, either a closed toolbox or an opened one whose lid, handle and
 * two small side pieces are tilted 22.5 degrees about the X axis. Tilted parts cannot be written
 * as axis-aligned boxes, so voxelX samples each one on a half-pixel grid, using containsX to
 * decide which cells lie inside. Each variant is built once and turned into four facings. The
 * shape method picks a map by LOOTED and a key by facing. Lid animation and the ticker come from
 * the CanStashBlock base.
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

public class ToolboxBlock extends CanStashBlock {

    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public ToolboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(FACING);
        // North and south are swapped before lookup, so a NORTH-facing state uses the entry built
        // as SOUTH (the north layout turned half way); east and west are used as they are.
        if (facing.m_122434_() == Direction.Axis.Z) {
            facing = facing.m_122424_();
        }
        Map<Direction, VoxelShape> shapes = state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES;
        return shapes.get(facing);
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return createLidStashTicker(level, type, ModBlockEntities.TOOLBOX.get());
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        VoxelShape north = empty
                ? Shapes.m_83124_(
                        Block.m_49796_(2, 0, 4.5D, 14, 6, 11.5D),
                        voxelX(2, 6, 4.5D, 14, 7, 11.5D, 6, 11.5D, 22.5D),
                        voxelX(6, 8, 7.5D, 10, 9, 8.5D, 6, 11.5D, 22.5D),
                        voxelX(5, 7, 7.5D, 6, 9, 8.5D, 6, 11.5D, 22.5D),
                        voxelX(10, 7, 7.5D, 11, 9, 8.5D, 6, 11.5D, 22.5D),
                        voxelX(3, 5, 3.75D, 4, 6.5D, 4.75D, 6, 11.5D, 22.5D),
                        voxelX(12, 5, 3.75D, 13, 6.5D, 4.75D, 6, 11.5D, 22.5D))
                : Shapes.m_83124_(
                        Block.m_49796_(2, 0, 4.5D, 14, 6, 11.5D),
                        Block.m_49796_(2, 6, 4.5D, 14, 7, 11.5D),
                        Block.m_49796_(6, 8, 7.5D, 10, 9, 8.5D),
                        Block.m_49796_(5, 7, 7.5D, 6, 9, 8.5D),
                        Block.m_49796_(10, 7, 7.5D, 11, 9, 8.5D),
                        Block.m_49796_(3, 5, 4.0D, 4, 6.5D, 4.5D),
                        Block.m_49796_(12, 5, 4.0D, 13, 6.5D, 4.5D));
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Approximates a box rotated around the X axis with half-pixel voxels.
    private static VoxelShape voxelX(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
            double originY, double originZ, double degrees) {
        // Rotation is about the pivot (originY, originZ). Every call here uses pivot y 6, z 11.5
        // (the closed lid's bottom maxZ edge) and 22.5 degrees.
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();

        // x is clamped to the block and only spans the box's own x range, since turning about X
        // leaves x unchanged. y and z sweep the whole block because the tilted box can land
        // anywhere in that plane.
        for (double x = Math.max(0, minX); x < Math.min(16, maxX); x += step) {
            for (double y = 0; y < 16; y += step) {
                // Start of the current run of inside cells along z, or null while outside.
                // Consecutive inside cells become one box instead of many half-pixel ones.
                Double runStart = null;
                // z runs to 16 inclusive, and the z < 16 test makes that last position count as
                // outside. A run touching the block's edge is therefore still closed and emitted.
                for (double z = 0; z <= 16; z += step) {
                    // Each cell is tested at its centre, half a step in from its corner.
                    boolean inside = z < 16
                            && containsX(y + (step * 0.5D), z + (step * 0.5D), minY, maxY, minZ, maxZ,
                                    originY, originZ, cos, sin);
                    if (inside && runStart == null) {
                        runStart = z;
                    } else if (!inside && runStart != null) {
                        // Emits the run from runStart up to the current z, with the x and y ends
                        // capped at 16.
                        shape = Shapes.m_83148_(shape,
                                Block.m_49796_(x, y, runStart, Math.min(16, x + step), Math.min(16, y + step), z),
                                BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }

        // Merges the many run boxes into a simpler shape before it is stored.
        return shape.m_83296_();
    }

    private static boolean containsX(double y, double z, double minY, double maxY, double minZ, double maxZ,
            double originY, double originZ, double cos, double sin) {
        // Rotates the sample point about the pivot into the box's unrotated frame, then does an
        // inclusive bounds test there. Example at 22.5 degrees (cos about 0.924, sin about 0.383):
        // the centre y 6.25, z 11.25 gives dy 0.25 and dz -0.25. That yields localY about 6.135
        // and localZ about 11.173, inside the lid box y 6..7, z 4.5..11.5, so the cell is kept.
        double dy = y - originY;
        double dz = z - originZ;
        double localY = originY + (dy * cos) + (dz * sin);
        double localZ = originZ - (dy * sin) + (dz * cos);
        return localY >= minY && localY <= maxY && localZ >= minZ && localZ <= maxZ;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // The same quarter turn as elsewhere: each box maps (x, z) to (1 - z, x) and is unioned
        // into the one-slot array the lambda writes.
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0],
                        Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
