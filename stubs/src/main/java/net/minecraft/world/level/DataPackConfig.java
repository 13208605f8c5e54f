// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import java.util.List;

/** Which packs a world has enabled and disabled, by id. */
public class DataPackConfig {
    public static final DataPackConfig f_45842_ = new DataPackConfig(List.of("vanilla"), List.of());

    private final List<String> enabled;
    private final List<String> disabled;

    public DataPackConfig(List<String> enabled, List<String> disabled) {
        this.enabled = List.copyOf(enabled);
        this.disabled = List.copyOf(disabled);
    }

    /** getEnabled */
    public List<String> m_45850_() {
        return enabled;
    }

    /** getDisabled */
    public List<String> m_45855_() {
        return disabled;
    }
}
