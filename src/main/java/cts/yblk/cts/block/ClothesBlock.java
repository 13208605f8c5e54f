/*
 * Supplies the outline shape for a clothes pile whose pieces lie at angles, approximating each
 * rotated box with half-pixel grid cells, and ticks only through CanStashBlockEntity.serverTick.
 * voxelY and voxelZ test each cell centre with containsY or containsZ, merge neighbouring inside
 * cells along a line into boxes, and union them. buildShapes combines these into a north shape and
 * rotates it for the other directions, once per LOOTED value at class load.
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

public class ClothesBlock extends CanStashBlock {
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes(false);
    private static final Map<Direction, VoxelShape> EMPTY_SHAPES = buildShapes(true);

    public ClothesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The raw FACING value is the map key here; only the four side directions have entries.
        return (state.m_61143_(LOOTED) ? EMPTY_SHAPES : SHAPES).get(state.m_61143_(FACING));
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // When f_46443_ is set no ticker is returned, so serverTick runs only on the other side.
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.CLOTHES.get(), (blockLevel, blockPos, blockState, entity) ->
                        CanStashBlockEntity.serverTick(blockLevel, blockPos, blockState, entity));
    }

    private static Map<Direction, VoxelShape> buildShapes(boolean empty) {
        // Each voxel call takes a box in pixels, a pivot and an angle in degrees. The looted pile
        // has three tilted pieces; the intact one has four, one of them an unrotated box.
        VoxelShape north = empty
                ? Shapes.m_83124_(voxelY(3.3, 0.0, 0.8, 9.3, 1.9, 6.8, 3.3, 0.8, -22.5), voxelY(2.9, 0.0, 10.2, 13.9, 1.5, 16.0, 2.9, 10.2, 22.5), voxelY(2.3, 1.75, 0.7, 13.3, 2.25, 7.7, 5.3, 7.7, -22.5))
                : Shapes.m_83124_(voxelY(1.6, 0.0, 2.7, 7.6, 1.9, 8.7, 1.6, 2.7, 22.5), voxelZ(7.7, 2.3, 2.1, 13.7, 4.3, 8.1, 7.7, 2.3, -22.5), Block.m_49796_(2.2, 0.0, 9.2, 13.2, 1.5, 15.2), voxelY(1.3, 1.75, 4.7, 8.3, 2.25, 15.7, 1.3, 7.7, 22.5));
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape voxelY(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double originX, double originZ, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5;
        VoxelShape shape = Shapes.m_83040_();
        // The grid is 32 by 32 cells of 0.5 pixel over the whole footprint, so parts of a turned
        // box outside the block are dropped; the Y extent is kept as given.
        for (double z = 0.0; z < 16.0; z += step) {
            Double runStart = null;
            for (double x = 0.0; x <= 16.0; x += step) {
                // A cell counts when its centre is inside. For minX 1.6, cell 1.5 to 2.0 has
                // centre 1.75 and is in, while 1.0 to 1.5 is not, so the edge snaps to 1.5. The x
                // == 16 pass is forced outside so a run reaching the east edge is still closed.
                boolean inside = x < 16.0 && containsY(x + step * 0.5, z + step * 0.5, minX, maxX, minZ, maxZ, originX, originZ, cos, sin);
                if (inside && runStart == null) {
                    runStart = x;
                } else if (!inside && runStart != null) {
                    // A whole run of inside cells becomes one box, ending at the first outside x,
                    // which keeps the union small.
                    shape = Shapes.m_83148_(shape, Block.m_49796_(runStart, minY, z, x, maxY, z + step), BooleanOp.f_82695_);
                    runStart = null;
                }
            }
        }
        return shape.m_83296_();
    }

    private static VoxelShape voxelZ(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double originX, double originY, double degrees) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double step = 0.5;
        VoxelShape shape = Shapes.m_83040_();
        // Slices start at minZ clamped to 0 and step by 0.5 while below maxZ, for example 2.1, 2.6
        // and so on. The Math.min below caps each slice at z 16.
        for (double z = Math.max(0.0, minZ); z < Math.min(16.0, maxZ); z += step) {
            for (double x = 0.0; x < 16.0; x += step) {
                Double runStart = null;
                for (double y = 0.0; y <= 16.0; y += step) {
                    boolean inside = y < 16.0 && containsZ(x + step * 0.5, y + step * 0.5, minX, maxX, minY, maxY, originX, originY, cos, sin);
                    if (inside && runStart == null) {
                        runStart = y;
                    } else if (!inside && runStart != null) {
                        shape = Shapes.m_83148_(shape, Block.m_49796_(x, runStart, z, x + step, y, Math.min(16.0, z + step)), BooleanOp.f_82695_);
                        runStart = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    private static boolean containsY(double x, double z, double minX, double maxX, double minZ, double maxZ, double originX, double originZ, double cos, double sin) {
        double dx = x - originX;
        double dz = z - originZ;
        // The sample point is turned by the angle about the pivot and checked against the
        // unrotated box. At 0 degrees cos is 1 and sin is 0, so the local coordinates equal x and
        // z.
        double localX = originX + dx * cos - dz * sin;
        double localZ = originZ + dx * sin + dz * cos;
        return localX >= minX && localX <= maxX && localZ >= minZ && localZ <= maxZ;
    }

    private static boolean containsZ(double x, double y, double minX, double maxX, double minY, double maxY, double originX, double originY, double cos, double sin) {
        double dx = x - originX;
        double dy = y - originY;
        // The sin terms carry the opposite signs to containsY, so a given angle turns the point
        // the other way in this plane.
        double localX = originX + dx * cos + dy * sin;
        double localY = originY - dx * sin + dy * cos;
        return localX >= minX && localX <= maxX && localY >= minY && localY <= maxY;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        // Same quarter-turn mapping as in the cash register: new minX = 1 minus maxZ, new minZ =
        // old minX.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Shapes.m_83048_(1.0 - maxZ, minY, minX, 1.0 - minZ, maxY, maxX)
        ));
        return rotated[0];
    }
}
