/*
 * Runs a timed, client-side break of a metal ore block, one step per client tick. While every
 * condition holds it counts ticks towards a duration taken from the block entity, advances the
 * crack overlay, and swings and plays a hit sound every six ticks; when the count reaches the
 * duration it sends BreakMetalOrePacket and resets. All state lives in static fields shared by the
 * tick handler, the HUD render handler and the use-key cancel handler. reset is the only way back
 * to idle: it clears the crack, stops the animation and drops the target.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.block.MetalOreBlock;
import cts.yblk.cts.blockentity.MetalOreBlockEntity;
import cts.yblk.cts.network.BreakMetalOrePacket;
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
 * Holding the use key on a {@link MetalOreBlock} with a pickaxe draws the vanilla break-crack and
 * the mining animation; on completion the server is asked to break the block. A HUD progress bar
 * shows the break time.
 */
@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class MetalOreBreak {
    /**
     * Null when idle; render and isBreaking both need it to be set.
     */
    private static BlockPos target;
    /**
     * Counted in ticks at 20 per second, so 3 break seconds give 60 ticks and 0 seconds give
     * max(1, 0) = 1. The value is 100 until a block entity supplies one.
     */
    private static int ticks, duration = 100;
    /**
     * -1 means no crack stage has been sent, and clearCrack skips its packet in that case.
     */
    private static int crackStage = -1;
    /**
     * Keeps SearchAnimation start and stop paired, so neither is called twice in a row.
     */
    private static boolean animActive;

    private MetalOreBreak() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each client tick adds at most one step.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // If any of these checks fails, progress resets, so an interrupted break starts again from
        // zero.
        if (mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91080_ != null || mc.f_91074_.m_150110_().f_35937_ || !mc.f_91066_.f_92095_.m_90857_()) {
            reset();
            return;
        }
        if (!(mc.f_91077_ instanceof BlockHitResult hit)
                || hit.m_6662_() != HitResult.Type.BLOCK
                || !MetalOreBlock.isMineableTarget(mc.f_91073_.m_8055_(hit.m_82425_()))
                || !MetalOreBlockEntity.holdsPickaxe(mc.f_91074_)) {
            reset();
            return;
        }

        BlockPos pos = hit.m_82425_().m_7949_();
        // A new target clears the old crack first, while target still points at the old block,
        // then restarts the animation, zeroes ticks and reads the duration again.
        if (target == null || !target.equals(pos)) {
            clearCrack(mc);
            endAnim(mc);
            target = pos;
            ticks = 0;
            duration = 100;
            if (mc.f_91073_.m_7702_(pos) instanceof MetalOreBlockEntity e) {
                duration = Math.max(1, e.getBreakSeconds() * 20);
            }
            beginAnim(mc);
        }
        if (ticks < duration) {
            ticks++;
            updateCrack(mc, pos);
            // Fires on ticks 1, 7, 13 and so on; a 100-tick break swings and plays the sound 17
            // times, the last on tick 97.
            if (ticks % 6 == 1) {
                if (!SearchAnimation.isAvailable()) mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
                BlockState state = mc.f_91073_.m_8055_(pos);
                SoundType st = state.getSoundType(mc.f_91073_, pos, mc.f_91074_);
                // The volume is (volume + 1) / 8 and the pitch is halved, using the block's own
                // sound type.
                mc.f_91073_.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        st.m_56778_(), SoundSource.BLOCKS,
                        (st.m_56773_() + 1.0F) / 8.0F, st.m_56774_() * 0.5F, false);
            }
            // reset sets target to null, so if the key is still held on the next tick a fresh
            // break of the same position begins.
            if (ticks >= duration) {
                ModNetwork.CHANNEL.sendToServer(new BreakMetalOrePacket(target));
                reset();
            }
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Drawn once per frame, after the crosshair overlay only, and only after at least one tick
        // has counted.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        if (ticks <= 0 || target == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // Falls back to an empty title when there is no level.
        Component title = mc.f_91073_ != null
                ? mc.f_91073_.m_8055_(target).m_60734_().m_49954_() : Component.m_237119_();
        ActionProgressHud.render(event.getGuiGraphics(), title,
                Component.m_237115_("gui.cts.to_break"),
                ticks, duration, event.getPartialTick());
    }

    @SubscribeEvent
    public static void cancelVanillaUse(InputEvent.InteractionKeyMappingTriggered event) {
        // Only use-item triggers are cancelled, and only while a break is running; the swing is
        // suppressed along with them.
        if (!event.isUseItem()) return;
        if (isBreaking()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    public static boolean isBreaking() {
        return ticks > 0 && target != null;
    }

    private static void beginAnim(Minecraft mc) {
        if (mc.f_91074_ == null || animActive) return;
        animActive = true;
        SearchAnimation.start(mc.f_91074_, SearchAnimation.MINE, true);
    }

    private static void endAnim(Minecraft mc) {
        if (!animActive) return;
        animActive = false;
        if (mc.f_91074_ != null) SearchAnimation.stop(mc.f_91074_);
    }

    private static void updateCrack(Minecraft mc, BlockPos pos) {
        // Stage is min(9, floor(ticks / duration × 10) - 1): with 100 ticks, ticks 1–9 give -1,
        // tick 10 gives 0, tick 55 gives 4 and tick 100 gives 9. A packet is sent only when the
        // stage changes.
        int stage = Math.min(9, (int) ((float) ticks / duration * 10.0F) - 1);
        if (stage != crackStage) {
            crackStage = stage;
            mc.f_91073_.m_6801_(mc.f_91074_.m_19879_(), pos, crackStage);
        }
    }

    private static void clearCrack(Minecraft mc) {
        // Uses target, so it has to run before target is changed or cleared.
        if (target != null && mc.f_91073_ != null && mc.f_91074_ != null && crackStage >= 0) {
            mc.f_91073_.m_6801_(mc.f_91074_.m_19879_(), target, -1);
        }
        crackStage = -1;
    }

    /**
     * clearCrack has to run before target is nulled, or it would find no block to clear.
     */
    private static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        clearCrack(mc);
        endAnim(mc);
        target = null;
        ticks = 0;
    }
}
