// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.item;

/** Swords (enchantment category WEAPON). */
public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
