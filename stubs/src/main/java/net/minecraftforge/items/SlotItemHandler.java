// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot that reads and writes a slot of an IItemHandler instead of a Container. */
public class SlotItemHandler extends Slot {
    private static final SimpleContainer EMPTY = new SimpleContainer(0);
    private final IItemHandler itemHandler;
    private final int handlerIndex;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(EMPTY, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.handlerIndex = index;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return itemHandler.isItemValid(handlerIndex, stack);
    }

    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(handlerIndex);
    }

    @Override
    public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(handlerIndex, stack);
        this.m_6654_();
    }

    @Override
    public void m_6654_() {
    }

    @Override
    public int m_6641_() {
        return itemHandler.getSlotLimit(handlerIndex);
    }

    /** How many of this stack the slot holds: the handler's slot limit, capped by the item's own. */
    @Override
    public int m_5866_(ItemStack stack) {
        return Math.min(itemHandler.getSlotLimit(handlerIndex), stack.m_41741_());
    }

    @Override
    public boolean m_8010_(Player player) {
        return !itemHandler.extractItem(handlerIndex, 1, true).m_41619_();
    }

    @Override
    public ItemStack m_6201_(int amount) {
        return itemHandler.extractItem(handlerIndex, amount, false);
    }
}
