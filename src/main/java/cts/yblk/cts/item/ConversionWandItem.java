package cts.yblk.cts.item;

import cts.yblk.cts.client.ConversionWandClient;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModTags;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.jetbrains.annotations.Nullable;

/**
 * The Chest Conversion Wand, usable only in creative mode. Right-clicking a
 * convertible container, or an existing Converted Container, opens a conversion
 * (or reconversion) prompt through {@link ConversionWandClient}.
 */
public class ConversionWandItem extends Item {

    public ConversionWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        if (player == null) return InteractionResult.FAIL;
        if (!player.m_150110_().f_35937_) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("item.cts.creative_only"), true);
            }
            return InteractionResult.FAIL;
        }

        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);

        // A Converted Container takes the reconvert path and never goes through canConvert, which
        // would reject it anyway.
        boolean reconvert = state.m_60713_(ModBlocks.CONVERTED_CONTAINER.get());
        boolean convertible = !reconvert && canConvert(level, pos, state);
        // Blocks that are neither convertible nor already converted get the invalid notice on the
        // server side only.
        if (!convertible && !reconvert) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("gui.cts.convert_invalid"), true);
            }
            return InteractionResult.FAIL;
        }

        // The prompt opens only on the client side. The block is not changed here, so both sides
        // return SUCCESS.
        if (level.f_46443_) {
            ConversionWandClient.openConfirm(pos, reconvert);
        }
        return InteractionResult.SUCCESS;
    }

    /** @return whether {@code state} at {@code pos} can still become a Converted Container. */
    public static boolean canConvert(Level level, BlockPos pos, BlockState state) {
        // PROP_CONTAINER wins even over a matching CONVERTIBLE tag. The block entity lookup comes
        // last, after the cheap state checks.
        if (state.m_204336_(ModTags.PROP_CONTAINER)) return false;
        if (state.m_60713_(ModBlocks.CONVERTED_CONTAINER.get())) return false;

        // Any ChestBlock qualifies even when it carries neither tag.
        boolean vanilla = state.m_204336_(ModTags.CONVERTIBLE)
                || state.m_60734_() instanceof ChestBlock
                || state.m_204336_(ModTags.CHEST_LIKE);
        if (!vanilla) return false;

        // A double/divided half has no full inventory of its own.
        if (state.m_61138_(BlockStateProperties.f_61392_)
                && state.m_61143_(BlockStateProperties.f_61392_) != ChestType.SINGLE) {
            return false;
        }

        // A matching block whose entity is missing or is not a BaseContainerBlockEntity is
        // refused.
        return level.m_7702_(pos) instanceof BaseContainerBlockEntity;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cts.conversion_wand.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.cts.conversion_wand.tooltip").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
