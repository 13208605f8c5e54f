// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.gui.ingredient;

import java.util.List;

/** The laid-out slots of a recipe. */
public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
