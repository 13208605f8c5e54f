/*
 * Declares keys naming block and item tags. A key only identifies a tag; which entries belong to
 * it comes from tag data the game loads.
 */
package cts.yblk.cts.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModTags {
    public static final TagKey<Block> PROP_CONTAINER = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("cts", "prop_container"));

    /**
     * Shares the cts:prop_container location with PROP_CONTAINER but is keyed to items, so it is a
     * separate tag with its own members.
     */
    public static final TagKey<Item> PROP_CONTAINER_ITEM = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("cts", "prop_container"));

    public static final TagKey<Block> CONVERTIBLE = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("cts", "convertible"));

    public static final TagKey<Block> CHEST_LIKE = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("cts", "chest_like"));

    public static final TagKey<Block> BREAKABLE = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("cts", "breakable"));

    public static final TagKey<Item> SCREWDRIVERS = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("cts", "screwdrivers"));

    /**
     * These two use the forge namespace instead of cts, so they name shared tags that other mods
     * can also add entries to.
     */
    public static final TagKey<Item> AXES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("forge", "tools/axes"));

    public static final TagKey<Item> PICKAXES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("forge", "tools/pickaxes"));

    private ModTags() {
    }
}
