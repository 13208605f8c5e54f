package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.HarvestTreeStructure;
import cts.yblk.cts.block.MetalOreBlock;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.block.VentilationGrilleBlock;
import cts.yblk.cts.blockentity.BarricadeBlockEntity;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.blockentity.MetalOreBlockEntity;
import cts.yblk.cts.blockentity.VentilationGrilleBlockEntity;
import cts.yblk.cts.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/** Draws a short prompt centered above the crosshair for the targeted block: a title, an
 *  optional status line and an optional "[key] action" line. */
@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class TargetPrompt {

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Hooked after the crosshair overlay so the prompt shares its frame; skipped while any
        // screen is open or nothing solid is targeted.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) return;
        if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) return;

        BlockPos pos = hit.m_82425_();
        BlockState state = mc.f_91073_.m_8055_(pos);

        // --- breakable targets: barricades, vents (need a screwdriver) and ore (needs a pickaxe) ---
        // The action line depends on whether you hold the matching tool. The title is the
        // translated block name.
        if (BarricadeBlock.isBreakableTarget(state) && !BarricadeBreak.isBreaking()) {
            Component action = BarricadeBlockEntity.holdsBreakTool(mc.f_91074_)
                    ? Component.m_237115_("gui.cts.to_break")
                    : Component.m_237115_("gui.cts.need_break_tool");
            draw(mc, event.getGuiGraphics(), state.m_60734_().m_49954_(), null, action);
            return;
        }
        if (VentilationGrilleBlock.isOpenableTarget(state) && !VentilationGrilleOpen.isOpening()) {
            Component action = VentilationGrilleBlockEntity.holdsScrewdriver(mc.f_91074_)
                    ? Component.m_237115_("gui.cts.to_open")
                    : Component.m_237115_("gui.cts.need_screwdriver");
            draw(mc, event.getGuiGraphics(), state.m_60734_().m_49954_(), null, action);
            return;
        }
        if (MetalOreBlock.isMineableTarget(state) && !MetalOreBreak.isBreaking()) {
            Component action = MetalOreBlockEntity.holdsPickaxe(mc.f_91074_)
                    ? Component.m_237115_("gui.cts.to_break")
                    : Component.m_237115_("gui.cts.need_pickaxe");
            draw(mc, event.getGuiGraphics(), state.m_60734_().m_49954_(), null, action);
            return;
        }
        // A chop target is titled by the item HarvestTreeStructure assigns to it, not the block.
        if (HarvestTreeStructure.isChopTarget(mc.f_91073_, pos) && !HarvestTreeBreak.isBreaking()) {
            Component action = HarvestTreeBlockEntity.holdsAxe(mc.f_91074_)
                    ? Component.m_237115_("gui.cts.to_break")
                    : Component.m_237115_("gui.cts.need_axe");
            Component title = HarvestTreeStructure.itemFor(mc.f_91073_, pos).m_41786_();
            draw(mc, event.getGuiGraphics(), title, null, action);
            return;
        }

        // --- searchable fixtures: title is the container's display name (or its block name).
        // A looted container gets a status line: "Empty" if its contents are empty, otherwise
        // "Almost Empty". An empty one shows no action.
        if (CanStashBlock.isSearchable(state)) {
            // The targeted block may be part of a multi-block shelf; the name, looted flag and
            // contents are read at the inventory position, not at the hit position.
            BlockPos containerPos = ShelvingBlock.inventoryPos(mc.f_91073_, pos);
            BlockState containerState = mc.f_91073_.m_8055_(containerPos);
            CanStashBlockEntity can = mc.f_91073_.m_7702_(containerPos) instanceof CanStashBlockEntity c ? c : null;
            Component title = can != null ? can.m_5446_() : containerState.m_60734_().m_49954_();

            Component status = null;
            boolean empty = false;
            // The property check guards containers whose state lacks LOOTED, where reading it
            // would throw. Without a block entity no status is shown.
            if (containerState.m_61138_(CanStashBlock.LOOTED) && containerState.m_61143_(CanStashBlock.LOOTED)
                    && can != null) {
                empty = can.isContentsEmpty();
                status = Component.m_237115_(empty ? "gui.cts.empty" : "gui.cts.almost_empty");
            }
            if (empty) {
                draw(mc, event.getGuiGraphics(), title, status, null);
                return;
            }
            // Nothing is drawn while a search is in progress.
            if (!CanStashSearch.isSearching()) {
                Component action = Component.m_237115_("gui.cts.to_search");
                // The tool requirement line replaces the search action only when the player does
                // not meet it.
                if (can != null && can.requiresTool() && !can.allowsSearch(mc.f_91074_)) {
                    action = Component.m_237110_("gui.cts.need_tool_item", can.toolRequirementName());
                }
                draw(mc, event.getGuiGraphics(), title, status, action);
            }
            return;
        }

        // --- a loot plate holding an item: name the item and offer to pick it up ---
        if (state.m_60713_(ModBlocks.LOOT_PLATE.get())
                && mc.f_91073_.m_7702_(pos) instanceof LootPlateBlockEntity plate
                && !plate.getDisplayedItem().m_41619_()) {
            draw(mc, event.getGuiGraphics(), plate.getDisplayedItem().m_41786_(), null,
                    Component.m_237115_("gui.cts.to_pick_up"));
            return;
        }
    }

    private static void draw(Minecraft mc, GuiGraphics g, Component title,
                             @Nullable Component status, @Nullable Component action) {
        // Half the scaled GUI size, so (0,0) after the translate is screen center; the text draw
        // is centered on x=0.
        float cx = mc.m_91268_().m_85445_() / 2.0F;
        float cy = mc.m_91268_().m_85446_() / 2.0F;

        // Centered 42px above the crosshair, scaled to 80%.
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(cx, cy - 42, 0);
        pose.m_85841_(0.8f, 0.8f, 1f);
        int y = 0;
        g.m_280653_(mc.f_91062_, title, 0, y, 0xFFFFFF);
        // 12px per line leaves a gap below the 9px font; status and action shift up when absent.
        y += 12;
        if (status != null) {
            g.m_280653_(mc.f_91062_, status, 0, y, 0xFFD0D0D0); // light grey
            y += 12;
        }
        if (action != null) {
            // Shows the use key as currently bound, e.g. "[Right Button] Search".
            Component line = Component.m_237119_().m_130946_("[")
                    .m_7220_(mc.f_91066_.f_92095_.m_90863_()).m_130946_("] ").m_7220_(action);
            g.m_280653_(mc.f_91062_, line, 0, y, 0xFFFFFF);
        }
        pose.m_85849_();
    }
}
