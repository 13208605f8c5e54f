/*
 * Invisible filler block for the five non-master cells of a shelving prop. Each part's state
 * stores the facing and its offset from the master, so master() can find the master by arithmetic
 * alone. Its shape, pick item and right-click behaviour are all taken from the master at that
 * position. If a part is removed other than by the master's own cleanup, it breaks the master, and
 * the master's removal then clears the remaining parts.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.PropBreakParticles;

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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.network.NetworkHooks;

public class ShelvingPartBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    // Stored as localX + 1, so the range 0..2 covers local offsets -1..1
    public static final IntegerProperty OFFSET_X = IntegerProperty.m_61631_("offset_x", 0, 2);
    /**
     * Local y offset of the part: 0 for the bottom row beside the master, 1 for the top row,
     * matching the y values in ShelvingStructure's part list.
     */
    public static final IntegerProperty OFFSET_Y = IntegerProperty.m_61631_("offset_y", 0, 1);

    public ShelvingPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default OFFSET_X of 1 decodes to local x 0.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(OFFSET_X, 1)
                .m_61124_(OFFSET_Y, 0));
    }

    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        // Supplies the client-side extension from PropBreakParticles used for this block's break
        // particles.
        consumer.accept(PropBreakParticles.EXTENSION);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, OFFSET_X, OFFSET_Y);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(FACING);
        // Example: OFFSET_X 2 and OFFSET_Y 1 decode to local (1, 1), the top cell on the master's
        // positive local-x side.
        int localX = state.m_61143_(OFFSET_X) - 1;
        int localY = state.m_61143_(OFFSET_Y);
        BlockPos master = master(pos, state);
        BlockState masterState = level.m_8055_(master);
        boolean empty = true;
        int variant = 1;
        // If the master is missing or has been replaced, the part falls back to empty = true and
        // variant 1, so it shows only the frame.
        if (masterState.m_60734_() instanceof ShelvingBlock) {
            empty = masterState.m_61143_(ShelvingBlock.LOOTED);
            variant = masterState.m_61143_(ShelvingBlock.VARIANT);
        }
        return ShelvingShapes.shape(facing, localX, localY, empty, variant);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }

    @Override
    public boolean m_7923_(BlockState state) { return false; }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) { return true; }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return 0; }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return player.m_150110_().f_35937_ ? 1.0f : 0.0f;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        BlockPos master = master(pos, state);
        BlockState masterState = level.m_8055_(master);
        // Pick-block gives the master's item, built by CopiedBlock from the master's state and
        // position; with no shelving master the result is an empty stack.
        if (masterState.m_60734_() instanceof ShelvingBlock shelving)
            return CopiedBlock.item(shelving, masterState, level, master);
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos master = master(pos, state);
        if (level.m_7702_(master) instanceof CanStashBlockEntity stash) {
            // A creative player who is sneaking opens the block entity's screen, with the master
            // position passed along, instead of the chest view.
            if (player.m_6144_() && player.m_150110_().f_35937_) {
                // The ServerPlayer cast only runs on the server side.
                if (!level.f_46443_) NetworkHooks.openScreen((ServerPlayer) player, stash, master);
                return InteractionResult.CONSUME;
            }
            if (player.m_150110_().f_35937_) {
                if (!level.f_46443_) stash.openChest((ServerPlayer) player);
                return InteractionResult.CONSUME;
            }
            // Non-creative players get CONSUME with no effect, so the click is swallowed rather
            // than passed on.
            return InteractionResult.CONSUME;
        }
        // PASS applies only when the master position holds no CanStashBlockEntity.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped while ShelvingBlock's static flag is set, so parts cleared by the master do not
        // try to break it a second time.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !ShelvingBlock.isBreaking()) {
            BlockPos master = master(pos, state);
            BlockState masterState = level.m_8055_(master);
            // Breaking the master triggers its own removal, which clears the other part cells that
            // still hold part blocks.
            if (masterState.m_60734_() instanceof ShelvingBlock) level.m_46961_(master, false);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Example: facing NORTH, a part at (10, 65, 5) with OFFSET_X 0 and OFFSET_Y 1 has local (-1,
     * 1) and offset (-1, 1, 0), giving master (11, 64, 5).
     */
    public static BlockPos master(BlockPos part, BlockState state) {
        return ShelvingStructure.masterFromPart(
                part,
                state.m_61143_(FACING),
                state.m_61143_(OFFSET_X) - 1,
                state.m_61143_(OFFSET_Y));
    }

    /**
     * Inverse of the "- 1" decoding used in master() and in the shape lookup.
     */
    public static int encodeOffsetX(int localX) { return localX + 1; }
}
