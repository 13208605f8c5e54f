// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod names; each registers itself into BuiltInRegistries.f_256894_. */
public class SoundEvents {
    public static final SoundEvent f_11725_ = m_12656_("block.barrel.open");
    public static final SoundEvent f_11749_ = m_12656_("block.chest.open");
    public static final SoundEvent f_11889_ = m_12656_("block.ender_chest.open");
    public static final SoundEvent f_12409_ = m_12656_("block.shulker_box.open");
    public static final SoundEvent f_12442_ = m_12656_("block.stone.break");
    public static final SoundEvent f_12447_ = m_12656_("block.stone.place");
    public static final SoundEvent f_12630_ = m_12656_("block.wood.break");
    public static final SoundEvent f_12635_ = m_12656_("block.wood.place");
    public static final SoundEvent f_12019_ = m_12656_("entity.item.pickup");
    /** Barricade broken (BarricadeBlockEntity). */
    public static final SoundEvent f_12601_ = m_12656_("entity.zombie.break_wooden_door");
    /** Entity plate spawns a wave (EntityPlateBlockEntity, HOSTILE). */
    public static final SoundEvent f_11852_ = m_12656_("entity.evoker.prepare_summon");
    public static final SoundEvent f_12490_ = m_12656_("ui.button.click");

    private SoundEvents() {}

    private static SoundEvent m_12656_(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }
}
