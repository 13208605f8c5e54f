/*
 * Lets a JEI item stack be dropped onto a configuration slot of a Can-Stash or Loot-Plate screen
 * and turns it into a template placement. getTargetsTyped builds one drop target per eligible
 * slot, each holding the slot index, its on-screen rectangle, the block position and one shared
 * ghost stack. When a target accepts a drop, it updates the block entity held by the open menu and
 * also sends a PlaceGhostItemPacket to the server. The plate flag passed into target picks which
 * menu type is updated and is also carried in the packet.
 */
package cts.yblk.cts.compat.jei;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.client.CanStashConfigScreen;
import cts.yblk.cts.client.LootPlateScreen;
import cts.yblk.cts.menu.CanStashConfigMenu;
import cts.yblk.cts.menu.LootPlateMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.PlaceGhostItemPacket;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Drag a JEI item stack onto a Can-Stash or Loot-Plate configuration slot. */
public class CtsGhostSlots<T extends AbstractContainerScreen<?>> implements IGhostIngredientHandler<T> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <I> List<Target<I>> getTargetsTyped(T screen, ITypedIngredient<I> ingredient, boolean doStart) {
        // Only item-stack ingredients get targets; for any other ingredient type JEI receives an
        // empty list, so no slot highlights.
        if (!VanillaTypes.ITEM_STACK.equals(ingredient.getType())) return List.of();
        ItemStack ghost = ((ItemStack) ingredient.getIngredient()).m_41777_();
        if (ghost.m_41619_()) return List.of();
        // Every target built below captures this same ghost instance, so any change to it has to
        // be made here, before the targets are created.
        ghost.m_41764_(1);

        List<Target<I>> targets = new ArrayList<>();
        if (screen instanceof CanStashConfigScreen stash) {
            for (Slot slot : stash.m_6262_().f_38839_) {
                // Slots whose index is at or past the block entity's SLOT_COUNT are skipped, as
                // are slots where m_6659_() is false. This keeps player-inventory slots and any
                // slots beyond the template range out of the drop targets.
                if (slot.f_40219_ >= CanStashBlockEntity.SLOT_COUNT || !slot.m_6659_()) continue;
                targets.add(target(stash, slot, ghost, false, stash.m_6262_().getStash().m_58899_()));
            }
        } else if (screen instanceof LootPlateScreen plate) {
            for (Slot slot : plate.m_6262_().f_38839_) {
                if (slot.f_40219_ >= LootPlateBlockEntity.SLOT_COUNT || !slot.m_6659_()) continue;
                // Same loop as the stash branch, but plate is true, so accept() updates the
                // LootPlateMenu and the packet is marked as a plate placement.
                targets.add(target(plate, slot, ghost, true, plate.m_6262_().getPlate().m_58899_()));
            }
        }
        return targets;
    }

    private static <I> Target<I> target(AbstractContainerScreen<?> screen, Slot slot, ItemStack ghost,
                                        boolean plate, BlockPos pos) {
        int index = slot.f_40219_;
        // The slot offsets are relative to the container, so the screen's left and top are added
        // to get absolute coordinates; the area is a 16×16 box at the slot's corner.
        Rect2i area = new Rect2i(screen.getGuiLeft() + slot.f_40220_, screen.getGuiTop() + slot.f_40221_, 16, 16);
        return new Target<>() {
            @Override
            public Rect2i getArea() {
                return area;
            }

            @Override
            public void accept(I ingredient) {
                // The plate flag is checked together with the menu type, so a stash target can
                // never reach the LootPlateMenu branch. If the open menu matches neither type,
                // only the packet is sent.
                if (plate && screen.m_6262_() instanceof LootPlateMenu menu) {
                    menu.getPlate().placeTemplate(index, ghost.m_41777_());
                } else if (screen.m_6262_() instanceof CanStashConfigMenu menu) {
                    menu.getStash().placeTemplate(index, ghost.m_41777_());
                }
                // Each call gets its own m_41777_() result from the shared ghost, so the local
                // update and the packet never receive the same stack object.
                ModNetwork.CHANNEL.sendToServer(new PlaceGhostItemPacket(pos, index, ghost.m_41777_(), plate));
            }
        };
    }

    /**
     * No cleanup is needed after a drag, because targets keep no state between calls.
     */
    @Override
    public void onComplete() {
    }
}
