/*
 * Backs a loot book editing screen whose state lives in the loot book held in one hand. Slot
 * contents and per-slot settings are kept in a LootBookData read from that stack's tag when the
 * menu opens, and every edit is written back through save(). Template slots hold copies rather
 * than real items: clicks and shift-clicks store copies in the book without taking anything from
 * the player. Page number, page count and each visible slot's numbers are packed into an int array
 * exposed as container data, so the screen reads them through the getters.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.item.LootBookData;
import cts.yblk.cts.registry.ModItems;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class LootBookMenu extends AbstractContainerMenu {
    /**
     * Each template slot owns five ints in values: min, max, chance, random damage flag, random
     * enchant flag.
     */
    private static final int SLOT_DATA = 5;
    public static final int HEADER = 48;
    public static final int PAGE_BAR = 18;
    public static final int SLOT_X = 8;
    /**
     * Template grid starts below the header and page bar, at y = 48 + 18 = 66.
     */
    public static final int SLOT_Y = HEADER + PAGE_BAR;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 205;
    private final Player player;
    private final InteractionHand hand;
    private final LootBookData book = new LootBookData();
    // page, page count, then SLOT_DATA values per template slot
    private final int[] values = new int[2 + LootBookData.PAGE_SIZE * SLOT_DATA];
    /**
     * Set while the menu itself loads stacks from the book, so onContentsChanged does not feed
     * them back into book.place and save.
     */
    private boolean suppress;
    /**
     * Holds one page of template stacks. A change made through a slot is copied into the book, its
     * numbers are refreshed and the held stack is saved.
     */
    private final ItemStackHandler templates = new ItemStackHandler(LootBookData.PAGE_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            if (!suppress) {
                book.place(slot, getStackInSlot(slot));
                writeSlot(slot);
                save();
            }
        }
    };

    public LootBookMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Reads which hand holds the book from the buffer, then builds the menu as the hand-based
        // constructor does.
        this(id, inventory, data.m_130066_(InteractionHand.class));
    }

    public LootBookMenu(int id, Inventory inventory, InteractionHand hand) {
        super(ModMenus.LOOT_BOOK.get(), id);
        this.player = inventory.f_35978_;
        this.hand = hand;
        ItemStack stack = inventory.f_35978_.m_21120_(hand);
        // Only a loot book stack with a tag is read; otherwise the book keeps its fresh default
        // state.
        if (stack.m_150930_(ModItems.LOOT_BOOK.get()) && stack.m_41782_()) book.read(stack.m_41783_());
        // Template slots come first, so menu indices 0 to PAGE_SIZE - 1 are the template slots the
        // click handlers test for. The index uses a row stride of 9.
        for (int row = 0; row < LootBookData.ROWS; row++)
            for (int column = 0; column < LootBookData.COLUMNS; column++)
                m_38897_(new SlotItemHandler(templates, column + row * 9, SLOT_X + column * 18, SLOT_Y + row * 18));
        // Main inventory rows use inventory indices 9 to 35.
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(inventory, column + row * 9 + 9, INVENTORY_X + column * 18, INVENTORY_Y + row * 18));
        // Hotbar, inventory indices 0 to 8, sits 58 pixels below the first inventory row.
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column, INVENTORY_X + column * 18, INVENTORY_Y + 58));
        // Exposes the values array element by element, so the getters below read whatever the
        // array holds.
        m_38884_(new ContainerData() {
            @Override public int m_6413_(int index) { return values[index]; }
            @Override public void m_8050_(int index, int value) { values[index] = value; }
            @Override public int m_6499_() { return values.length; }
        });
        // Fills the slots and values from the page the book has open.
        showPage(book.page());
    }

    public LootBookData book() { return book; }
    public int page() { return values[0]; }
    public int pageCount() { return values[1]; }
    /**
     * Slot 3's block starts at 2 + 3 * 5 = 17, so min is values[17] and randomEnchant is
     * values[21].
     */
    public int countMin(int slot) { return values[2 + slot * SLOT_DATA]; }
    public int countMax(int slot) { return values[3 + slot * SLOT_DATA]; }
    public int chance(int slot) { return values[4 + slot * SLOT_DATA]; }
    public boolean randomDamage(int slot) { return values[5 + slot * SLOT_DATA] != 0; }
    public boolean randomEnchant(int slot) { return values[6 + slot * SLOT_DATA] != 0; }
    public ItemStack template(int slot) { return templates.getStackInSlot(slot); }

    public void setEntry(int slot, int min, int max, int chance, boolean randomDamage, boolean randomEnchant,
                         String tag, String pick) {
        // Out-of-range slots and empty template slots are ignored, so settings attach only to a
        // slot that holds a template.
        if (slot < 0 || slot >= LootBookData.PAGE_SIZE || templates.getStackInSlot(slot).m_41619_()) return;
        book.setEntry(slot, min, max, chance, randomDamage, randomEnchant, tag, pick);
        writeSlot(slot);
        save();
    }

    public void setName(String name) {
        book.setName(name);
        save();
    }

    public void replaceBook(LootBookData data) {
        book.replace(data);
        showPage(book.page());
        save();
    }

    public void applySync(CompoundTag tag) {
        book.read(tag);
        showPage(book.page());
    }

    public void movePage(int direction) {
        // A negative direction goes back and anything else goes forward. Nothing is redrawn or
        // saved unless the book reports that the page changed.
        if (direction < 0 ? book.openPrevious() : book.openNext()) {
            showPage(book.page());
            save();
        }
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Template slots act as ghost slots: only PICKUP clicks count, and clicks on any other
        // slot go to the normal handling.
        if (slotId >= 0 && slotId < LootBookData.PAGE_SIZE) {
            if (clickType != ClickType.PICKUP) return;
            ItemStack carried = m_142621_();
            // With nothing carried, only button 0 clears the slot; other buttons leave it
            // unchanged.
            if (carried.m_41619_()) {
                if (button == 0) {
                    book.place(slotId, ItemStack.f_41583_);
                    showSlot(slotId);
                    save();
                }
                return;
            }
            // Stores a copy of the carried stack, so the cursor keeps its items.
            book.place(slotId, carried.m_41777_());
            showSlot(slotId);
            save();
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-clicking a player slot copies its stack into the first empty template slot. If
        // every template slot is full, nothing happens.
        if (index >= LootBookData.PAGE_SIZE) {
            ItemStack stack = this.f_38839_.get(index).m_7993_();
            if (!stack.m_41619_()) {
                for (int slot = 0; slot < LootBookData.PAGE_SIZE; slot++) {
                    if (templates.getStackInSlot(slot).m_41619_()) {
                        book.place(slot, stack.m_41777_());
                        showSlot(slot);
                        save();
                        break;
                    }
                }
            }
        } else if (index >= 0) {
            // Shift-clicking a template slot clears it.
            book.place(index, ItemStack.f_41583_);
            showSlot(index);
            save();
        }
        // Returns an empty stack in every case, so nothing is moved between real slots.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Returns true only while the same hand still holds a loot book item.
        return player.m_21120_(hand).m_150930_(ModItems.LOOT_BOOK.get());
    }

    private void showPage(int index) {
        // The flag stops each setStackInSlot below from triggering place and save through
        // onContentsChanged.
        suppress = true;
        for (int slot = 0; slot < LootBookData.PAGE_SIZE; slot++) {
            templates.setStackInSlot(slot, book.entry(slot).stack().m_41777_());
            writeSlot(slot);
        }
        suppress = false;
        // Index and page count are written after the slots, and the sync call then sends the whole
        // refreshed state at once.
        values[0] = index;
        values[1] = book.pageCount();
        m_38946_();
    }

    private void showSlot(int slot) {
        suppress = true;
        // Loads one slot from the book without the change callback, then refreshes that slot's
        // numbers.
        templates.setStackInSlot(slot, book.entry(slot).stack().m_41777_());
        suppress = false;
        writeSlot(slot);
        m_38946_();
    }

    /**
     * Packs one entry into its five-int block, with booleans stored as 1 or 0.
     */
    private void writeSlot(int slot) {
        LootBookData.Entry entry = book.entry(slot);
        values[2 + slot * SLOT_DATA] = entry.min();
        values[3 + slot * SLOT_DATA] = entry.max();
        values[4 + slot * SLOT_DATA] = entry.chance();
        values[5 + slot * SLOT_DATA] = entry.randomDamage() ? 1 : 0;
        values[6 + slot * SLOT_DATA] = entry.randomEnchant() ? 1 : 0;
    }

    private void save() {
        ItemStack stack = player.m_21120_(hand);
        // If that hand no longer holds a loot book, nothing is written.
        if (!stack.m_150930_(ModItems.LOOT_BOOK.get())) return;
        book.write(stack.m_41784_());
        // On a server player the updated stack is put back into the same hand.
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.m_21008_(hand, stack);
        m_38946_();
    }

    /**
     * Opens a LootBookMenu for the given hand, with the loot book's translated name as the title.
     */
    public static final class Provider implements MenuProvider {
        private final InteractionHand hand;
        public Provider(InteractionHand hand) { this.hand = hand; }
        @Override public Component m_5446_() { return Component.m_237115_("item.cts.loot_book"); }
        @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new LootBookMenu(id, inventory, hand);
        }
    }
}
