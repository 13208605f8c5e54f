// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_271207_ = m_203854_("axes");
    public static final TagKey<Item> f_271360_ = m_203854_("pickaxes");

    private ItemTags() {}

    private static TagKey<Item> m_203854_(String name) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(name));
    }
}
