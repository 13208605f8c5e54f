// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A few vanilla enchantments, enough for random enchanting of tools and weapons. */
public class Enchantments {
    public static final Enchantment SHARPNESS = register("sharpness", EnchantmentCategory.WEAPON, 5);
    public static final Enchantment LOOTING = register("looting", EnchantmentCategory.WEAPON, 3);
    public static final Enchantment BLOCK_EFFICIENCY = register("efficiency", EnchantmentCategory.DIGGER, 5);
    public static final Enchantment BLOCK_FORTUNE = register("fortune", EnchantmentCategory.DIGGER, 3);
    public static final Enchantment UNBREAKING = register("unbreaking", EnchantmentCategory.BREAKABLE, 3);
    public static final Enchantment MENDING = register("mending", EnchantmentCategory.BREAKABLE, 1);

    private static Enchantment register(String id, EnchantmentCategory category, int maxLevel) {
        return Registry.m_122961_(BuiltInRegistries.f_256876_, new ResourceLocation("minecraft", id),
                new Enchantment(category, maxLevel) {
                });
    }
}
