/*
 * Defines the invisible upper half of the fridge, which forwards its work to the FridgeBlock
 * directly below it, found through master. Its pick-block item, its click handling and its removal
 * all act on that lower position. Clicks reach the CanStashBlockEntity there, and removing the
 * part breaks the fridge unless FridgeBlock.isBreaking() shows that the fridge is already clearing
 * it. FridgeBlock sets FACING on placement, and FACING picks a shape from a table built the same
 * way as the fridge's.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.PropBreakParticles;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.network.NetworkHooks;

public class FridgePartBlock extends Block {
    /**
     * FridgeBlock writes this when it places the part, copying its own FACING.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes();

    public FridgePartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        consumer.accept(PropBreakParticles.EXTENSION);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(ShapeFacing.of(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return false;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Only a player with m_150110_().f_35937_ set makes any breaking progress, the same rule
        // EntityPlateBlock uses.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // The item comes from the fridge below through CopiedBlock.item; if that position no
        // longer holds a FridgeBlock, ItemStack.f_41583_ is returned.
        BlockPos master = master(pos);
        BlockState masterState = level.m_8055_(master);
        if (masterState.m_60734_() instanceof FridgeBlock fridge) {
            return CopiedBlock.item(fridge, masterState, level, master);
        }
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos master = master(pos);
        // Without a CanStashBlockEntity below, the click passes; with one, every later branch
        // returns CONSUME, so the part takes the click whatever the player does.
        if (!(level.m_7702_(master) instanceof CanStashBlockEntity stash)) {
            return InteractionResult.PASS;
        }
        // Sneaking with the f_35937_ flag opens the stash's screen from the server at the fridge's
        // position. Without sneaking, the same flag leads to openChest instead. Players without
        // the flag get CONSUME and nothing opens.
        if (player.m_6144_() && player.m_150110_().f_35937_) {
            if (!level.f_46443_) {
                NetworkHooks.openScreen((ServerPlayer) player, stash, master);
            }
            return InteractionResult.CONSUME;
        }
        if (player.m_150110_().f_35937_) {
            if (!level.f_46443_) {
                stash.openChest((ServerPlayer) player);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This works like FridgeBlock's removal hook: on the server, when the block really changes
        // and the fridge is not already clearing this part, it calls m_46961_ on the fridge below
        // with false. If the fridge's hook then finds FRIDGE_PART above, it clears it with
        // breaking set, which stops this hook from running again.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !FridgeBlock.isBreaking()) {
            BlockPos master = master(pos);
            if (level.m_8055_(master).m_60734_() instanceof FridgeBlock) {
                level.m_46961_(master, false);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    // The fridge block this upper part belongs to sits directly below it.
    public static BlockPos master(BlockPos part) {
        return part.m_7495_();
    }

    private static Map<Direction, VoxelShape> buildShapes() {
        // Seven boxes: walls at x 0 to 1, x 15 to 16 and z 0 to 1 up to y 13, a top slab at y 13
        // to 14, a wall at z 15 to 16, and thin slabs at y 4 to 4.5 and y 8 to 8.5.
        VoxelShape north = Shapes.m_83124_(
                Block.m_49796_(0.0, 0.0, 0.0, 1.0, 13.0, 15.0),
                Block.m_49796_(15.0, 0.0, 0.0, 16.0, 13.0, 15.0),
                Block.m_49796_(1.0, 0.0, 0.0, 15.0, 13.0, 1.0),
                Block.m_49796_(0.0, 13.0, 0.0, 16.0, 14.0, 15.0),
                Block.m_49796_(0.0, 0.0, 15.0, 15.0, 14.0, 16.0),
                Block.m_49796_(1.0, 4.0, 1.0, 15.0, 4.5, 12.0),
                Block.m_49796_(0.0, 8.0, 11.0, 14.0, 8.5, 14.0));
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, north);
        shapes.put(Direction.EAST, rotateClockwise(north));
        // SOUTH and WEST read the entries placed before them, so these puts must stay in this
        // order.
        shapes.put(Direction.SOUTH, rotateClockwise(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwise(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    // Rotates the shape a quarter turn clockwise around the vertical axis.
    private static VoxelShape rotateClockwise(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[]{Shapes.m_83040_()};
        // Example: an east strip, x 0.75 to 1 and z 0 to 1, maps through (1 - z, x) to x 0 to 1
        // and z 0.75 to 1, the south strip.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(
                1.0 - maxZ,
                minY,
                minX,
                1.0 - minZ,
                maxY,
                maxX)));
        return rotated[0];
    }
}
