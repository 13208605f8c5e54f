/*
 * Backs the player-facing stash screen, with 27 contents slots above the player's inventory and
 * three timer values synced to the client. On the server, the constructor calls onMenuOpened and
 * the close handler calls onMenuClosed, so each open is paired with a close. The contents handler
 * comes from contentsFor for the opening player. Shift-clicks move real stacks between the
 * contents slots and the player's slots.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.SlotItemHandler;

public class CanStashMenu extends AbstractContainerMenu {
    private final CanStashBlockEntity stash;

    public CanStashMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, blockEntityAt(inv, buf.m_130135_()));
    }

    public CanStashMenu(int id, Inventory inv, CanStashBlockEntity stash) {
        super(ModMenus.CAN_STASH.get(), id);
        this.stash = stash;

        // Three synced values: 0 is the cooldown, 1 is the airdrop despawn ticks (0 when not
        // armed), and 2 is the armed flag as 1 or 0.
        this.m_38884_(new ContainerData() {
            @Override public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> stash.getCooldownTicks();
                    case 1 -> stash.isAirdropArmed() ? stash.getAirdropDespawnTicks() : 0;
                    case 2 -> stash.isAirdropArmed() ? 1 : 0;
                    default -> 0;
                };
            }
            @Override public void m_8050_(int index, int value) {
                // Incoming values are applied only when the stash's level has f_46443_ set. They
                // are written into that copy of the block entity, which is where the getters below
                // read them.
                if (stash.m_58904_() == null || !stash.m_58904_().f_46443_) return;
                switch (index) {
                    case 0 -> stash.setCooldownTicks(value);
                    case 1 -> stash.setAirdropDespawnTicks(value);
                    case 2 -> stash.setAirdropArmedClient(value != 0);
                }
            }
            @Override public int m_6499_() { return 3; }
        });

        // Checks the same flag so that onMenuOpened runs only where f_46443_ is false, matching
        // the guard in the close handler.
        if (!inv.f_35978_.m_9236_().f_46443_) {
            stash.onMenuOpened();
        }

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Contents sit at y 18, the inventory at 85 and the hotbar at 143. Menu ids 0 to
                // 26 are the stash, 27 to 53 the inventory and 54 to 62 the hotbar.
                this.m_38897_(new SlotItemHandler(stash.contentsFor(inv.f_35978_), c + r * 9, 8 + c * 18, 18 + r * 18));
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                this.m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 85 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            this.m_38897_(new Slot(inv, c, 8 + c * 18, 143));
        }
    }

    private static CanStashBlockEntity blockEntityAt(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof CanStashBlockEntity be) return be;
        throw new IllegalStateException("Can stash missing at " + pos);
    }

    public int getCooldownTicks() { return stash.getCooldownTicks(); }

    public int getAirdropDespawnTicks() { return stash.getAirdropDespawnTicks(); }

    public boolean isAirdrop() { return stash.isAirdropArmed(); }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        if (player.m_9236_() != null && !player.m_9236_().f_46443_) {
            stash.onMenuClosed();
        }
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Stash slots move into the range from SLOT_COUNT to the end with the reverse flag set,
        // and player slots move into 0 to SLOT_COUNT. If m_38903_ returns false, the empty stack
        // is returned and the slot is not updated.
        if (index < CanStashBlockEntity.SLOT_COUNT) {
            if (!this.m_38903_(stack, CanStashBlockEntity.SLOT_COUNT, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            if (!this.m_38903_(stack, 0, CanStashBlockEntity.SLOT_COUNT, false)) return ItemStack.f_41583_;
        }
        // Clears the slot if the whole stack moved, and otherwise marks it changed.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        // Returns the copy taken before the move, not the remaining stack.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // No canConfigure check, so any player near a searchable block can keep the menu open.
        return stash.m_58904_() != null
                && CanStashBlock.isSearchable(stash.m_58904_().m_8055_(stash.m_58899_()))
                && player.m_20238_(Vec3.m_82512_(stash.m_58899_())) <= 64.0;
    }
}
