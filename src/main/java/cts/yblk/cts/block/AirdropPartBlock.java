/*
 * Defines the invisible filler blocks of the 2x2x2 airdrop structure, each storing the structure's
 * facing. Mining speed, the middle-click item, right-click handling and removal all resolve the
 * master through AirdropStructure.masterFromPart and then defer to the AirdropBlock or
 * CanStashBlockEntity found there. When no master is found, the lookup returns the part's own
 * position. The instanceof checks then fail, and the methods fall back to the base mining speed,
 * an empty stack or PASS.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.AirdropBreakParticles;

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

/**
 * The invisible blocks that make up the rest of the airdrop structure. They carry the facing of
 * their master and forward mining, picking and interaction to it.
 */
public class AirdropPartBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public AirdropPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New parts default to NORTH; AirdropStructure.place sets the master's facing when it
        // writes each part.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        consumer.accept(AirdropBreakParticles.EXTENSION);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Nothing is drawn for a part, though SHAPE still gives it a full 16x16x16 box.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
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
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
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

    /**
     * Mining a part uses the master's mining speed, so every part breaks like the master.
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Uses the facing stored in this state; if no master is found, the lookup returns this
        // position, whose block is not an AirdropBlock, so the superclass speed applies.
        BlockPos master = AirdropStructure.masterFromPart(level, pos, state.m_61143_(FACING));
        BlockState masterState = level.m_8055_(master);
        if (masterState.m_60734_() instanceof AirdropBlock airdrop) {
            return airdrop.m_5880_(masterState, player, level, master);
        }
        return super.m_5880_(state, player, level, pos);
    }

    /**
     * Middle-click pick: give the item of the master block rather than of the invisible part.
     */
    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // This overload reads FACING from the world state at pos rather than from the given state.
        BlockPos master = AirdropStructure.masterFromPart(level, pos);
        BlockState masterState = level.m_8055_(master);
        if (masterState.m_60734_() instanceof AirdropBlock airdrop) {
            return CopiedBlock.item(airdrop, masterState, level, master);
        }
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        BlockPos master = AirdropStructure.masterFromPart(level, pos);
        if (level.m_7702_(master) instanceof CanStashBlockEntity stash) {
            // Sneaking with the ability flag opens the stash's menu through NetworkHooks, sending
            // the master position as extra data; without sneaking, the same flag calls openChest
            // instead. Both run only on the server. Players without the flag still get CONSUME, so
            // the click is swallowed even though nothing opens.
            if (player.m_6144_() && player.m_150110_().f_35937_) {
                if (!level.f_46443_) NetworkHooks.openScreen((ServerPlayer) player, stash, master);
                return InteractionResult.CONSUME;
            }
            if (player.m_150110_().f_35937_) {
                if (!level.f_46443_) stash.openChest((ServerPlayer) player);
                return InteractionResult.CONSUME;
            }
            return InteractionResult.CONSUME;
        }
        // Returned only when no stash block entity sits at the resolved master.
        return InteractionResult.PASS;
    }

    /** Make sure breaking/ripping a part still tears the rest of the structure down. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Acts only when the part becomes a different block, on the server, and while
        // AirdropBlock.isBreaking() is false, so removals made during an ongoing structure break
        // are not handled again here.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !AirdropBlock.isBreaking()) {
            BlockPos master = AirdropStructure.masterFromPart(level, pos, state.m_61143_(FACING));
            // Comparing with pos skips the fallback case where the lookup found no master and
            // returned the part itself.
            if (!master.equals(pos) && level.m_8055_(master).m_60734_() instanceof AirdropBlock) {
                AirdropBlock.destroyStructure(level, master);
            }
        }
        // The superclass removal runs in every case, whether or not the structure was torn down.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
