// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * The mods present: the loaded @Mod containers plus the optional stand-ins switched on at start
 * (jei, kubejs, cloth_config, playeranimator).
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final Set<String> present = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return present.contains(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    /** Host: a mod without a container (an optional stand-in, or "minecraft"/"forge"). */
    public void markPresent(String modId) {
        present.add(modId);
    }

    /** Host: a mod without a container that is no longer on (a later start in the same JVM). */
    public void markAbsent(String modId) {
        if (!containers.containsKey(modId)) present.remove(modId);
    }

    /** Host: a constructed @Mod. */
    public void addContainer(ModContainer container) {
        containers.put(container.getModId(), container);
        present.add(container.getModId());
    }
}
