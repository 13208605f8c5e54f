// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage.loot;

/** A kind of loot data read from datapacks (only loot tables here). */
public class LootDataType<T> {
    /** TABLE: data/<namespace>/loot_tables/<path>.json */
    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>("loot_tables");

    private final String directory;

    private LootDataType(String directory) {
        this.directory = directory;
    }

}
