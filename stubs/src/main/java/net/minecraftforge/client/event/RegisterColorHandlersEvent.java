// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.event;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Handlers go to ForgeHooksClient maps here, while Forge registers them on the BlockColors or
 * ItemColors the event carries.
 */
public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Block extends RegisterColorHandlersEvent {
        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block b : blocks) ForgeHooksClient.BLOCK_COLORS.put(b, blockColor);
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor itemColor, ItemLike... items) {
            for (ItemLike i : items) ForgeHooksClient.ITEM_COLORS.put(i.m_5456_(), itemColor);
        }
    }
}
