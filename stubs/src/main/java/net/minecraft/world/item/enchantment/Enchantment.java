// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final EnchantmentCategory category;
    private final int maxLevel;

    protected Enchantment(EnchantmentCategory category, int maxLevel) {
        this.category = category;
        this.maxLevel = maxLevel;
    }

    /** getMinLevel */
    public int m_44702_() {
        return 1;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return maxLevel;
    }

    /** isDiscoverable: may be found at random. */
    public boolean m_6592_() {
        return true;
    }

    /** canEnchant */
    public boolean m_6081_(ItemStack stack) {
        return !stack.m_41619_() && category.m_7454_(stack.m_41720_());
    }

    /** getDescriptionId: enchantment.<namespace>.<path> */
    public String m_44704_() {
        ResourceLocation id = EnchantmentHelper.m_182432_(this);
        // An unregistered enchantment gets "enchantment.unknown" here; Minecraft uses
        // "enchantment.unregistered_sadface".
        return id == null ? "enchantment.unknown" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getFullname: name and level, e.g. "Sharpness III". */
    public Component m_44700_(int level) {
        // No colour is set: Minecraft makes curses red and other enchantments grey.
        if (level == 1 && maxLevel == 1) return Component.m_237115_(m_44704_());
        return Component.m_237115_(m_44704_()).m_7220_(Component.m_237113_(" "))
                .m_7220_(Component.m_237115_("enchantment.level." + level));
    }

    @Override
    public String toString() {
        return String.valueOf(EnchantmentHelper.m_182432_(this));
    }
}
