// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Fired on MinecraftForge.EVENT_BUS when an item's tooltip lines are built; listeners add lines. */
public class ItemTooltipEvent extends PlayerEvent {
    private final TooltipFlag flags;
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> list, TooltipFlag flags) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = list;
        this.flags = flags;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The lines, the name first; add to it. */
    public List<Component> getToolTip() {
        return toolTip;
    }
}
