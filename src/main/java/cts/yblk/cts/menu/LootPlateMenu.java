/*
 * Backs the loot plate settings screen, a 27-slot template grid above the player's inventory.
 * Template clicks and shift-clicks write copies into the plate through placeTemplate and never
 * take real items from the player; other clicks use the default handling. Editing the template
 * works only in ITEMS mode. The menu stays open while the block is still the loot plate, the
 * player is in range and canConfigure passes.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.SlotItemHandler;

public class LootPlateMenu extends AbstractContainerMenu {
    public static final int SETTINGS_PIXELS = 72;
    public static final int TOP_EXTRA = 10;
    /**
     * The hotbar is 3 rows of 18 plus a 4 pixel gap below this, at y 225.
     */
    private static final int PLAYER_INV_Y = 167;

    private final LootPlateBlockEntity plate;

    public LootPlateMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the position from the buffer and looks it up in the player's level. blockEntityAt
        // throws if no loot plate is there.
        this(id, inv, blockEntityAt(inv, buf.m_130135_()));
    }

    public LootPlateMenu(int id, Inventory inv, LootPlateBlockEntity plate) {
        super(ModMenus.LOOT_PLATE.get(), id);
        this.plate = plate;

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Template index c + r * 9 goes at x 8 + c * 18, y 28 + r * 18. For example, index
                // 20 (row 2, column 2) sits at 44, 64. The slot is inactive outside ITEMS mode.
                this.m_38897_(new SlotItemHandler(plate.getTemplate(), c + r * 9, 8 + c * 18, 28 + r * 18) {
                    @Override public boolean m_6659_() {
                        return plate.getMode() == LootPlateBlockEntity.Mode.ITEMS;
                    }
                });
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                this.m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, PLAYER_INV_Y + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            this.m_38897_(new Slot(inv, c, 8 + c * 18, PLAYER_INV_Y + 3 * 18 + 4));
        }
    }

    private static LootPlateBlockEntity blockEntityAt(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof LootPlateBlockEntity be) return be;
        throw new IllegalStateException("Loot plate missing at " + pos);
    }

    public LootPlateBlockEntity getPlate() { return plate; }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // A non-empty carried stack places a copy of itself and stays in the player's hand. An
        // empty hand clears the slot only on button 0, and other buttons do nothing. Outside ITEMS
        // mode the click is ignored.
        if (slotId >= 0 && slotId < LootPlateBlockEntity.SLOT_COUNT) {
            if (plate.getMode() != LootPlateBlockEntity.Mode.ITEMS) return;
            ItemStack carried = m_142621_();
            if (carried.m_41619_()) {
                if (button == 0) {
                    plate.placeTemplate(slotId, ItemStack.f_41583_);
                    m_38946_();
                }
                return;
            }
            plate.placeTemplate(slotId, carried.m_41777_());
            m_38946_();
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        if (plate.getMode() != LootPlateBlockEntity.Mode.ITEMS) return ItemStack.f_41583_;
        // Any slot past the template is a player slot. With no empty template slot, the
        // shift-click changes nothing.
        if (index >= LootPlateBlockEntity.SLOT_COUNT) {
            ItemStack s = this.f_38839_.get(index).m_7993_();
            if (!s.m_41619_()) {
                // ghost-place shift-clicked item into first empty plate slot
                for (int i = 0; i < LootPlateBlockEntity.SLOT_COUNT; i++) {
                    if (plate.getTemplate().getStackInSlot(i).m_41619_()) {
                        plate.placeTemplate(i, s.m_41777_());
                        break;
                    }
                }
            }
        } else if (index >= 0) {
            // Shift-clicking a template slot clears it instead of moving anything.
            plate.placeTemplate(index, ItemStack.f_41583_);
        }
        // Returns empty in every branch, so the player's stack stays where it is.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The block at the position must still be the loot plate block, checked with m_60713_, and
        // the player must pass canConfigure.
        return plate.m_58904_() != null
                && plate.m_58904_().m_8055_(plate.m_58899_()).m_60713_(ModBlocks.LOOT_PLATE.get())
                && player.m_20238_(Vec3.m_82512_(plate.m_58899_())) <= 64.0
                && LootPlateBlockEntity.canConfigure(player);
    }
}
