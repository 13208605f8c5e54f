/*
 * Defines an ore block that carries a BROKEN flag in its state and a MetalOreBlockEntity that
 * ticks only on the server. Break progress stays at zero unless the player's ability flag allows
 * instant breaking, sneaking players who pass MetalOreBlockEntity.canConfigure get the entity's
 * screen opened from the server, and isMineableTarget lets other code tell an intact ore from a
 * broken one by state alone.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.MetalOreBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * 金属矿方块，带方块实体；有权限的玩家可潜行右键打开配置界面。
 */
public class MetalOreBlock extends BaseEntityBlock {

    /**
     * 是否已采空。
     */
    public static final BooleanProperty BROKEN = BooleanProperty.m_61465_("broken");


    public MetalOreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // BROKEN is already in the state definition here, because super() builds it through the
        // builder method below; new ores start unbroken.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(BROKEN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BROKEN);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * 仅创造模式可瞬间破坏，其余玩家无法挖掘。
     */
    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        if (player.m_150110_().f_35937_) {
            // Break progress is added per tick, so 1.0 finishes the break at once and 0.0 never
            // advances it.
            return 1.0F;
        }
        return 0.0F;
    }

    /**
     * 有配置权限的玩家潜行右键时打开配置界面，其余情况不处理。
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof MetalOreBlockEntity be) {
            if (player.m_6144_() && MetalOreBlockEntity.canConfigure(player)) {
                // The screen is opened only on the server, where the cast to ServerPlayer holds,
                // yet both sides return CONSUME so the click is taken on each.
                if (!level.f_46443_) {
                    NetworkHooks.openScreen((ServerPlayer) player,
                            be, pos);
                }
                return InteractionResult.CONSUME;
            }
            // Players who are not sneaking or lack permission fall through with PASS, as do
            // positions without a MetalOreBlockEntity.
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MetalOreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        if (level.f_46443_) {
            // Returning null on the client means serverTick runs only on the server side.
            return null;
        }
        // The ticker is only returned when the type matches METAL_ORE.
        return m_152132_(type, ModBlockEntities.METAL_ORE.get(),
                (lvl, pos, st, be) -> MetalOreBlockEntity.serverTick(lvl, pos, st, be));
    }

    public static boolean isMineableTarget(BlockState state) {
        // hasProperty is checked before getValue, which throws for a missing property; a default
        // ore (BROKEN false) yields true and a broken one false.
        return state.m_60734_() instanceof MetalOreBlock
                && state.m_61138_(BROKEN)
                && !state.m_61143_(BROKEN);
    }
}
