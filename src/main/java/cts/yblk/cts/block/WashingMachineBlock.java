/*
 * Serves a stash block's outline by facing: a box nearly a full cell deep plus a smaller panel
 * jutting from its Z-max face. The outline is built once for north and turned a quarter at a time
 * for the other horizontal facings. The lid and ticker hooks go to CanStashBlock.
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class WashingMachineBlock extends CanStashBlock {
    /**
     * Built once at class load and holds only the four horizontal facings, so any other key
     * returns null.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes();

    public WashingMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    protected boolean animatesLid() {
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Hands this block's own registered entity type to the shared helper.
        return createLidStashTicker(level, type, ModBlockEntities.WASHING_MACHINE.get());
    }

    private static Map<Direction, VoxelShape> buildShapes() {
        VoxelShape north = Shapes.m_83110_(
                Block.m_49796_(0, 0, 0, 16, 16, 15),
                Block.m_49796_(2, 2, 15, 14, 14, 16)
        );
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        // Each turn reads the entry put just before it, so these puts must keep this order.
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape rotateClockwise(VoxelShape shape) {
        // The lambda cannot reassign a local, so a one-element array holds the shape as each box
        // of the input is folded in.
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // Each box is remapped to X = 1 - Z and Z = X, a quarter turn about the vertical line at
        // 0.5, 0.5. A box spanning Z 0.9375 to 1 moves to X 0 to 0.0625, so the Z-max side becomes
        // the X-min side.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Shapes.m_83048_(1.0 - maxZ, minY, minX, 1.0 - minZ, maxY, maxX)
        ));
        return rotated[0];
    }
}
