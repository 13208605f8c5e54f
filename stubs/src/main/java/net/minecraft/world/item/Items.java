// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, plus a few tools and goods to fill and search props with. */
public class Items {
    /**
     * AIR is a plain Item here, not Minecraft's AirItem.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.f_50069_, new Item.Properties()));
    public static final Item f_41837_ = register("oak_log", new BlockItem(Blocks.f_49999_, new Item.Properties()));
    public static final Item f_42009_ = register("chest", new BlockItem(Blocks.f_50087_, new Item.Properties()));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    /**
     * Tools here are plain DiggerItem, SwordItem or Item without tiers, so only the item tags tell
     * a pickaxe from an axe; in Minecraft they are PickaxeItem, AxeItem, ShovelItem, BowItem and
     * ShearsItem.
     */
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", new DiggerItem(new Item.Properties().m_41503_(59)));
    public static final Item STONE_PICKAXE = register("stone_pickaxe", new DiggerItem(new Item.Properties().m_41503_(131)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new DiggerItem(new Item.Properties().m_41503_(250)));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new DiggerItem(new Item.Properties().m_41503_(1561)));
    public static final Item WOODEN_AXE = register("wooden_axe", new DiggerItem(new Item.Properties().m_41503_(59)));
    public static final Item STONE_AXE = register("stone_axe", new DiggerItem(new Item.Properties().m_41503_(131)));
    public static final Item IRON_AXE = register("iron_axe", new DiggerItem(new Item.Properties().m_41503_(250)));
    public static final Item DIAMOND_AXE = register("diamond_axe", new DiggerItem(new Item.Properties().m_41503_(1561)));
    public static final Item IRON_SHOVEL = register("iron_shovel", new DiggerItem(new Item.Properties().m_41503_(250)));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(new Item.Properties().m_41503_(250)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(new Item.Properties().m_41503_(1561)));
    public static final Item BOW = register("bow", new Item(new Item.Properties().m_41503_(384)));
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().m_41503_(238)));

    private static Item register(String id, Item item) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", id), item);
    }
}
