/*
 * Adds hint lines to the tooltips of some of the mod's items on the client. The annotated class
 * subscribes onTooltip to the tooltip event. That method compares the stack's item against
 * registered items and appends translated, colored lines after the existing tooltip lines.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side item tooltip hints. Adds supplementary lines below the default
 * tooltip of some mod items.
 */
@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class ItemTooltipHints {

    /**
     * Only the static handler is used, so the class is never instantiated.
     */
    private ItemTooltipHints() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        Item item = event.getItemStack().m_41720_();
        // Compares items by identity with the registered instances. Because this is an else-if
        // chain, each item takes at most one branch.
        if (item == ModItems.LOOT_PLATE.get() || item == ModItems.ENTITY_PLATE.get()) {
            event.getToolTip().add(
                    Component.m_237115_("item.cts.tooltip.shift_configure")
                            .m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.BARRICADE.get()) {
            event.getToolTip().add(
                    Component.m_237115_("item.cts.barricade.tooltip").m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.VENTILATION_GRILLE.get()) {
            event.getToolTip().add(
                    Component.m_237115_("item.cts.ventilation_grille.tooltip").m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.METAL_ORE.get()) {
            event.getToolTip().add(
                    Component.m_237115_("item.cts.metal_ore.tooltip").m_130940_(ChatFormatting.GRAY));
        } else if (item == ModItems.HARVEST_TREE.get() || item == ModItems.HARVEST_TREE_LARGE.get()) {
            // Both harvest tree sizes get three lines in this fixed order, styled gold, gray, then
            // dark gray.
            event.getToolTip().add(
                    Component.m_237115_("item.cts.harvest_tree.tooltip").m_130940_(ChatFormatting.GOLD));
            event.getToolTip().add(
                    Component.m_237115_("item.cts.harvest_tree.tooltip_caution")
                            .m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(
                    Component.m_237115_("item.cts.harvest_tree.tooltip_config")
                            .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
