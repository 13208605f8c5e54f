// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, backed by a container slot; x/y are its place on the screen. */
public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** Forge: the index in the backing container. */
    public int getSlotIndex() {
        return slot;
    }

    /** onTake */
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** setByPlayer */
    public void m_269060_(ItemStack stack) {
        m_5852_(stack);
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() {
        f_40218_.m_6596_();
    }

    /** getMaxStackSize */
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    /** getMaxStackSize(ItemStack) */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** remove */
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    /** mayPickup */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** isActive: shown and clickable. */
    public boolean m_6659_() {
        return true;
    }

    /** tryRemove: takes up to count (at most max) if the player may. */
    public Optional<ItemStack> m_150641_(int count, int max, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        if (!m_150651_(player) && max < m_7993_().m_41613_()) return Optional.empty();
        ItemStack taken = m_6201_(Math.min(count, max));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    /** safeInsert: puts up to count of the stack in; returns the rest. */
    public ItemStack m_150656_(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack present = m_7993_();
        int moved = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - present.m_41613_());
        if (moved <= 0) return stack;
        if (present.m_41619_()) {
            m_269060_(stack.m_41620_(moved));
        } else if (ItemStack.m_150942_(present, stack)) {
            stack.m_41774_(moved);
            present.m_41769_(moved);
            m_269060_(present);
        }
        return stack;
    }

    /** allowModification */
    public boolean m_150651_(Player player) {
        return m_8010_(player) && m_5857_(m_7993_());
    }
}
