// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

/** One laid-out slot of a recipe. */
public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    Optional<ItemStack> getDisplayedItemStack();
}
