// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import java.util.LinkedHashMap;
import java.util.Map;

/** One registry object per kind; ForgeRegistries wrap these very objects. */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();

    /** Every registry below, by its key's location (minecraft:block, minecraft:creative_mode_tab, ...). */
    public static final Registry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));

    public static final Registry<Block> f_256975_ = m_258002_(Registries.f_256747_, "air");
    public static final Registry<Item> f_257033_ = m_258002_(Registries.f_256913_, "air");
    public static final Registry<Enchantment> f_256876_ = m_258002_(Registries.f_256762_, null);
    public static final Registry<EntityType<?>> f_256780_ = m_258002_(Registries.f_256939_, "pig");
    public static final Registry<BlockEntityType<?>> f_257049_ = m_258002_(Registries.f_256922_, null);
    public static final Registry<MenuType<?>> f_256818_ = m_258002_(Registries.f_256798_, null);
    public static final Registry<ParticleType<?>> f_257034_ = m_258002_(Registries.f_256890_, null);
    public static final Registry<SoundEvent> f_256894_ = m_258002_(Registries.f_256840_, null);
    public static final Registry<CreativeModeTab> f_279662_ = m_258002_(Registries.f_279569_, null);

    private BuiltInRegistries() {}

    /**
     * Unlike Minecraft, whose registry helpers also take a bootstrap that fills each registry with
     * vanilla entries, this one only creates an empty MappedRegistry for the key and default id
     * and files it under the root registry.
     */
    private static <T> Registry<T> m_258002_(ResourceKey<? extends Registry<T>> key, String defaultId) {
        Registry<T> registry = new MappedRegistry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        BY_KEY.put(key, registry);
        f_257047_.register(key.m_135782_(), registry);
        return registry;
    }

    /** Host helper: the registry for a registry key (DeferredRegister.create(Registries.X, ns), Level.m_246945_), or null. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
