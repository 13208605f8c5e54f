/*
 * Backs the can stash settings screen, where the template grid and tool slots hold copies of items
 * rather than real items. The constructor adds slots in a fixed order: 27 template slots, 27 main
 * inventory slots, 9 hotbar slots and then the tool slots. toolIndex and the click handler depend
 * on that order. Template and tool clicks write copies into the stash through placeTemplate and
 * placeTool, and all other clicks use the default handling.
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
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.SlotItemHandler;

public class CanStashConfigMenu extends AbstractContainerMenu {
    public static final int SETTINGS_PIXELS = 130;
    public static final int TOP_EXTRA = 10;
    /**
     * Top of the main inventory rows. The hotbar sits 3 rows of 18 plus a 4 pixel gap lower, at
     * 225 + 58 = 283.
     */
    private static final int PLAYER_INV_Y = 225;

    public static final int TOOL_SLOT_Y = 188;

    private final CanStashBlockEntity stash;

    public CanStashConfigMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the position from the buffer and looks it up in the player's own level, so
        // blockEntityAt throws if no can stash is there.
        this(id, inv, blockEntityAt(inv, buf.m_130135_()));
    }

    public CanStashConfigMenu(int id, Inventory inv, CanStashBlockEntity stash) {
        super(ModMenus.CAN_STASH_CONFIG.get(), id);
        this.stash = stash;

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Template index c + r * 9 runs from 0 to 26 in reading order. For example, row 1,
                // column 2 is index 11 at x 44, y 46. The slot is active only in ITEMS mode.
                this.m_38897_(new SlotItemHandler(stash.getTemplate(), c + r * 9, 8 + c * 18, 28 + r * 18) {
                    @Override public boolean m_6659_() {
                        return stash.getMode() == CanStashBlockEntity.Mode.ITEMS;
                    }
                });
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Inventory indexes start at 9 because indexes 0 to 8 are the hotbar, which is
                // added below.
                this.m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, PLAYER_INV_Y + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            this.m_38897_(new Slot(inv, c, 8 + c * 18, PLAYER_INV_Y + 3 * 18 + 4));
        }

        for (int c = 0; c < CanStashBlockEntity.TOOL_SLOTS; c++) {
            // Tool slots sit in one row, are active only while requiresTool is true, and take menu
            // ids from 63 onward.
            this.m_38897_(new SlotItemHandler(stash.getTools(), c, 8 + c * 18, TOOL_SLOT_Y) {
                @Override public boolean m_6659_() {
                    return stash.requiresTool();
                }
            });
        }
    }

    // Tool slots follow the 27 template slots and the 36 player inventory slots
    private int toolIndex(int slotId) {
        final int firstToolSlot = 27 + 9 + 27;
        // For example, slot id 64 gives tool index 1. Any id outside the range gives -1, and the
        // click falls through.
        if (slotId >= firstToolSlot && slotId < firstToolSlot + CanStashBlockEntity.TOOL_SLOTS) return slotId - firstToolSlot;
        return -1;
    }

    private static CanStashBlockEntity blockEntityAt(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof CanStashBlockEntity be) return be;
        throw new IllegalStateException("Can stash missing at " + pos);
    }

    public CanStashBlockEntity getStash() { return stash; }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Template clicks never take the carried stack. A non-empty carried stack places a copy of
        // itself. An empty hand clears the slot only on button 0. Outside ITEMS mode the click is
        // ignored.
        if (slotId >= 0 && slotId < CanStashBlockEntity.SLOT_COUNT) {
            if (stash.getMode() != CanStashBlockEntity.Mode.ITEMS) return;
            ItemStack carried = m_142621_();
            if (carried.m_41619_()) {
                if (button == 0) {
                    stash.placeTemplate(slotId, ItemStack.f_41583_);
                    m_38946_();
                }
                return;
            }
            stash.placeTemplate(slotId, carried.m_41777_());
            m_38946_();
            return;
        }
        int toolSlot = toolIndex(slotId);
        if (toolSlot >= 0) {
            // Follows the same copy-or-clear rule as the template slots, but is gated by
            // requiresTool instead of the mode.
            if (!stash.requiresTool()) return;
            ItemStack carried = m_142621_();
            if (carried.m_41619_()) {
                if (button == 0) {
                    stash.placeTool(toolSlot, ItemStack.f_41583_);
                    m_38946_();
                }
                return;
            }
            stash.placeTool(toolSlot, carried.m_41777_());
            m_38946_();
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        if (stash.getMode() != CanStashBlockEntity.Mode.ITEMS) return ItemStack.f_41583_;
        // Shift-clicking any slot past the template, tool slots included, copies its stack into
        // the first empty template slot and leaves the source slot untouched. Shift-clicking a
        // template slot clears it. The empty result is returned in every branch.
        if (index >= CanStashBlockEntity.SLOT_COUNT) {
            ItemStack s = this.f_38839_.get(index).m_7993_();
            if (!s.m_41619_()) {
                for (int i = 0; i < CanStashBlockEntity.SLOT_COUNT; i++) {
                    if (stash.getTemplate().getStackInSlot(i).m_41619_()) {
                        stash.placeTemplate(i, s.m_41777_());
                        break;
                    }
                }
            }
        } else if (index >= 0) {
            stash.placeTemplate(index, ItemStack.f_41583_);
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Unlike CanStashMenu, this menu also requires canConfigure, on top of the
        // searchable-block check and the 64 limit on m_20238_ from the position.
        return stash.m_58904_() != null
                && CanStashBlock.isSearchable(stash.m_58904_().m_8055_(stash.m_58899_()))
                && player.m_20238_(Vec3.m_82512_(stash.m_58899_())) <= 64.0
                && CanStashBlockEntity.canConfigure(player);
    }
}
