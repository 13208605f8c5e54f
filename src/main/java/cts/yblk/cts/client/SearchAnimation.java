/*
 * Starts and stops player animations through the optional playeranimator mod and does nothing when
 * that mod is absent. Whether the mod is loaded is looked up once and remembered. At client setup,
 * factory registration in SearchAnimationHooks is queued with enqueueWork instead of running
 * directly. start sets the shared bodySyncActive flag and stop clears it; while the flag is set,
 * BodySync on the Forge bus adjusts two of the local player's rotation fields at the start of each
 * render tick.
 */
package cts.yblk.cts.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "cts", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SearchAnimation {
    private static final String PLAYER_ANIMATOR = "playeranimator";
    /**
     * Null until isAvailable first runs; after that it holds the cached mod-list answer.
     */
    private static Boolean loaded;
    private static boolean bodySyncActive;
    /** Block rummage animation. */                  public static final ResourceLocation RUMMAGE   = new ResourceLocation("cts", "rummage");
    /** Axe chop animation. */                       public static final ResourceLocation CHOP      = new ResourceLocation("cts", "axe_chop");
    /** Mining animation. */                         public static final ResourceLocation MINE      = new ResourceLocation("cts", "mine");
    /** Screwdriver animation. */                    public static final ResourceLocation SCREWDRIVER =new ResourceLocation("cts", "screwdriver");

    private SearchAnimation() {
    }

    public static boolean isAvailable() {
        // The answer is computed once, so the mod list is not queried again.
        if (loaded == null) {
            loaded = ModList.get().isLoaded(PLAYER_ANIMATOR);
        }
        return loaded;
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        if (!isAvailable()) {
            return;
        }
        event.enqueueWork(SearchAnimationHooks::registerFactory);
    }

    public static void start(Player player) {
        start(player, RUMMAGE, false);
    }

    /**
     * A null player, a null animation id or a missing mod makes this a no-op, and in that case the
     * body-sync flag is left unchanged.
     */
    public static void start(Player player, ResourceLocation animId, boolean showHeldItem) {
        if (player == null || !isAvailable() || animId == null) {
            return;
        }
        // One static flag serves every player, so a stop call for any player ends body sync for
        // all.
        bodySyncActive = true;
        SearchAnimationHooks.start(player, animId, showHeldItem);
    }

    public static void stop(Player player) {
        // The flag is cleared before the guard, so stop(null) or stop without the mod still turns
        // body sync off.
        bodySyncActive = false;
        if (player == null || !isAvailable()) {
            return;
        }
        SearchAnimationHooks.stop(player);
    }

    @Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
    public static final class BodySync {
        private BodySync() {
        }

        @SubscribeEvent
        public static void syncBodyToCamera(TickEvent.RenderTickEvent event) {
            // Runs only in the START phase, before the frame renders, and only while a started
            // animation has not been stopped.
            if (event.phase != TickEvent.Phase.START || !bodySyncActive || !isAvailable()) {
                return;
            }

            Minecraft minecraft = Minecraft.m_91087_();
            // Skips the frame when there is no local player or when the f_91066_ option check
            // returns false.
            if (minecraft.f_91074_ == null || !minecraft.f_91066_.m_92176_().m_90612_()) {
                return;
            }

            // Sets f_20883_ from m_146908_() and f_20884_ from f_19859_ on the local player.
            minecraft.f_91074_.f_20883_ = minecraft.f_91074_.m_146908_();
            minecraft.f_91074_.f_20884_ = minecraft.f_91074_.f_19859_;
        }
    }
}
