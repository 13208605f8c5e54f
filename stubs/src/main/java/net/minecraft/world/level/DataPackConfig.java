// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import java.util.List;

/** Which packs a world has enabled and disabled, by id. */
public class DataPackConfig {
    private final List<String> enabled;
    private final List<String> disabled;

    public DataPackConfig(List<String> enabled, List<String> disabled) {
        this.enabled = List.copyOf(enabled);
        this.disabled = List.copyOf(disabled);
    }

    /** getDisabled */
    public List<String> m_45855_() {
        return disabled;
    }
}
