package cts.yblk.cts.item;

import cts.yblk.cts.menu.LootBookMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Loot Book. Using it opens the book editor on the stack held in that hand; the book's pages
 * live in the stack's tag (LootBookData).
 */
public class LootBookItem extends Item {

    public LootBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // The server opens the menu. The hand is written to the extra data, so the client menu
        // reads the same hand back and edits the same stack.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new LootBookMenu.Provider(hand), buf -> buf.m_130068_(hand));
        }
        return InteractionResultHolder.m_19092_(held, level.f_46443_);
    }
}
