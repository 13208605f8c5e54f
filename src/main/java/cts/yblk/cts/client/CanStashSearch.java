package cts.yblk.cts.client;

import cts.yblk.cts.block.BrickCacheBlock;
import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.OpenCanStashPacket;
import cts.yblk.cts.network.SearchAnimPacket;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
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
 * Hold-to-search on searchable containers. While the attack key is held on a
 * searchable block, a progress bar fills; once full, the client asks the server
 * to open the container. Releasing the key or looking at another block resets
 * the search.
 *
 * <p>While holding, the player rummages around the container: plays
 * block-matched sounds and either a search animation or alternating hand swings.</p>
 */
@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class CanStashSearch {

    /**
     * A search is in progress exactly when target is non-null and ticks is above zero; isSearching
     * and searchProgress both test this pair.
     */
    private static BlockPos target = null;
    private static int ticks = 0;
    // Fill-bar duration in ticks, recomputed whenever the target changes
    // (a target change always resets ticks).
    private static int duration = 60;
    private static SoundInstance searchingSound = null;
    private static boolean animActive = false;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the bar advances once per client tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Every failed check resets instead of pausing, so an interrupted search always starts
        // again from zero.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) { reset(); return; }
        if (mc.f_91074_.m_150110_().f_35937_) { reset(); return; }
        if (!mc.f_91066_.f_92095_.m_90857_()) { reset(); return; }
        if (!(mc.f_91077_ instanceof BlockHitResult hit)
                || hit.m_6662_() != HitResult.Type.BLOCK) { reset(); return; }

        BlockPos looked = hit.m_82425_();
        if (!CanStashBlock.isSearchable(mc.f_91073_.m_8055_(looked))) { reset(); return; }

        // Resolve the block that holds the inventory; stop if the stash refuses
        // to be searched by this player.
        BlockPos pos = ShelvingBlock.inventoryPos(mc.f_91073_, looked);
        // Only a CanStashBlockEntity can refuse here; any other block entity, or none, lets the
        // search go on.
        if (mc.f_91073_.m_7702_(pos) instanceof CanStashBlockEntity stash
                && !stash.allowsSearch(mc.f_91074_)) {
            reset();
            return;
        }

        if (target == null || !target.equals(pos)) {
            // The old animation must end before beginRummage, which returns early while animActive
            // is still set.
            if (target != null) endRummage(mc);
            target = pos.m_7949_(); ticks = 0; duration = durationTicks(mc, pos);
            startSearchingSound(mc, pos);
            beginRummage(mc, pos);
        }

        if (animActive && SearchAnimation.isAvailable()
                && mc.f_91066_.m_92176_().m_90612_()) {
            mc.f_91074_.f_20883_     = mc.f_91074_.m_146908_();
            mc.f_91074_.f_20884_    = mc.f_91074_.f_19859_;
        }

        // Two phases: ticks 1..duration fill the bar, then ticks duration+1..duration+40 form a
        // grace period before reset.
        if (ticks < duration) {
            ticks++;
            BlockState targetState = mc.f_91073_.m_8055_(pos);
            // Plays the searching sound again whenever it stops before the bar is full.
            if (searchingSound != null && !mc.m_91106_().m_120403_(searchingSound)) {
                startSearchingSound(mc, pos);
            }
            // Fallback when no search animation exists: a swing on ticks 1, 9, 17..., alternating
            // hands (1/8=0 gives main, 9/8=1 gives off, 17/8=2 gives main).
            if (!SearchAnimation.isAvailable() && ticks % 8 == 1) {
                InteractionHand hand = (ticks / 8 % 2 == 0)
                        ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                mc.f_91074_.m_21011_(hand, false);
            }
            // A rummage sound on ticks 1, 7, 13... at the block centre. Boxes and brick caches use
            // fixed sound types instead of the block's own.
            if (ticks % 6 == 1) {
                SoundType st = targetState.m_60713_(ModBlocks.BOXES.get()) ? SoundType.f_56745_
                        : targetState.m_60734_() instanceof BrickCacheBlock ? SoundType.f_56742_
                        : targetState.getSoundType(mc.f_91073_, pos, mc.f_91074_);
                mc.f_91073_.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        st.m_56778_(), SoundSource.BLOCKS,
                        0.55f, st.m_56774_() * 0.85f, false);
            }
            // Checked after the increment, so the open request goes out on the same tick the bar
            // fills. ticks stays at duration, so the bar shows full during the grace period.
            if (ticks >= duration) {
                stopSearchingSound();
                ModNetwork.CHANNEL.sendToServer(
                        new OpenCanStashPacket(target));
                endRummage(mc);
            }
        } else if (ticks < duration + 40) {
            // The grace period is 40 ticks. (ticks - duration) hits 5, 10, ... 40, giving 8 more
            // requests.
            ticks++;
            // Keep re-requesting the menu every few ticks for a short grace period.
            if ((ticks - duration) % 5 == 0 && target != null) {
                ModNetwork.CHANNEL.sendToServer(
                        new OpenCanStashPacket(target));
            }
        } else {
            // target becomes null here, so a key still held on the same block starts a fresh
            // search on the next tick.
            reset();
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        // Drawn only while a search is in progress, including the grace period.
        if (ticks <= 0 || target == null) return;
        Minecraft mc = Minecraft.m_91087_();
        Component name = null;
        if (mc.f_91073_ != null) {
            name = mc.f_91073_.m_8055_(target).m_60734_().m_49954_();
            // The stash's own display name replaces the block name when the block entity is a
            // CanStashBlockEntity.
            if (mc.f_91073_.m_7702_(target) instanceof CanStashBlockEntity stash)
                name = stash.m_5446_();
        }
        ActionProgressHud.render(event.getGuiGraphics(), name, null, ticks, duration, event.getPartialTick());
    }

    public static boolean isSearching() {
        return ticks > 0 && target != null;
    }

    @SubscribeEvent
    public static void cancelVanillaUse(InputEvent.InteractionKeyMappingTriggered event) {
        // Only the use key is intercepted; attack input, which drives the search, passes through.
        if (!event.isUseItem()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91074_.m_150110_().f_35937_) return;
        // Suppress the vanilla use action (and its hand swing) while a search is
        // running or when the crosshair is on a searchable block.
        if (isSearching()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            return;
        }
        if (mc.f_91077_ instanceof BlockHitResult hit
                && hit.m_6662_() == HitResult.Type.BLOCK
                && CanStashBlock.isSearchable(mc.f_91073_.m_8055_(hit.m_82425_()))) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    /** 0..1 fill for the given block, if it's the one we're currently holding; -1 otherwise. */
    public static float searchProgress(BlockPos pos) {
        // The duration check guards the division, although durationTicks never returns less than
        // 1.
        if (ticks <= 0 || target == null || pos == null || !target.equals(pos) || duration <= 0)
            return -1f;
        return Mth.m_14036_((float) ticks / duration, 0f, 1f);
    }

    private static void beginRummage(Minecraft mc, BlockPos pos) {
        if (mc.f_91074_ == null) return;
        // Guarded by animActive so the local animation and the start packet go out once per
        // rummage, always paired with one stop.
        if (animActive) return;
        animActive = true;
        SearchAnimation.start(mc.f_91074_);
        ModNetwork.CHANNEL.sendToServer(
                SearchAnimPacket.start(mc.f_91074_, pos));
    }

    private static void endRummage(Minecraft mc) {
        if (!animActive) return;
        // Cleared before the player check, so a later beginRummage is never blocked even when the
        // stop could not be sent.
        animActive = false;
        if (mc.f_91074_ == null) return;
        SearchAnimation.stop(mc.f_91074_);
        ModNetwork.CHANNEL.sendToServer(
                SearchAnimPacket.stop(mc.f_91074_));
    }

    /** How long the attack key must be held on this block before its menu is
     *  requested. Can-stash containers use their own effective search time; a
     *  safe takes 12 s and anything else 3 s. */
    private static int durationTicks(Minecraft mc, BlockPos pos) {
        if (mc.f_91073_.m_7702_(pos) instanceof CanStashBlockEntity stash) {
            // At least one tick even for zero or negative seconds, e.g. 0 s gives 1 tick.
            return Math.max(1, stash.getEffectiveSearchSeconds() * 20);
        }
        // 12 s gives 240 ticks and 3 s gives 60.
        int seconds = mc.f_91073_.m_8055_(pos).m_60713_(ModBlocks.SAFE.get()) ? 12 : 3;
        return Math.max(1, seconds * 20);
    }

    private static void startSearchingSound(Minecraft mc, BlockPos pos) {
        // Stops any earlier instance first so only one searching sound is ever tracked.
        stopSearchingSound();
        if (mc.f_91073_ == null) return;
        searchingSound = new SimpleSoundInstance(
                ModSounds.SEARCHING.get(),
                SoundSource.BLOCKS, 0.85f, 1f,
                RandomSource.m_216327_(),
                pos);
        mc.m_91106_().m_120367_(searchingSound);
    }

    private static void stopSearchingSound() {
        if (searchingSound != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(searchingSound);
            searchingSound = null;
        }
    }

    private static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        endRummage(mc);
        stopSearchingSound();
        // duration is left as is; it is recomputed whenever a new target is set.
        target = null; ticks = 0;
    }
}
