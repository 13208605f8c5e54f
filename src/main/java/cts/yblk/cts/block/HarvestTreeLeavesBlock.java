/*
 * Forms a leaf part of the tree with no stored data of its own; interactions and removals are
 * routed to the master found by HarvestTreeStructure.findMaster, exactly as for branches. The
 * shapes split the roles: selection covers the full cell for clicking, while collision and
 * occlusion are empty.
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
 * A leaf cell of a harvest tree. Leaves have no collision and let light through, but
 * stay selectable so sneak-clicking them opens the master's configuration screen.
 */
public class HarvestTreeLeavesBlock extends Block {

    /**
     * Two styles, 0 and 1, combined with a facing from the shared f_61374_ property.
     */
    public static final IntegerProperty STYLE = IntegerProperty.m_61631_("style", 0, 1);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Full-cell selection shape so the leaf can still be clicked to manage the tree. */
    private static final VoxelShape SHAPE = Shapes.m_83144_();

    public HarvestTreeLeavesBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state: style 0 facing north.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(STYLE, 0).m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(STYLE, FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Full cell for selection while collision below is empty: a player walks through the leaf
        // yet the cursor still hits it anywhere in the cell.
        return SHAPE;
    }

    /** No collision; entities pass through leaves. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Empty occlusion shape, so faces behind the leaf stay drawn.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
        // Fixed true; with the fixed 1.0 and 0 below, these are the light-related overrides the
        // class comment sums up as letting light through.
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        // Fixed 1.0 for every state and position.
        return 1.0F;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Fixed 0 for every state and position.
        return 0;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Same ability-flag rule as branches and the master: 1.0 or 0.0, nothing in between.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Computed by HarvestTreeStructure.itemFor from this leaf's position, the same call every
        // part of the tree makes.
        return HarvestTreeStructure.itemFor(level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // No master found, or no HarvestTreeBlockEntity at it, means there is nothing to
        // configure.
        BlockPos master = HarvestTreeStructure.findMaster(level, pos);
        if (master == null || !(level.m_7702_(master) instanceof HarvestTreeBlockEntity tree)) {
            return InteractionResult.PASS;
        }
        if (!player.m_6144_() || !HarvestTreeBlockEntity.canConfigure(player)) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            // Opened on the server for the master's position; the client still returns CONSUME so
            // the click is not handed on to the held item.
            NetworkHooks.openScreen((ServerPlayer) player, tree, master);
        }
        return InteractionResult.CONSUME;
    }

    /** See {@link HarvestTreeBranchBlock#m_6810_} — any lost part breaks the whole tree. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Same guards as the branch: only a real block change on the server, never while the trunk
        // is clearing or the master is mutating; STYLE or FACING changes keep the block and are
        // ignored.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !HarvestTreeTrunkBlock.isClearing()
                && !HarvestTreeBlock.isMutating()) {
            BlockPos master = HarvestTreeStructure.findMaster(level, pos);
            // Checking the master's block before destroyWhole means a leaf whose master position
            // no longer holds a harvest tree is simply removed on its own.
            if (master != null && level.m_8055_(master).m_60713_(ModBlocks.HARVEST_TREE.get())) {
                HarvestTreeBlock.destroyWhole(level, master);
            }
        }
        // Superclass removal always runs last, after any teardown has finished.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
