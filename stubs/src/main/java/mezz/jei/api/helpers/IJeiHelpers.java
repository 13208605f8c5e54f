// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
