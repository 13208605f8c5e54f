// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.recipe;

/** What the player looked up (an ingredient in some role); empty when browsing a category. */
public interface IFocusGroup {
    boolean isEmpty();
}
