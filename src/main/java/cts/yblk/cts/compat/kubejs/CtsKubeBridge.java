/*
 * Entry point the rest of the mod calls to fire KubeJS events. Each method first checks that
 * KubeJS is loaded, and only then reaches CtsKubeHooks, whose code names KubeJS types, so those
 * classes are not touched when KubeJS is absent. Any Throwable from the hook, script errors and
 * linkage failures included, is logged and swallowed, so the caller carries on.
 */
package cts.yblk.cts.compat.kubejs;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CtsKubeBridge {
    private static final Logger LOGGER = LogManager.getLogger();

    private CtsKubeBridge() {}

    public static void lootRolled(Player player, BlockPos pos, boolean refilled) {
        if (!ModList.get().isLoaded("kubejs")) return;
        try {
            CtsKubeHooks.lootRolled(player, pos, refilled);
        } catch (Throwable t) {
            LOGGER.error("CTS KubeJS lootRolled failed", t);
        }
    }

    public static void opened(Player player, BlockPos pos) {
        if (!ModList.get().isLoaded("kubejs")) return;
        try {
            CtsKubeHooks.opened(player, pos);
        } catch (Throwable t) {
            LOGGER.error("CTS KubeJS containerOpened failed", t);
        }
    }

    public static void airdropLanded(BlockPos pos) {
        if (!ModList.get().isLoaded("kubejs")) return;
        try {
            CtsKubeHooks.airdropLanded(pos);
        } catch (Throwable t) {
            LOGGER.error("CTS KubeJS airdropLanded failed", t);
        }
    }
}
