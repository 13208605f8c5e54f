/*
 * Deferred registers are bound to the mod event bus in the mod constructor, so their entries are
 * created when Forge fires the registry events later in loading.
 */
package cts.yblk.cts;

import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModCreativeTabs;
import cts.yblk.cts.registry.ModEntities;
import cts.yblk.cts.registry.ModItems;
import cts.yblk.cts.registry.ModMenus;
import cts.yblk.cts.registry.ModParticles;
import cts.yblk.cts.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry point. Attaches every register to the mod bus, registers the common config
 * (config/cts-common.toml) and the network channel; all else is picked up through
 * Mod.EventBusSubscriber.
 */
@Mod("cts")
public class Cts {
    public static final Logger LOGGER = LogManager.getLogger();

    public Cts() {
        // This is the mod's own event bus, not the game-wide Forge bus; registers must be attached
        // here, during construction, before the registry events fire.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        // A COMMON config loads on both client and server, and the CtsConfig accessors read its
        // values.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CtsConfig.SPEC);
        // The start test expects packet ids 0 to 30 to be taken once this has run.
        ModNetwork.register();
    }
}
