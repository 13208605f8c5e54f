package cts.yblk.cts.util;

import cts.yblk.cts.item.LootTableFiles;

/**
 * Loot table ids as props, plates, airdrops and the config store them.
 */
public final class LootTableIds {
    private LootTableIds() {}

    /**
     * "t1" and "cts:t1" both become cts:t1. Null, blank or anything that cannot be an id becomes "",
     * so callers can test isEmpty() instead of null.
     */
    public static String normalize(String raw) {
        return LootTableFiles.sanitizeId(raw);
    }
}
