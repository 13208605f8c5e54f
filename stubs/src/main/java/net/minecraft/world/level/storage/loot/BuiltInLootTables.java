// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    /** EMPTY */
    public static final ResourceLocation f_78712_ = new ResourceLocation("minecraft", "empty");
}
