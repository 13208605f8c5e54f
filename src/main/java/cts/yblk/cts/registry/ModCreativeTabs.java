/*
 * Declares one creative-mode tab, registered under the cts namespace through a DeferredRegister
 * and filled with items held in ModItems. The builder lambda and the icon supplier both call get()
 * on ModItems entries. That works only because they run after item registration, not when this
 * class loads. The display lambda hands items to the output one at a time: the single entries
 * first, then each variant list in list order, then a few trailing entries.
 */
package cts.yblk.cts.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Tabs declared here exist only once this register's registry event has fired, and the
     * supplier on MAIN does not run before then.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "cts");

    /**
     * Registered as cts:main. The whole builder chain sits inside the supplier, so no ModItems
     * entry is resolved while this field is initialised.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_MODE_TABS.register("main",
        () -> CreativeModeTab.builder().withTabsBefore(CreativeModeTabs.f_256731_)
            .m_257941_(Component.m_237115_("itemGroup.cts"))
            .m_257737_(() -> ModItems.LOOT_PLATE.get().m_7968_())
            .m_257501_((parameters, output) -> {
                output.m_246326_(ModItems.LOOT_PLATE.get());
                output.m_246326_(ModItems.ENTITY_PLATE.get());
                output.m_246326_(ModItems.LOOT_BOOK.get());
                output.m_246326_(ModItems.TAG_SLIP.get());
                output.m_246326_(ModItems.CAN_STASH.get());
                output.m_246326_(ModItems.MEDKIT.get());
                output.m_246326_(ModItems.WASTE_DRUM.get());
                output.m_246326_(ModItems.BOXES.get());
                output.m_246326_(ModItems.AMMO_BOX.get());
                output.m_246326_(ModItems.DIRTY_BACKPACK.get());
                output.m_246326_(ModItems.CLOTHES.get());
                output.m_246326_(ModItems.TOOLBOX.get());
                output.m_246326_(ModItems.CRATE.get());
                output.m_246326_(ModItems.WEAPON_CASE.get());
                output.m_246326_(ModItems.SAFE.get());
                output.m_246326_(ModItems.METAL_SCRAP.get());
                output.m_246326_(ModItems.TRASH_CAN.get());
                output.m_246326_(ModItems.LITTER.get());
                output.m_246326_(ModItems.NEST.get());
                output.m_246326_(ModItems.SHELVING.get());
                output.m_246326_(ModItems.CASH_REGISTER.get());
                output.m_246326_(ModItems.MEDICAL_CRATE.get());
                output.m_246326_(ModItems.LAUNDRY_BASKET.get());
                output.m_246326_(ModItems.TOILET.get());
                output.m_246326_(ModItems.FRIDGE.get());
                output.m_246326_(ModItems.WASHING_MACHINE.get());
                output.m_246326_(ModItems.MICROWAVE.get());
                output.m_246326_(ModItems.CHEST.get());
                output.m_246326_(ModItems.CORPSE.get());
                output.m_246326_(ModItems.AIRDROP.get());
                output.m_246326_(ModItems.CONVERSION_WAND.get());
                output.m_246326_(ModItems.CHEST_LIBRARY.get());
                // Iterating the ModItems lists means a variant added to one of those lists appears
                // here without editing this lambda; the nine dressers, for example, go in oak
                // first and pale oak last.
                for (var dresser : ModItems.DRESSERS) {
                    output.m_246326_(dresser.get());
                }
                for (var drawer : ModItems.KITCHEN_DRAWERS) {
                    output.m_246326_(drawer.get());
                }
                for (var drawer : ModItems.KITCHEN_DRAWER_SINGLES) {
                    output.m_246326_(drawer.get());
                }
                for (var cache : ModItems.BRICK_CACHES) {
                    output.m_246326_(cache.get());
                }
                // These follow all four variant loops, so they come after the last brick cache.
                output.m_246326_(ModItems.BARRICADE.get());
                output.m_246326_(ModItems.VENTILATION_GRILLE.get());
                output.m_246326_(ModItems.METAL_ORE.get());
                output.m_246326_(ModItems.HARVEST_TREE.get());
                output.m_246326_(ModItems.HARVEST_TREE_LARGE.get());
            })
            .m_257652_()
    );
}
