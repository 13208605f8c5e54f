/*
 * Forms a branch part of the tree that keeps no data of its own: each interaction resolves the
 * master through HarvestTreeStructure.findMaster and acts on the master's block entity.
 * Sneak-clicks by permitted players open the master's screen, and losing the branch outside a
 * running change tears down the whole tree via HarvestTreeBlock.destroyWhole, guarded by the trunk
 * clearing flag and the master mutating flag.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.registry.ModBlocks;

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
import net.minecraftforge.network.NetworkHooks;

/**
 * A branch segment of a harvest tree. The tree is managed through its master block;
 * sneak-clicking a branch opens the master's configuration screen.
 */
public class HarvestTreeBranchBlock extends Block {

    /**
     * Three variants, 0 to 2; FACING reuses the shared f_61374_ property instead of defining a new
     * one.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 2);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Thin upright column used for both selection and collision. */
    private static final VoxelShape SHAPE = Block.m_49796_(5, 0, 5, 11, 16, 11);

    public HarvestTreeBranchBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state: variant 0 facing north.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(VARIANT, 0).m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(VARIANT, FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Empty occlusion shape, as on the master, so neighbouring faces are not hidden by this
        // thin column.
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the same column as selection.
        return SHAPE;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Same rule as the master: 1.0 only when the f_35937_ ability flag is set, else 0.0.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return HarvestTreeStructure.itemFor(level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A branch whose master cannot be found, or whose master no longer holds a
        // HarvestTreeBlockEntity, passes the click on.
        BlockPos master = HarvestTreeStructure.findMaster(level, pos);
        if (master == null || !(level.m_7702_(master) instanceof HarvestTreeBlockEntity tree)) {
            return InteractionResult.PASS;
        }
        if (!player.m_6144_() || !HarvestTreeBlockEntity.canConfigure(player)) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            // The screen is opened for the master's position, not the clicked branch, so the menu
            // always refers to the block that owns the tree data.
            NetworkHooks.openScreen((ServerPlayer) player, tree, master);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Breaking any part of the tree breaks the whole tree, unless the tree is already
     * being cleared or changed.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped when the block stays the same (a VARIANT or FACING change), on the client, and
        // while either flag shows a change in progress; the flags are what stop parts removed by
        // destroyWhole from calling it again once per part.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !HarvestTreeTrunkBlock.isClearing()
                && !HarvestTreeBlock.isMutating()) {
            BlockPos master = HarvestTreeStructure.findMaster(level, pos);
            // If findMaster returns a position where no harvest tree block stands any more, no
            // teardown is attempted and only this branch goes.
            if (master != null && level.m_8055_(master).m_60713_(ModBlocks.HARVEST_TREE.get())) {
                // Example: a player breaks one branch; both flags are down, the master is found,
                // and destroyWhole raises them before removeAll, so each other branch and leaf
                // removed then skips this path.
                HarvestTreeBlock.destroyWhole(level, master);
            }
        }
        // The superclass call runs whether or not the tree was destroyed.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
