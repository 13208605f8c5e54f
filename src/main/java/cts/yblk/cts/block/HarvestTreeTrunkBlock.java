/*
 * Trunk pieces of a harvest tree, drawn as a narrow centred column that players without instant
 * build cannot mine. Sneaking use opens the owning master's screen for permitted players, and the
 * pick-block item follows the tree's size. Removing a trunk on the server tears down the whole
 * tree through HarvestTreeBlock.destroyWhole unless a clearing or mutating flag is set. The owner
 * is found each time through HarvestTreeStructure.findMaster.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.registry.ModBlocks;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/**
 * Trunk part of a harvest tree: removing it destroys the whole tree through its master block.
 */
public class HarvestTreeTrunkBlock extends Block {
    /** Thin centered column shape for the trunk. */
    private static final VoxelShape SHAPE = Block.m_49796_(5.0D, 0.0D, 5.0D, 11.0D, 16.0D, 11.0D);

    /** Set while parts are being cleared so removing a trunk does not destroy the whole tree. */
    private static boolean clearing;

    public HarvestTreeTrunkBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static boolean isClearing() {
        return clearing;
    }

    /**
     * The flag is static, so it covers every trunk at once. Callers must set it back to false
     * after clearing, or later trunk removals stop destroying their tree.
     */
    public static void setClearing(boolean value) {
        clearing = value;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Outline and collision use SHAPE, while this context-free shape query returns an empty shape.
     */
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Progress of 1.0 breaks the block at once for players with instant build, and 0 means
        // other players never break it by mining.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Pick-block gives the medium or large tree item, depending on the owning master's size.
        return HarvestTreeStructure.itemFor(level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Needs a master holding a HarvestTreeBlockEntity; otherwise PASS leaves the click to
        // other handling.
        BlockPos master = HarvestTreeStructure.findMaster(level, pos);
        if (master == null || !(level.m_7702_(master) instanceof HarvestTreeBlockEntity tree)) {
            return InteractionResult.PASS;
        }
        if (player.m_6144_() && HarvestTreeBlockEntity.canConfigure(player)) {
            // Only the server opens the menu and passes the master's position along. Both sides
            // return CONSUME, so the client stops further use handling.
            if (!level.f_46443_) {
                NetworkHooks.openScreen((ServerPlayer) player, tree, master);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The first test skips state changes that keep the same block, so only a real replacement
        // counts. The hook runs only on the server and is skipped while either flag is set, so
        // bulk clearing does not set off a full destroy.
        if (!state.m_60713_(newState.m_60734_())
                && !level.f_46443_
                && !clearing
                && !HarvestTreeBlock.isMutating()) {
            BlockPos master = HarvestTreeStructure.findMaster(level, pos);
            // The master must still be the harvest tree block, since it may already be gone
            // partway through a teardown.
            if (master != null && level.m_8055_(master).m_60713_(ModBlocks.HARVEST_TREE.get())) {
                HarvestTreeBlock.destroyWhole(level, master);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
