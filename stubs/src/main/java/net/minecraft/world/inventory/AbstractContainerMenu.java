// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: its slots, the stack on the cursor (carried) and synced integers. The server copy sends
 * what changed through its synchronizer (broadcastChanges); the client copy takes it in
 * (initializeContents / setItem / setData / setCarried).
 */
public abstract class AbstractContainerMenu {
    /**
     * Only left and right PICKUP clicks and QUICK_MOVE clicks do anything here. Vanilla also
     * handles SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL, and wraps the click in a crash
     * report.
     */
    public static final int f_150389_ = -999;

    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private int stateId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click on a slot; returns what moved (EMPTY stops the repeat). */
    public abstract ItemStack m_7648_(Player player, int index);

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        remoteDataSlots.add(0);
        return slot;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39401_(data, i));
    }

    /** setSynchronizer: sends everything at once. */
    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        m_150429_();
    }

    /** sendAllDataToRemote */
    public void m_150429_() {
        for (int i = 0; i < f_38839_.size(); i++) remoteSlots.set(i, f_38839_.get(i).m_7993_().m_41777_());
        remoteCarried = carried.m_41777_();
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < dataSlots.size(); i++) {
            data[i] = dataSlots.get(i).m_6501_();
            remoteDataSlots.set(i, data[i]);
        }
        if (synchronizer != null) synchronizer.m_142589_(this, remoteSlots, remoteCarried, data);
    }

    /** broadcastChanges: sends the slots, carried stack and data that changed since the last send. */
    public void m_38946_() {
        // Vanilla also tells each added slot listener about every changed slot and data value.
        // This stub keeps no listeners.
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(remoteSlots.get(i), current)) {
                ItemStack copy = current.m_41777_();
                remoteSlots.set(i, copy);
                if (synchronizer != null) synchronizer.m_142074_(this, i, copy.m_41777_());
            }
        }
        if (!ItemStack.m_41728_(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.m_142529_(this, remoteCarried.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).m_6501_();
            if (remoteDataSlots.get(i) != value) {
                remoteDataSlots.set(i, value);
                if (synchronizer != null) synchronizer.m_142145_(this, i, value);
            }
        }
    }

    /** clicked: a click on slot slotId (-999 = outside the window). */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        doClick(slotId, button, clickType, player);
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            if (slotId == f_150389_) {
                if (!carried.m_41619_()) {
                    if (button == 0) {
                        player.m_36176_(carried, true);
                        m_142503_(ItemStack.f_41583_);
                    } else {
                        player.m_36176_(carried.m_41620_(1), true);
                    }
                }
                return;
            }
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack slotStack = slot.m_7993_();
            ItemStack carriedStack = m_142621_();
            // Vanilla first lets the carried item or the slot item override the click, as a bundle
            // does. Here the click goes straight to the plain pickup and place rules.
            if (slotStack.m_41619_()) {
                if (!carriedStack.m_41619_()) {
                    int count = button == 0 ? carriedStack.m_41613_() : 1;
                    m_142503_(slot.m_150656_(carriedStack, count));
                }
            } else if (slot.m_8010_(player)) {
                if (carriedStack.m_41619_()) {
                    int count = button == 0 ? slotStack.m_41613_() : (slotStack.m_41613_() + 1) / 2;
                    Optional<ItemStack> taken = slot.m_150641_(count, Integer.MAX_VALUE, player);
                    taken.ifPresent(stack -> {
                        m_142503_(stack);
                        slot.m_142406_(player, stack);
                    });
                } else if (slot.m_5857_(carriedStack)) {
                    if (ItemStack.m_150942_(slotStack, carriedStack)) {
                        int count = button == 0 ? carriedStack.m_41613_() : 1;
                        m_142503_(slot.m_150656_(carriedStack, count));
                    } else if (carriedStack.m_41613_() <= slot.m_5866_(carriedStack)) {
                        m_142503_(slotStack);
                        slot.m_269060_(carriedStack);
                    }
                } else if (ItemStack.m_150942_(slotStack, carriedStack)) {
                    Optional<ItemStack> taken = slot.m_150641_(slotStack.m_41613_(),
                            carriedStack.m_41741_() - carriedStack.m_41613_(), player);
                    taken.ifPresent(stack -> {
                        carriedStack.m_41769_(stack.m_41613_());
                        slot.m_142406_(player, stack);
                    });
                }
            }
            slot.m_6654_();
        } else if (clickType == ClickType.QUICK_MOVE && (button == 0 || button == 1)) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        }
    }

    /** removed: the menu closes; the carried stack goes back to the player. */
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            // Vanilla also drops the stack when the server player has disconnected. Here only a
            // dead player drops it.
            if (player.m_6084_()) {
                player.m_150109_().m_150079_(carried);
            } else {
                player.m_36176_(carried, false);
            }
            m_142503_(ItemStack.f_41583_);
        }
    }

    /** moveItemStackTo: merges into matching stacks of slots [start, end), then empty ones; true if anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
                    int total = present.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(present);
                    if (total <= max) {
                        stack.m_41764_(0);
                        present.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (present.m_41613_() < max) {
                        stack.m_41774_(max - present.m_41613_());
                        present.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    // --- client copy: what the server's synchronizer sent ---

    /** initializeContents */
    public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < f_38839_.size(); i++) f_38839_.get(i).m_5852_(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    /** setItem */
    public void m_182406_(int slot, int stateId, ItemStack stack) {
        // An out-of-range slot is ignored here. Vanilla indexes the slot list directly and throws.
        if (slot >= 0 && slot < f_38839_.size()) f_38839_.get(slot).m_5852_(stack);
        this.stateId = stateId;
    }

    /** setData */
    public void m_7511_(int id, int value) {
        // An out-of-range id is ignored here. Vanilla throws from the list lookup.
        if (id >= 0 && id < dataSlots.size()) dataSlots.get(id).m_6422_(value);
    }
}
