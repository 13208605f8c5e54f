// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots (0-8 hotbar), 4 armour slots and the off hand; container slots 0-40 in that order. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** isHotbarSlot */
    public static boolean m_36045_(int slot) {
        return slot >= 0 && slot < 9;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot */
    public int m_36050_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) return i;
        }
        return -1;
    }

    private int slotWithRemainingSpace(ItemStack stack) {
        if (fits(m_8020_(f_35977_), stack)) return f_35977_;
        if (fits(m_8020_(40), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) {
            if (fits(f_35974_.get(i), stack)) return i;
        }
        return -1;
    }

    private boolean fits(ItemStack present, ItemStack stack) {
        return !present.m_41619_() && ItemStack.m_150942_(present, stack) && present.m_41753_()
                && present.m_41613_() < present.m_41741_() && present.m_41613_() < m_6893_();
    }

    /** add: puts what fits, taking it off the stack; true when anything went in (creative: all). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            int free = m_36050_();
            if (free >= 0) {
                f_35974_.set(free, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    /** Moves as much as fits into one slot; returns what is left. */
    private int addResource(ItemStack stack) {
        int slot = slotWithRemainingSpace(stack);
        if (slot == -1) slot = m_36050_();
        if (slot == -1) return stack.m_41613_();
        int count = stack.m_41613_();
        ItemStack present = m_8020_(slot);
        if (present.m_41619_()) {
            present = stack.m_255036_(0);
            m_6836_(slot, present);
        }
        int room = Math.min(present.m_41741_(), m_6893_()) - present.m_41613_();
        int moved = Math.min(count, room);
        if (moved == 0) return count;
        present.m_41769_(moved);
        return count - moved;
    }

    /** placeItemBackInInventory: what does not fit is dropped at the player. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** setPickedItem: selects the stack if it is on the hotbar, else puts it in a free hotbar slot or the selected one. */
    public void m_36012_(ItemStack stack) {
        // Only the hotbar is searched here; the game also finds a match in the main slots and
        // swaps it onto the hotbar.
        for (int i = 0; i < 9; i++) {
            if (ItemStack.m_150942_(f_35974_.get(i), stack)) {
                f_35977_ = i;
                return;
            }
        }
        if (!m_36056_().m_41619_()) {
            for (int i = 0; i < 9; i++) {
                if (f_35974_.get(i).m_41619_()) {
                    f_35977_ = i;
                    break;
                }
            }
        }
        // When no hotbar slot is empty, the selected stack is overwritten here, while the game
        // first moves it into a free inventory slot.
        f_35974_.set(f_35977_, stack);
    }

    /** getDisplayName */
    public Component m_5446_() {
        return Component.m_237115_("container.inventory");
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) return false;
            }
        }
        return true;
    }

    private NonNullList<ItemStack> compartment(int slot) {
        int index = slot;
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) return list;
            index -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        int index = slot;
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) return index;
            index -= list.size();
        }
        return -1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41620_(count);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack stack = list.get(indexIn(slot));
        list.set(indexIn(slot), ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list != null) list.set(indexIn(slot), stack);
    }

    /**
     * setChanged does nothing here; the game counts each change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
