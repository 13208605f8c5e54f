package cts.yblk.cts.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/** Sorted ids of every entity type an entity plate can spawn, cached once any are found. */
public final class EntityIdIndex {
    /**
     * Null until the first non-empty scan; never holds an empty list.
     */
    private static List<String> ids;

    private EntityIdIndex() {
    }

    /**
     * Returns an immutable list sorted by id. Only types that can be summoned are listed, the
     * same test the plate applies when it resolves an id.
     */
    public static List<String> ids() {
        if (ids == null || ids.isEmpty()) {
            List<String> found = new ArrayList<>();
            for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
                if (type != null && type.m_20654_()) found.add(id.toString());
            }
            // Caching an empty result would hide the types for the whole session.
            if (found.isEmpty()) return List.of();
            Collections.sort(found);
            ids = List.copyOf(found);
        }
        return ids;
    }
}
