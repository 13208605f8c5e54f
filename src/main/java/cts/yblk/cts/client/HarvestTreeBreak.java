/*
 * Runs a client-side timed chop of a harvest tree. At the end of each client tick, while every
 * guard passes on a chop target and an axe is held, it counts ticks toward a per-tree duration,
 * pushes crack stages onto every block of the tree, plays a sound every few ticks, and on
 * completion sends a BreakHarvestTreePacket to the server. All state is static and shared with the
 * overlay renderer and the use-click canceller, which read ticks and target. Any failed guard
 * calls reset, which clears the cracks, stops the animation and zeroes progress.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.block.HarvestTreeStructure;
import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.network.BreakHarvestTreePacket;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.registry.ModBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class HarvestTreeBreak {
  /**
   * Hit position the break packet is sent for; null when idle, and together with ticks > 0 it
   * marks an active break.
   */
  private static BlockPos target;
  /**
   * Master block whose tree shows the cracks; a different master restarts progress from zero.
   */
  private static BlockPos crackMaster;
  private static List<BlockPos> crackBlocks = List.of();
  private static int ticks;
  /**
   * Ticks needed to finish; 160 is the fallback when the master has no HarvestTreeBlockEntity.
   */
  private static int duration = 160;
  /**
   * Last stage sent to the level; -1 means none has been sent, which also tells clearCrack there
   * is nothing to remove.
   */
  private static int crackStage = -1;
  /**
   * Pairs each SearchAnimation start with exactly one stop.
   */
  private static boolean animActive;

  private HarvestTreeBreak() {
  }

  @SubscribeEvent
  public static void tick(TickEvent.ClientTickEvent event) {
    // Only the END phase is handled, so the work runs once per tick.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    // Each failing guard resets; reset can repeat safely because clearCrack and endAnim do nothing
    // when nothing is active.
    if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null || mc.f_91074_.m_150110_().f_35937_) {
      reset();
      return;
    }
    if (!mc.f_91066_.f_92095_.m_90857_()) {
      reset();
      return;
    }
    if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) {
      reset();
      return;
    }
    if (!HarvestTreeStructure.isChopTarget(mc.f_91073_, hit.m_82425_())
        || !HarvestTreeBlockEntity.holdsAxe(mc.f_91074_)) {
      reset();
      return;
    }

    BlockPos pos = hit.m_82425_().m_7949_();
    BlockPos master = HarvestTreeStructure.findMaster(mc.f_91073_, pos);
    if (master == null) {
      reset();
      return;
    }

    // Aiming at another part of the same tree keeps progress; only a new master restarts it.
    target = pos;
    // Order matters: old cracks are cleared while crackBlocks still lists the old tree, before the
    // new list replaces it.
    if (crackMaster == null || !crackMaster.equals(master)) {
      clearCrack(mc);
      endAnim(mc);

      crackMaster = master.m_7949_();
      crackBlocks = collectCrackBlocks(mc, crackMaster);
      ticks = 0;
      duration = 160;
      if (mc.f_91073_.m_7702_(crackMaster) instanceof HarvestTreeBlockEntity tree) {
        // Eight break seconds give 160 ticks; the max keeps zero or negative seconds at 1 tick so
        // duration stays positive.
        duration = Math.max(1, tree.getBreakSeconds() * 20);
      }
      beginAnim(mc);
    }

    if (ticks < duration) {
      ticks++;
      updateCrack(mc);

      // Fires on ticks 1, 7, 13 and so on, every 6 ticks starting with the first.
      if (ticks % 6 == 1) {
        if (!SearchAnimation.isAvailable()) {
          // This call is a fallback used only when SearchAnimation is unavailable.
          mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        }
        BlockState state = mc.f_91073_.m_8055_(pos);
        SoundType sound = state.getSoundType(mc.f_91073_, pos, mc.f_91074_);
        // The sound type's two values are scaled as (a + 1) / 8 and b * 0.5, so 1.0 and 1.0 become
        // 0.25 and 0.5.
        mc.f_91073_.m_7785_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
            sound.m_56778_(), SoundSource.BLOCKS, (sound.m_56773_() + 1.0F) / 8.0F,
            sound.m_56774_() * 0.5F, false);
      }

      // Sends the packet once, for the hit position rather than the master; reset then zeroes
      // ticks, so the count never passes duration.
      if (ticks >= duration) {
        ModNetwork.CHANNEL.sendToServer(new BreakHarvestTreePacket(target));
        reset();
      }
    }
  }

  @SubscribeEvent
  public static void render(RenderGuiOverlayEvent.Post event) {
    // Draws only after the crosshair overlay and only while progress is positive.
    if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type() || ticks <= 0 || target == null) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    // Falls back to the block's own name until a master is known.
    Component title = crackMaster == null
        ? ModBlocks.HARVEST_TREE.get().m_49954_()
        : HarvestTreeStructure.itemFor(mc.f_91073_, crackMaster).m_41786_();
    ActionProgressHud.render(event.getGuiGraphics(), title,
        Component.m_237115_("gui.cts.to_break"), ticks, duration, event.getPartialTick());
  }

  // Cancels vanilla use/place clicks while the tree is being chopped.
  @SubscribeEvent
  public static void cancelVanillaUse(InputEvent.InteractionKeyMappingTriggered event) {
    if (!event.isUseItem()) {
      return;
    }
    if (isBreaking()) {
      event.setCanceled(true);
      event.setSwingHand(false);
    }
  }

  /**
   * Also read by cancelVanillaUse to block use clicks mid-chop.
   */
  public static boolean isBreaking() {
    return ticks > 0 && target != null;
  }

  private static void beginAnim(Minecraft mc) {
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
    animActive = false;
    if (mc.f_91074_ != null) {
      SearchAnimation.stop(mc.f_91074_);
    }
  }

  private static List<BlockPos> collectCrackBlocks(Minecraft mc, BlockPos master) {
    List<BlockPos> list = new ArrayList<>();
    list.add(master);
    list.addAll(HarvestTreeStructure.collectParts(mc.f_91073_, master));
    return Collections.unmodifiableList(list);
  }

  private static int crackId(BlockPos pos) {
    // Fixes the top byte at 0x6e and takes the low 24 bits of the position hash, giving each tree
    // block an id that stays the same across ticks, so each update replaces that block's crack.
    return 0x6e000000 | (pos.hashCode() & 0x00ffffff);
  }

  private static void updateCrack(Minecraft mc) {
    // Same stage formula vanilla uses for block-breaking cracks; stage tops out at 9.
    int stage = Math.min(9, (int) (ticks / (float) duration * 10.0F) - 1);
    // Only changed stages are pushed to the level.
    if (stage == crackStage || mc.f_91073_ == null) {
      return;
    }
    crackStage = stage;
    for (BlockPos pos : crackBlocks) {
      mc.f_91073_.m_6801_(crackId(pos), pos, stage);
    }
  }

  private static void clearCrack(Minecraft mc) {
    // Stage -1 removes each crack; the guard skips blocks that never got a stage.
    if (mc.f_91073_ != null && crackStage >= 0) {
      for (BlockPos pos : crackBlocks) {
        mc.f_91073_.m_6801_(crackId(pos), pos, -1);
      }
    }
    crackBlocks = List.of();
    crackMaster = null;
    crackStage = -1;
  }

  private static void reset() {
    Minecraft mc = Minecraft.m_91087_();
    clearCrack(mc);
    endAnim(mc);
    target = null;
    // duration is left as is; it is recomputed when the next master is set, because crackMaster is
    // now null.
    ticks = 0;
  }
}
