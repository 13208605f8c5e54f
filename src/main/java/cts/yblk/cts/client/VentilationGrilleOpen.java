/*
 * Runs a hold-to-open action on a ventilation grille. At the end of each client tick, while the
 * player holds the key and aims a screwdriver at an openable grille, ticks counts up to duration;
 * at that point a BreakVentilationGrillePacket goes to the server and everything resets. The
 * static fields are shared by the tick handler, the progress overlay and the use-key cancel. Any
 * interruption clears progress, stops the sound and ends the animation. Aiming at a different
 * block restarts the count.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.block.VentilationGrilleBlock;
import cts.yblk.cts.blockentity.VentilationGrilleBlockEntity;
import cts.yblk.cts.network.BreakVentilationGrillePacket;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class VentilationGrilleOpen {
    /**
     * Null whenever no opening is in progress.
     */
    private static BlockPos target;
    private static int ticks;
    /**
     * Measured in ticks at 20 per second; it is recomputed for each new target.
     */
    private static int duration = 100;
    private static SoundInstance screwdriverSound;
    /**
     * Keeps start and stop paired so a second start is never stacked on a running animation.
     */
    private static boolean animActive;

    private VentilationGrilleOpen() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // When any of these client fields is unset, f_91080_ is set, or the key shown in
        // TargetPrompt's bracketed label is up, progress is dropped.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null || !mc.f_91066_.f_92095_.m_90857_()) {
            reset();
            return;
        }

        if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK
                || !VentilationGrilleBlock.isOpenableTarget(mc.f_91073_.m_8055_(hit.m_82425_()))
                || !VentilationGrilleBlockEntity.holdsScrewdriver(mc.f_91074_)) {
            reset();
            return;
        }

        BlockPos pos = hit.m_82425_().m_7949_();
        // A new target restarts from zero. endAnim runs first because otherwise the animActive
        // guard would make beginAnim skip starting the new animation.
        if (target == null || !target.equals(pos)) {
            endAnim(mc);
            target = pos;
            ticks = 0;
            duration = 100; // fallback when no grille block entity is loaded at the target
            if (mc.f_91073_.m_7702_(pos) instanceof VentilationGrilleBlockEntity be) {
                // For example, 5 open seconds gives 100 ticks; 0 or a negative value is clamped to
                // 1 tick.
                duration = Math.max(1, be.getOpenSeconds() * 20);
            }
            playScrewdriverSound(mc, pos);
            beginAnim(mc);
        }
        if (ticks < duration) {
            ticks++;
            // When no animation is available, the hand swings on ticks 1, 9, 17 and so on as
            // visible feedback.
            if (!SearchAnimation.isAvailable() && ticks % 8 == 1) {
                mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
            }
            // The packet is sent on the final tick. After reset, if the grille is still openable
            // and the key is still held, the next tick begins a fresh cycle.
            if (ticks >= duration) {
                ModNetwork.CHANNEL.sendToServer(new BreakVentilationGrillePacket(target));
                reset();
            }
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // The bar appears only from the first counted tick onward.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type() || ticks <= 0 || target == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a level, the bar shows an empty title instead of failing.
        Component title = mc.f_91073_ != null ? mc.f_91073_.m_8055_(target).m_60734_().m_49954_()
                : Component.m_237119_();
        ActionProgressHud.render(event.getGuiGraphics(), title, Component.m_237115_("gui.cts.to_open"),
                ticks, duration, event.getPartialTick());
    }

    /** Cancels vanilla item use, without a hand swing, while a grille is being opened. */
    @SubscribeEvent
    public static void cancelVanillaUse(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;
        // Canceling only while opening leaves normal item use untouched at all other times.
        if (isOpening()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    public static boolean isOpening() {
        return ticks > 0 && target != null;
    }

    private static void beginAnim(Minecraft mc) {
        if (mc.f_91074_ == null || animActive) return;
        animActive = true;
        SearchAnimation.start(mc.f_91074_, SearchAnimation.SCREWDRIVER, true);
    }

    private static void endAnim(Minecraft mc) {
        if (!animActive) return;
        animActive = false;
        if (mc.f_91074_ != null) SearchAnimation.stop(mc.f_91074_);
    }

    private static void playScrewdriverSound(Minecraft mc, BlockPos pos) {
        // The previous sound is stopped first, so only one screwdriver loop ever plays.
        stopScrewdriverSound();
        // Volume 0.45 and pitch 1.0, positioned at the block's center, 0.5 in from its corner on
        // each axis.
        screwdriverSound = new SimpleSoundInstance(
                ModSounds.SCREWDRIVER.get(),
                SoundSource.BLOCKS,
                0.45f,
                1.0f,
                SoundInstance.m_235150_(),
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5);
        mc.m_91106_().m_120367_(screwdriverSound);
    }

    private static void stopScrewdriverSound() {
        if (screwdriverSound == null) return;
        Minecraft.m_91087_().m_91106_().m_120399_(screwdriverSound);
        screwdriverSound = null;
    }

    /**
     * duration is left as it is, since the next new target always sets it again.
     */
    private static void reset() {
        stopScrewdriverSound();
        endAnim(Minecraft.m_91087_());
        target = null;
        ticks = 0;
    }
}
