// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** What a loot roll is given: the level, parameters and luck. */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    /** getLevel */
    public ServerLevel m_287258_() {
        return level;
    }

    /** getLuck */
    public float m_287230_() {
        return luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** withLuck */
        public Builder m_287239_(float luck) {
            this.luck = luck;
            return this;
        }

        /** create: checks the parameters against the set. */
        public LootParams m_287235_(LootContextParamSet set) {
            // Minecraft checks each rule against the whole set and names every offending parameter
            // at once; this stub throws at the first one it meets, in hash-map order, and names
            // only that one.
            for (LootContextParam<?> param : params.keySet()) {
                if (!set.m_81399_().contains(param)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + param);
            }
            for (LootContextParam<?> param : set.m_81394_()) {
                if (!params.containsKey(param)) throw new IllegalArgumentException("Missing required parameters: " + param);
            }
            return new LootParams(level, params, luck);
        }
    }
}
