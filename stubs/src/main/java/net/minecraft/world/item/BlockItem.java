// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.item;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** An item that places its block: state for placement from the block, BlockStateTag / BlockEntityTag applied. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** place */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = m_5965_(context);
        if (state == null) return InteractionResult.FAIL;
        if (!m_7429_(context, state)) return InteractionResult.FAIL;
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockState placed = level.m_8055_(pos);
        if (placed.m_60713_(state.m_60734_())) {
            placed = updateBlockStateFromTag(pos, level, stack, placed);
            m_40582_(level, player, pos, stack);
            placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        }
        // Before the sound, vanilla also fires the placed-block criterion for a server player and
        // sends a block-place game event. This stub does neither.
        SoundType sound = placed.getSoundType(level, pos, player);
        level.m_5594_(player, pos, sound.m_56777_(), SoundSource.BLOCKS, (sound.m_56773_() + 1.0F) / 2.0F,
                sound.m_56774_() * 0.8F);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** getPlacementState: the block's state for placement if it can stand there. */
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        return state != null && m_40610_(context, state) ? state : null;
    }

    /** canPlace */
    protected boolean m_40610_(BlockPlaceContext context, BlockState state) {
        return state.m_60710_(context.m_43725_(), context.m_8083_());
    }

    /** placeBlock: the level sets the state (flags 11: update neighbours, send to clients, redraw). */
    protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
        return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }

    private static BlockState updateBlockStateFromTag(BlockPos pos, Level level, ItemStack stack, BlockState state) {
        CompoundTag stateTag = stack.m_41737_("BlockStateTag");
        if (stateTag == null) return state;
        BlockState result = state;
        StateDefinition<Block, BlockState> definition = state.m_60734_().m_49965_();
        for (String key : stateTag.m_128431_()) {
            Property<?> property = definition.m_61081_(key);
            // Vanilla takes each value as text through getAsString, so number tags apply too.
            // getString here reads only string tags.
            if (property != null) result = withValue(result, property, stateTag.m_128461_(key));
        }
        if (result != state) level.m_7731_(pos, result, 2);
        return result;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.m_6215_(value);
        return parsed.isPresent() ? state.m_61124_(property, parsed.get()) : state;
    }

    /** updateCustomBlockEntityTag: merges the stack's BlockEntityTag into the placed block entity. */
    public static boolean m_40582_(Level level, @Nullable Player player, BlockPos pos, ItemStack stack) {
        // Vanilla returns false at once on a client level. It also returns false for block
        // entities that only operators may set when the player is null or can't use operator
        // blocks. Neither check is here.
        CompoundTag tag = m_186336_(stack);
        if (tag == null) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) return false;
        CompoundTag before = blockEntity.m_187482_();
        CompoundTag merged = before.m_6426_();
        merged.m_128391_(tag);
        if (merged.equals(before)) return false;
        blockEntity.m_142466_(merged);
        blockEntity.m_6596_();
        return true;
    }

    /** getBlockEntityData */
    @Nullable
    public static CompoundTag m_186336_(ItemStack stack) {
        return stack.m_41737_("BlockEntityTag");
    }

    /** setBlockEntityData: stores the tag (without position) with the type id under BlockEntityTag. */
    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag tag) {
        tag.m_128473_("x");
        tag.m_128473_("y");
        tag.m_128473_("z");
        tag.m_128473_("id");
        if (tag.m_128456_()) {
            stack.m_41749_("BlockEntityTag");
        } else {
            tag.m_128359_("id", String.valueOf(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type)));
            stack.m_41700_("BlockEntityTag", tag);
        }
    }

    @Override
    public String m_5524_() {
        return block.m_7705_();
    }
}
