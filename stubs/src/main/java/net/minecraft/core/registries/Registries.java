// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Registry keys (registry names). */
public final class Registries {
    public static final ResourceKey<Registry<Block>> f_256747_ = m_257508_("block");
    public static final ResourceKey<Registry<Item>> f_256913_ = m_257508_("item");
    public static final ResourceKey<Registry<Level>> f_256858_ = m_257508_("dimension");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = m_257508_("creative_mode_tab");
    public static final ResourceKey<Registry<Enchantment>> f_256762_ = m_257508_("enchantment");
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = m_257508_("entity_type");
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = m_257508_("block_entity_type");
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = m_257508_("menu");
    public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = m_257508_("particle_type");
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = m_257508_("sound_event");

    private Registries() {}

    private static <T> ResourceKey<Registry<T>> m_257508_(String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }
}
