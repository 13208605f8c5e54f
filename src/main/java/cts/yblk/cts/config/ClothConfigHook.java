/*
 * On the client, registers a config screen factory with Forge during client setup. Each time the
 * screen is requested, the factory picks either a Cloth Config screen or the built-in
 * CtsConfigScreen.
 */
package cts.yblk.cts.config;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "cts", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClothConfigHook {
    private static final String CLOTH = "cloth_config";
    private static final Logger LOGGER = LogManager.getLogger();

    private ClothConfigHook() {}

    /**
     * Also used by createScreen; true only when a mod with id cloth_config is loaded.
     */
    public static boolean isClothAvailable() {
        return ModList.get().isLoaded(CLOTH);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it inside the
        // parallel setup handler.
        event.enqueueWork(() -> ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> createScreen(parent)
                )
        ));
    }

    private static Screen createScreen(Screen parent) {
        // Cloth Config is only used in production; otherwise, or if it fails, the built-in screen is shown.
        boolean useCloth = FMLEnvironment.production && isClothAvailable();
        if (useCloth) {
            // A Cloth Config whose classes don't match surfaces as a LinkageError at this call,
            // since ClothConfigScreens and the Cloth types it names are only resolved when first
            // reached.
            try {
                return ClothConfigScreens.create(parent);
            } catch (LinkageError | RuntimeException e) {
                LOGGER.warn("Cloth Config failed; using built-in CTS config screen", e);
            }
        }
        return new CtsConfigScreen(parent);
    }
}
