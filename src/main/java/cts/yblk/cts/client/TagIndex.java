package cts.yblk.cts.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Sorted ids of every item and block tag, cached once any are found. */
public final class TagIndex {
    /**
     * Null until the first non-empty scan; never holds an empty list.
     */
    private static List<String> ids;

    private TagIndex() {
    }

    /**
     * Returns an immutable list sorted by id. The merge uses contains on a list, so the scan is
     * quadratic in the tag count, but it runs only until one result is cached.
     */
    public static List<String> ids() {
        if (ids == null || ids.isEmpty()) {
            List<String> found = new ArrayList<>();
            for (TagKey<Item> key : BuiltInRegistries.f_257033_.m_203613_().toList()) {
                found.add(key.f_203868_().toString());
            }
            // Block tags too, skipping ids already added as item tags.
            for (TagKey<Block> key : BuiltInRegistries.f_256975_.m_203613_().toList()) {
                String id = key.f_203868_().toString();
                if (!found.contains(id)) found.add(id);
            }
            // Tags may not be bound early in loading; caching an empty result would hide them for
            // the whole session.
            if (found.isEmpty()) return List.of(); // nothing found yet -- don't cache, retry next time
            Collections.sort(found);
            ids = List.copyOf(found);
        }
        return ids;
    }
}
