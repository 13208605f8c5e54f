/*
 * Runs a client-side hold-to-break loop on the client tick, keeping its state in static fields:
 * the target position, elapsed ticks, the needed duration, the last crack stage sent and whether
 * the chop animation is running. Each end-of-tick pass resets everything when any precondition
 * fails, or else advances the break. A new target first drops the old crack and animation. The
 * overlay handler reads the same fields to draw the progress hud after the crosshair, and the
 * input handler uses them to swallow vanilla use clicks during a break.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.blockentity.BarricadeBlockEntity;
import cts.yblk.cts.network.BreakBarricadePacket;
import cts.yblk.cts.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The crosshair break gesture for barricades: aiming at a breakable block with a break tool and the
 * use key held plays the chop animation, shows crack stages and a center-screen hud; every 6 ticks a
 * hit sound plays. Releasing, switching aim or finishing cancels; on completion a packet asks the
 * server to break the block.
 */
@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class BarricadeBreak {
    /**
     * Position being broken, or null when idle; it holds an immutable copy of the hit position.
     */
    private static BlockPos target;
    private static int ticks;
    /**
     * Break length in ticks: 100 (5 s) unless the barricade block entity supplies its own seconds.
     */
    private static int duration = 100;
    /**
     * Last crack stage sent to the level; -1 means no stage is shown.
     */
    private static int crackStage = -1;
    private static boolean animActive;

    private BarricadeBreak() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Any failed condition cancels the break: no player or level, a screen open, creative
        // instabuild, use key up, a non-block hit, a non-breakable block or no break tool in hand.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null
                || mc.f_91074_.m_150110_().f_35937_ || !mc.f_91066_.f_92095_.m_90857_()
                || !(mc.f_91077_ instanceof BlockHitResult hit)
                || hit.m_6662_() != HitResult.Type.BLOCK
                || !BarricadeBlock.isBreakableTarget(mc.f_91073_.m_8055_(hit.m_82425_()))
                || !BarricadeBlockEntity.holdsBreakTool(mc.f_91074_)) {
            reset();
            return;
        }
        BlockPos pos = hit.m_82425_().m_7949_();
        if (target == null || !target.equals(pos)) {
            clearCrack(mc);
            endAnim(mc); // drop the previous target's crack and animation before starting over
            target = pos;
            ticks = 0;
            duration = 100;
            if (mc.f_91073_.m_7702_(pos) instanceof BarricadeBlockEntity barricade) {
                // Seconds become ticks with a floor of 1, so a zero or negative setting finishes
                // on the first counted tick.
                duration = Math.max(1, barricade.getBreakSeconds() * 20);
            }
            beginAnim(mc);
        }
        // Stops counting once the duration is reached.
        if (ticks >= duration) {
            return;
        }
        ticks++;
        updateCrack(mc, pos);
        // The hit cue fires on ticks 1, 7, 13 and so on, once every 6 ticks starting with the
        // first.
        if (ticks % 6 == 1) {
            if (!SearchAnimation.isAvailable()) {
                mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND); // no search animation available: plain arm swing
            }
            BlockState state = mc.f_91073_.m_8055_(pos);
            SoundType sound = state.getSoundType(mc.f_91073_, pos, mc.f_91074_);
            // The sound plays at the block centre with volume (v + 1) / 8 and half the block's
            // pitch; a sound volume of 1 gives 0.25.
            mc.f_91073_.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    sound.m_56778_(), SoundSource.BLOCKS,
                    (sound.m_56773_() + 1.0F) / 8.0F, sound.m_56774_() * 0.5F, false);
        }
        if (ticks >= duration) {
            // Sends the held target, then reset clears the crack, the animation and the state. If
            // use is still held on the next tick, target is null and a fresh break starts on the
            // same block.
            ModNetwork.CHANNEL.sendToServer(new BreakBarricadePacket(target));
            reset();
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Draws only after the vanilla crosshair overlay, and only once a break has counted at
        // least one tick.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type() || ticks <= 0 || target == null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The title is the targeted block's name, or an empty component when no level is loaded.
        Component title = mc.f_91073_ != null ? mc.f_91073_.m_8055_(target).m_60734_().m_49954_() : Component.m_237119_();
        ActionProgressHud.render(event.getGuiGraphics(), title,
                Component.m_237115_("gui.cts.to_break"), ticks, duration, event.getPartialTick());
    }

    @SubscribeEvent
    public static void cancelVanillaUse(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) {
            return;
        }
        // Keep vanilla use and its hand swing from firing while a break is in progress.
        if (isBreaking()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    /**
     * True only after the first counted tick on a target.
     */
    public static boolean isBreaking() {
        return ticks > 0 && target != null;
    }

    private static void beginAnim(Minecraft mc) {
        // The flag makes starting idempotent, so repeated calls do not start the animation twice.
        if (mc.f_91074_ == null || animActive) {
            return;
        }
        animActive = true;
        SearchAnimation.start(mc.f_91074_, SearchAnimation.CHOP, true);
    }

    private static void endAnim(Minecraft mc) {
        if (!animActive) {
            return;
        }
        // The flag is cleared even when the player is gone, so a later begin is not blocked.
        animActive = false;
        if (mc.f_91074_ != null) {
            SearchAnimation.stop(mc.f_91074_);
        }
    }

    private static void updateCrack(Minecraft mc, BlockPos pos) {
        // The stage is the elapsed tenths of the duration minus one, capped at 9: with a duration
        // of 100, ticks 1..9 give -1, 10 gives 0, 55 gives 4 and 100 gives 9.
        int stage = Math.min(9, (int) ((float) ticks / duration * 10.0F) - 1);
        // Only changes are sent, so the level is told at most once per stage value.
        if (stage == crackStage) {
            return;
        }
        crackStage = stage;
        // Progress is keyed by the player's entity id; the -1 of the early ticks removes any mark.
        mc.f_91073_.m_6801_(mc.f_91074_.m_19879_(), pos, stage);
    }

    private static void clearCrack(Minecraft mc) {
        // Skips the removal call when no stage was ever sent for this target.
        if (target != null && mc.f_91073_ != null && mc.f_91074_ != null && crackStage >= 0) {
            mc.f_91073_.m_6801_(mc.f_91074_.m_19879_(), target, -1);
        }
        crackStage = -1;
    }

    /**
     * Leaves duration as is; it is set again whenever a new target begins.
     */
    private static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        clearCrack(mc);
        endAnim(mc);
        target = null;
        ticks = 0;
    }
}
