// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.registration;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    /** An info page for the stack: the lines are shown when the stack is looked up. */
    void addItemStackInfo(ItemStack ingredient, Component... descriptionComponents);
}
