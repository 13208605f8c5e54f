/*
 * Anchors a multi-block tree: placing it checks room using the size carried by the item, records
 * that size on the block entity and grows the rest of the structure through HarvestTreeStructure,
 * while removing it, or a call to destroyWhole from a part, tears the structure down. Every
 * structural change runs with the static mutating flag and HarvestTreeTrunkBlock's clearing flag
 * raised, so branch and leaf removal handlers fired during the change skip their own whole-tree
 * teardown. BROKEN only swaps the shape between full column and stump. Sneak-clicks by permitted
 * players open the block entity's screen, and only the server ticks that entity.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.item.HarvestTreeItem;
import cts.yblk.cts.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Master block of a harvest tree. It holds the tree's block entity; sneak-clicking it
 * opens the tree's configuration screen for players allowed to configure it.
 */
public class HarvestTreeBlock extends BaseEntityBlock {

    /** true = stump form (smaller shape); false = the full tree. */
    public static final BooleanProperty BROKEN = BooleanProperty.m_61465_("broken");

    /**
     * Spans 5 to 11 on x and z and 0 to 16 on y: a centred column six units wide and a full block
     * tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(5, 0, 5, 11, 16, 11);
    /**
     * Same footprint as SHAPE with the height cut from 16 to 10.
     */
    private static final VoxelShape STUMP_SHAPE = Block.m_49796_(5, 0, 5, 11, 10, 11);

    /** Reentrancy guard: growing or removing the structure triggers removal callbacks on its parts. */
    private static boolean mutating = false;

    /**
     * Read by the branch and leaf removal handlers; because the flag is static it is shared by
     * every tree in every level, so while any tree is being changed no part anywhere starts a
     * teardown.
     */
    public static boolean isMutating() {
        return mutating;
    }

    public HarvestTreeBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state is the full tree, not the stump.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(BROKEN, false));
    }

    /** Removes the whole tree structure. Server side only. */
    public static void destroyWhole(Level level, BlockPos master) {
        // Returns early when a change is already running, so removal callbacks fired by removeAll
        // cannot start a second teardown of the same tree.
        if (level.f_46443_ || mutating) return;
        mutating = true;
        HarvestTreeTrunkBlock.setClearing(true);
        // The finally block lowers both flags even if removal throws; a flag left raised would
        // stop every later part removal from tearing down its tree.
        try {
            HarvestTreeStructure.removeAll(level, master);
        } finally {
            HarvestTreeTrunkBlock.setClearing(false);
            mutating = false;
        }
    }

    /** Whether the block at the given position is a chop target of a tree. */
    public static boolean isChopTarget(Level level, BlockPos pos) {
        return HarvestTreeStructure.isChopTarget(level, pos);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BROKEN);
    }

    /** Refuses placement when there is no room for a tree of the item's size. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Example: a HarvestTreeItem whose size is MEDIUM asks hasSpace for room for a medium tree
        // at the context's position; if there is none, returning null leaves the world unchanged.
        HarvestTreeStructure.Size size = sizeFrom(ctx.m_43722_());
        if (!HarvestTreeStructure.hasSpace(ctx.m_43725_(), ctx.m_8083_(), size)) return null;
        // A freshly placed tree always starts unbroken.
        return this.m_49966_().m_61124_(BROKEN, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server records the size and builds the structure.
        if (level.f_46443_) return;
        HarvestTreeStructure.Size size = sizeFrom(stack);
        // The size is looked up from the stack the same way as during placement, so the recorded
        // size matches what hasSpace checked.
        if (level.m_7702_(pos) instanceof HarvestTreeBlockEntity tree) {
            tree.setTreeSize(size);
        }
        // Unlike destroyWhole there is no early return on mutating here; the flags are raised so
        // any branch or leaf removed while grow runs does not start a teardown.
        mutating = true;
        HarvestTreeTrunkBlock.setClearing(true);
        try {
            // The level's m_213780_() value is passed straight through to grow along with the
            // size.
            HarvestTreeStructure.grow(level, pos, level.m_213780_(), size);
        } finally {
            HarvestTreeTrunkBlock.setClearing(false);
            mutating = false;
        }
    }

    /** The size carried by the tree item being placed (any other item falls back to medium). */
    private static HarvestTreeStructure.Size sizeFrom(ItemStack stack) {
        // Any stack whose item is not a HarvestTreeItem, including an empty stack, yields MEDIUM.
        return stack.m_41720_() instanceof HarvestTreeItem item
                ? item.getTreeSize()
                : HarvestTreeStructure.Size.MEDIUM;
    }

    /**
     * Removing the master clears the rest of the tree's parts, guarded against re-entering
     * while the tree is already being changed.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Teardown runs only when the block itself changes: toggling BROKEN keeps the same block,
        // so the first test fails and the parts stay, while replacing the master with air passes
        // it. It is also server only and skipped inside a running change such as destroyWhole's
        // removeAll; clearParts is used rather than removeAll because the master is already being
        // replaced.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !mutating) {
            mutating = true;
            HarvestTreeTrunkBlock.setClearing(true);
            try {
                HarvestTreeStructure.clearParts(level, pos);
            } finally {
                HarvestTreeTrunkBlock.setClearing(false);
                mutating = false;
            }
        }
        // The superclass call runs in every case, after the flags are lowered.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Stump or full column is chosen from BROKEN; m_5940_ below makes the same choice, so what
        // can be clicked and what blocks movement always match.
        return state.m_61143_(BROKEN) ? STUMP_SHAPE : SHAPE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(BROKEN) ? STUMP_SHAPE : SHAPE;
    }

    /** No occlusion, so neighbouring faces are still drawn. */
    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape; returning MODEL makes the block's
        // model draw.
        return RenderShape.MODEL;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // The result depends only on the f_35937_ flag of the player's m_150110_(): 1.0 when set,
        // otherwise 0.0, whatever the tool or state.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Delegates to HarvestTreeStructure.itemFor with this position; branch and leaf blocks
        // make the same call.
        return HarvestTreeStructure.itemFor(level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a HarvestTreeBlockEntity here there is nothing to configure, so the click is
        // passed on.
        if (!(level.m_7702_(pos) instanceof HarvestTreeBlockEntity tree)) return InteractionResult.PASS;
        // Plain clicks and players refused by canConfigure also pass, leaving normal interaction
        // untouched.
        if (!player.m_6144_() || !HarvestTreeBlockEntity.canConfigure(player)) return InteractionResult.PASS;
        // Both sides return CONSUME so the client does not go on to use the held item, but only
        // the server opens the screen; the ServerPlayer cast holds because this branch never runs
        // on the client, and openScreen sends pos along to the client menu.
        if (!level.f_46443_) {
            NetworkHooks.openScreen((ServerPlayer) player, tree, pos);
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each master gets its own block entity, which stores the tree size and serves as the menu
        // provider for the screen.
        return new HarvestTreeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker; on the server the lambda goes through m_152132_, which receives
        // the requested type and the registered HARVEST_TREE type.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.HARVEST_TREE.get(),
                (lvl, pos, st, be) -> HarvestTreeBlockEntity.serverTick(lvl, pos, st, be));
    }
}
