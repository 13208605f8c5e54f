// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage.loot;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;

/**
 * The server's loot tables (MinecraftServer.m_278653_()). Host: the level area reads every
 * data/<ns>/loot_tables/<path>.json of the enabled datapacks and hands them to {@link #replaceTables}
 * at start and on each reload.
 */
public class LootDataManager {
    private Map<ResourceLocation, LootTable> tables = Collections.emptyMap();

    /** Host: parses the tables (id -> JSON); an unreadable table is logged and left out. */
    public void replaceTables(Map<ResourceLocation, JsonElement> json) {
        Map<ResourceLocation, LootTable> parsed = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : json.entrySet()) {
            try {
                parsed.put(entry.getKey(), LootTable.fromJson(entry.getKey(), entry.getValue()));
            } catch (RuntimeException e) {
                System.out.println("[loot] Couldn't parse loot table " + entry.getKey() + ": " + e.getMessage());
            }
        }
        this.tables = parsed;
    }

    /** getLootTable: EMPTY for an unknown id. */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }

    /** getKeys */
    public Collection<ResourceLocation> m_278706_(LootDataType<?> type) {
        return type == LootDataType.f_278413_ ? new TreeMap<>(tables).keySet() : Collections.emptySet();
    }
}
