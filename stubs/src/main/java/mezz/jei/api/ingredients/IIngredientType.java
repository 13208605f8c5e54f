// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.ingredients;

/** The kind of an ingredient (item stacks, ...). */
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
