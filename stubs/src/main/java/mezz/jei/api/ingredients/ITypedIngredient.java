// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.ingredients;

/** An ingredient together with its type. */
public interface ITypedIngredient<T> {
    IIngredientType<T> getType();

    T getIngredient();
}
