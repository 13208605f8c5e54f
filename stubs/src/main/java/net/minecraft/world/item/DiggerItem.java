// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.item;

/** Pickaxes, axes and shovels (enchantment category DIGGER). Which tool it is comes from the item tags. */
public class DiggerItem extends Item {
    public DiggerItem(Properties properties) {
        super(properties);
    }
}
