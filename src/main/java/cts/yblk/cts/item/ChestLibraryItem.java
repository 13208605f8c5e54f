/*
 * Implements the creative-only Chest Library item. Using it in the air opens the library window on
 * the client. Sneak-using it on a CanStashBlockEntity opens a save prompt with that block's
 * position and display name. Every other block use is passed to the air-use method and its result
 * converted, so the creative check and the window opening happen in one place. Non-creative
 * players get a failed result on both sides.
 */
package cts.yblk.cts.item;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.ChestLibraryClient;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Chest Library. Usable only in creative mode. Use it in the air to open the
 * library window, or sneak-right-click a stash-capable block to save it to the library.
 */
public class ChestLibraryItem extends Item {

    public ChestLibraryItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The held stack is returned unchanged in every result, so the item is never used up.
        ItemStack held = player.m_21120_(hand);
        // When this check fails, the message is sent from the server side alone so the player sees
        // it once, and both sides return a failed result.
        if (!player.m_150110_().f_35937_) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("item.cts.creative_only"), true);
            }
            return InteractionResultHolder.m_19100_(held);
        }
        // The window opens only on the client side. The result carries level.f_46443_, so the
        // two sides report the same use differently.
        if (level.f_46443_) {
            ChestLibraryClient.openLibrary();
        }
        return InteractionResultHolder.m_19092_(held, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        // A use without a player fails silently, before the creative check is reached.
        if (player == null) return InteractionResult.FAIL;
        if (!player.m_150110_().f_35937_) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("item.cts.creative_only"), true);
            }
            return InteractionResult.FAIL;
        }

        BlockPos pos = context.m_8083_();
        // Both a sneak and a CanStashBlockEntity at the clicked position are required; a plain
        // right-click on such a block falls through and opens the library window instead.
        if (player.m_6144_() && level.m_7702_(pos) instanceof CanStashBlockEntity) {
            if (level.f_46443_) {
                BlockState state = level.m_8055_(pos);
                ChestLibraryClient.openSavePrompt(pos, state.m_60734_().m_49954_().getString());
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Otherwise behave exactly like the creative-only window opener.
        return m_7203_(level, player, context.m_43724_()).m_19089_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The lines are added unconditionally, so they appear even when level is null.
        tooltip.add(Component.m_237115_("item.cts.chest_library.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.cts.chest_library.tooltip").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("item.cts.chest_library.tooltip_save").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
