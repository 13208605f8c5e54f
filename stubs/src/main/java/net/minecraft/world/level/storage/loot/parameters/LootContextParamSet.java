// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/** Which parameters a kind of loot roll needs and which it may take. */
public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        java.util.Set<LootContextParam<?>> union = new java.util.HashSet<>(required);
        union.addAll(optional);
        this.all = Set.copyOf(union);
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() {
        return required;
    }

    /** getAllowed */
    public Set<LootContextParam<?>> m_81399_() {
        return all;
    }
}
