package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.PropBreakParticles;
import cts.yblk.cts.registry.ModBlockEntities;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A loot prop that players search. It holds a CanStashBlockEntity, shows LOOTED once emptied, and
 * can only be broken or configured by creative players. Every other stash block extends it.
 */
public class CanStashBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * True while the shared pool is empty; renderers and shapes show the opened or emptied look.
     */
    public static final BooleanProperty LOOTED = BooleanProperty.m_61465_("looted");

    public CanStashBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LOOTED, false));
    }

    /**
     * True when placing and refilling keep the placer's facing. Props that return false get a
     * random horizontal facing on placement and a new one on each refill.
     */
    public boolean usesPlayerFacing() {
        return false;
    }

    /**
     * True for props whose block entity renderer animates a lid, door or drawer; only those get a
     * client ticker from createLidStashTicker.
     */
    protected boolean animatesLid() {
        return false;
    }

    /**
     * Searchable means a survival player may hold use on it: any stash block, or a part of a
     * multi-block prop. LOOTED is not checked here, so an emptied prop still shows its prompt.
     */
    public static boolean isSearchable(BlockState state) {
        Block block = state.m_60734_();
        return block instanceof CanStashBlock
                || block instanceof ShelvingPartBlock
                || block instanceof FridgePartBlock
                || block instanceof AirdropPartBlock;
    }

    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        consumer.accept(PropBreakParticles.EXTENSION);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LOOTED);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // Props that keep the placer's facing take the direction the player looks; the rest are
        // turned at random, so scattered props do not all line up.
        Direction facing = usesPlayerFacing()
                ? context.m_8125_()
                : Direction.m_122407_(context.m_43725_().m_213780_().m_188503_(4));
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(LOOTED, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock draws nothing by default; props are baked models unless a subclass
        // hands the drawing to its block entity renderer.
        return RenderShape.MODEL;
    }

    // Only creative players can break it
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return player.m_150110_().f_35937_ ? 1.0f : 0.0f;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // The picked item carries the prop's setup, so placing it restores the same loot.
        return CopiedBlock.item(this, state, level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof CanStashBlockEntity stash) {
            // Sneaking creative players get the configuration screen.
            if (player.m_6144_() && player.m_150110_().f_35937_) {
                if (!level.f_46443_) NetworkHooks.openScreen((ServerPlayer) player, stash, pos);
                return InteractionResult.CONSUME;
            }
            // Creative players open the chest view directly, without a search.
            if (player.m_150110_().f_35937_) {
                if (!level.f_46443_) stash.openChest((ServerPlayer) player);
                return InteractionResult.CONSUME;
            }
            // Survival players search by holding the use key (CanStashSearch), so a plain use is
            // consumed without effect.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The block entity picks its own type from the block, so one constructor serves every
        // stash block.
        return new CanStashBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The plain can stash has no lid, so only the server ticks it.
        return createLidStashTicker(level, type, ModBlockEntities.CAN_STASH.get());
    }

    /**
     * Ticker for a stash whose renderer reads getLidOpenness: the server runs the refill tick and,
     * when animatesLid is true, the client eases the lid toward LOOTED.
     */
    @Nullable
    protected <T extends BlockEntity> BlockEntityTicker<T> createLidStashTicker(Level level, BlockEntityType<T> type,
            BlockEntityType<? extends CanStashBlockEntity> stashType) {
        if (level.f_46443_) {
            return animatesLid()
                    ? m_152132_(type, stashType, (tickLevel, tickPos, tickState, tickEntity) ->
                            CanStashBlockEntity.clientTick(tickLevel, tickPos, tickState, tickEntity))
                    : null;
        }
        return m_152132_(type, stashType, (tickLevel, tickPos, tickState, tickEntity) ->
                CanStashBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }
}
