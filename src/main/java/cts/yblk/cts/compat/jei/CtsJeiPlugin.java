/*
 * Connects the mod to JEI: drag-and-drop ghost handlers for the two configuration screens, a loot
 * recipe category, one loot recipe per Chest Library entry, and info pages for three mod items.
 * JEI calls the register methods; categories must be registered so that recipes of type LOOT have
 * a home when registerRecipes adds them.
 */
package cts.yblk.cts.compat.jei;

import cts.yblk.cts.client.CanStashConfigScreen;
import cts.yblk.cts.client.ChestLibraryClient;
import cts.yblk.cts.client.LootPlateScreen;
import cts.yblk.cts.library.SavedChestLibrary;
import cts.yblk.cts.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** JEI integration. */
@JeiPlugin
public class CtsJeiPlugin implements IModPlugin {
    /**
     * Shared key that links CtsLootCategory.getRecipeType to the recipes added in registerRecipes;
     * both must use this same instance.
     */
    public static final RecipeType<CtsLootRecipe> LOOT = RecipeType.create("cts", "loot", CtsLootRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("cts", "jei");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // A separate CtsGhostSlots instance is registered for each screen class. The handler
        // branches on the screen's actual type.
        registration.addGhostIngredientHandler(CanStashConfigScreen.class, new CtsGhostSlots<>());
        registration.addGhostIngredientHandler(LootPlateScreen.class, new CtsGhostSlots<>());
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new CtsLootCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<CtsLootRecipe> recipes = new ArrayList<>();
        // Recipes are built from ChestLibraryClient.entries() at the moment JEI calls this method;
        // this method adds no entries created later.
        for (SavedChestLibrary.Entry entry : ChestLibraryClient.entries()) {
            recipes.add(CtsLootRecipe.from(entry));
        }
        registration.addRecipes(LOOT, recipes);
        // Each info page pairs a mod item with a jei.cts.* text key.
        registration.addItemStackInfo(new ItemStack(ModItems.CONVERSION_WAND.get()),
                Component.m_237115_("jei.cts.conversion_wand"));
        registration.addItemStackInfo(new ItemStack(ModItems.CHEST_LIBRARY.get()),
                Component.m_237115_("jei.cts.chest_library"));
        registration.addItemStackInfo(new ItemStack(ModItems.LOOT_BOOK.get()),
                Component.m_237115_("jei.cts.loot_book"));
    }
}
