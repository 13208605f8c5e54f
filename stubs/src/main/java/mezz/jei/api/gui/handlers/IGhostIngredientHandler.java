// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;

/** Gives the drop targets of a screen for an ingredient dragged out of JEI. */
public interface IGhostIngredientHandler<T extends Screen> {
    <I> List<Target<I>> getTargetsTyped(T gui, ITypedIngredient<I> ingredient, boolean doStart);

    /** Called when a drag ends, dropped on a target or not. */
    void onComplete();

    interface Target<I> {
        /** The drop area in screen coordinates. */
        Rect2i getArea();

        void accept(I ingredient);
    }
}
