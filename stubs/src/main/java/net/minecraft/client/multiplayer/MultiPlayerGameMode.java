// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.multiplayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;

import standin.host.Packets;
import standin.host.Sides;

/** The client's side of the player's actions: menu clicks and item use, done on the client and sent to the server. */
public class MultiPlayerGameMode {
    private static final Logger LOGGER = LogManager.getLogger();

    /** What the server does when the client uses an item; set by the host (null: nothing happens). */
    public interface ServerActions {
        /** The player right-clicks the block with the item in the hand (item first, then block). */
        InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit);

        /** The player uses the item in the hand in the air. */
        InteractionResult useItem(InteractionHand hand);
    }

    /** Host: the server half of item use. */
    public static ServerActions serverActions;

    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** handleInventoryMouseClick: clicked on the client menu now, on the server's open menu of that id when delivered. */
    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (containerId != menu.f_38840_) {
            LOGGER.warn("Ignoring click in mismatching container. Click in {}, player has {}.", containerId, menu.f_38840_);
            return;
        }
        menu.m_150399_(slotId, button, clickType, player);
        java.util.UUID id = player.m_20148_();
        Packets.toServer("container_click " + containerId + " slot " + slotId, () -> {
            ServerPlayer sp = Sides.serverPlayer(id);
            if (sp != null && sp.f_36096_.f_38840_ == containerId) {
                sp.f_36096_.m_150399_(slotId, button, clickType, sp);
                sp.f_36096_.m_38946_();
            }
        });
    }

    /**
     * useItemOn: the server does it when the message arrives; the client does the same on its level now and its
     * result decides (the block first unless sneaking with something in hand, then the held item on the block).
     */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        if (serverActions != null) serverActions.useItemOn(hand, hit);
        Level level = player.m_9236_();
        ItemStack stack = player.m_21120_(hand);
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult result = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (!stack.m_41619_()) {
            UseOnContext context = new UseOnContext(player, hand, hit);
            if (player.m_150110_().f_35937_) {
                int count = stack.m_41613_();
                InteractionResult result = stack.m_41661_(context);
                stack.m_41764_(count);
                return result;
            }
            return stack.m_41661_(context);
        }
        return InteractionResult.PASS;
    }

    /** useItem: in the air; the server does it when the message arrives, the client does it now on its level. */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        if (serverActions != null) serverActions.useItem(hand);
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(player.m_9236_(), player, hand);
        ItemStack after = holder.m_19095_();
        if (after != stack) player.m_21008_(hand, after);
        return holder.m_19089_();
    }
}
