/*
 * Registers a client-only class on the mod event bus that handles no events.
 */
package cts.yblk.cts.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cts", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModModelHooks {
}
