/*
 * Holds an editable loot table as a list of fixed-size pages of Entry slots, plus a current page
 * index and a table name kept in sanitized form. Callers edit slots on the current page through
 * place and setEntry, and move between pages with setPage, openNext and openPrevious. The whole
 * book is saved with write and loaded with read on a CompoundTag. The methods here never leave the
 * pages list empty. Entry values are clamped through SpawnChance whenever they are created, edited
 * or loaded.
 */
package cts.yblk.cts.item;

import cts.yblk.cts.blockentity.SpawnChance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class LootBookData {

    public static final int COLUMNS = 9;
    public static final int ROWS = 6;
    /**
     * 9 columns by 6 rows gives 54 slots per page.
     */
    public static final int PAGE_SIZE = COLUMNS * ROWS;

    private final List<Entry[]> pages = new ArrayList<>();
    private int page;
    /**
     * Default name, used whenever no name is given or a name sanitizes to nothing.
     */
    private String name = "cts:loot_table";

    public LootBookData() {
        pages.add(blank());
    }

    public int page() {
        return page;
    }

    public int pageCount() {
        return pages.size();
    }

    public String name() {
        return name;
    }

    public void setName(String raw) {
        String normalized = LootTableFiles.sanitizeId(raw);
        // An input that sanitizes to an empty result falls back to the default name.
        name = normalized.isEmpty() ? "cts:loot_table" : normalized;
    }

    public Entry entry(int slot) {
        // Reads from the current page only; a slot outside 0..53 makes the array access throw.
        return pages.get(page)[slot];
    }

    /**
     * Returns the live list, so changes made through it alter the book itself.
     */
    public List<Entry[]> pages() {
        return pages;
    }

    public void clearPages() {
        pages.clear();
        pages.add(blank());
        page = 0;
    }

    /**
     * Lays entries out in order across as many pages as needed, skipping null entries and entries
     * whose stack is m_41619_. For example, 54 kept entries fill one page exactly, and a 55th
     * starts a second page.
     */
    public void fill(List<Entry> entries) {
        clearPages();
        if (entries == null || entries.isEmpty()) return;
        // The blank page from clearPages is dropped so the first filled page becomes index 0.
        pages.clear();
        Entry[] current = blank();
        int slot = 0;
        for (Entry entry : entries) {
            if (entry == null || entry.stack.m_41619_()) continue;
            // A new page is started only when another entry arrives, so a full last page is not
            // followed by a blank one.
            if (slot >= PAGE_SIZE) {
                pages.add(current);
                current = blank();
                slot = 0;
            }
            current[slot].copyFrom(entry);
            slot++;
        }
        // The last page is always added, even if it is only partly filled.
        pages.add(current);
        page = 0;
    }

    public void replace(LootBookData other) {
        // Copies the other book by writing it to a fresh tag and reading that back, so this book
        // gets its own Entry objects and the same checks as a load.
        CompoundTag saved = new CompoundTag();
        other.write(saved);
        read(saved);
    }

    public void read(CompoundTag tag) {
        pages.clear();
        // Tag type 8 is the NBT string type; a missing or non-string TableName uses the default.
        name = tag.m_128425_("TableName", 8) ? tag.m_128461_("TableName") : "cts:loot_table";
        if (LootTableFiles.sanitizeId(name).isEmpty()) name = "cts:loot_table";
        else name = LootTableFiles.sanitizeId(name);
        ListTag savedPages = tag.m_128437_("Pages", Tag.f_178203_);
        // Collects entries saved with a slot index past the page size; they are placed only after
        // every saved page is built.
        List<Entry> overflow = new ArrayList<>();
        if (savedPages.isEmpty()) {
            pages.add(blank());
        } else {
            for (int pageIndex = 0; pageIndex < savedPages.size(); pageIndex++) {
                pages.add(readPage(savedPages.m_128728_(pageIndex), overflow));
            }
        }
        placeOverflow(overflow);
        // The saved page index is clamped to the pages that exist; for example, Page 7 with 3
        // pages becomes 2.
        page = Math.max(0, Math.min(pages.size() - 1, tag.m_128451_("Page")));
    }

    public void write(CompoundTag tag) {
        tag.m_128359_("TableName", name);
        tag.m_128405_("Page", page);
        ListTag savedPages = new ListTag();
        for (Entry[] pageEntries : pages) {
            CompoundTag pageTag = new CompoundTag();
            ListTag slots = new ListTag();
            for (int slot = 0; slot < PAGE_SIZE; slot++) {
                Entry entry = pageEntries[slot];
                // Only filled slots are written, each with its Slot index so read can put it back
                // in place; an empty page still writes a compound with an empty Slots list, which
                // keeps the page count.
                if (entry.stack.m_41619_()) continue;
                CompoundTag slotTag = new CompoundTag();
                slotTag.m_128405_("Slot", slot);
                slotTag.m_128365_("Item", entry.stack.m_41739_(new CompoundTag()));
                slotTag.m_128405_("Min", entry.min);
                slotTag.m_128405_("Max", entry.max);
                slotTag.m_128405_("Chance", entry.chance);
                slotTag.m_128379_("RandomDamage", entry.randomDamage);
                slotTag.m_128379_("RandomEnchant", entry.randomEnchant);
                slots.add(slotTag);
            }
            pageTag.m_128365_("Slots", slots);
            savedPages.add(pageTag);
        }
        tag.m_128365_("Pages", savedPages);
    }

    public void setPage(int next) {
        // Asking for a page at or past the end appends exactly one blank page before clamping:
        // with 2 pages, setPage(5) adds a third and lands on index 2.
        if (next >= pages.size()) pages.add(blank());
        page = Math.max(0, Math.min(pages.size() - 1, next));
    }

    public boolean openNext() {
        if (page + 1 < pages.size()) {
            page++;
            return true;
        }
        // On the last page a new blank page is added only if the current page holds an item, so
        // the book cannot grow a run of empty pages.
        if (!pageHasItems(page)) return false;
        pages.add(blank());
        page++;
        return true;
    }

    public boolean openPrevious() {
        if (page <= 0) return false;
        page--;
        return true;
    }

    /**
     * A m_41619_ stack clears the slot. Any other stack is stored as a single-count copy, with min
     * and max both set to its clamped count (1 for an m_41763_ stack), chance set to 100 and both
     * random flags off.
     */
    public void place(int slot, ItemStack placed) {
        Entry entry = entry(slot);
        if (placed.m_41619_()) {
            entry.clear();
            return;
        }
        boolean damageable = placed.m_41763_();
        int quantity = damageable ? 1 : SpawnChance.clampCount(placed.m_41613_());
        ItemStack copy = placed.m_41777_();
        copy.m_41764_(1);
        entry.stack = copy;
        entry.min = quantity;
        entry.max = quantity;
        entry.chance = 100;
        entry.randomDamage = false;
        entry.randomEnchant = false;
    }

    public void setEntry(int slot, int min, int max, int chance, boolean randomDamage, boolean randomEnchant,
            String tag, String pick) {
        Entry entry = entry(slot);
        // Does nothing for an empty slot.
        if (entry.stack.m_41619_()) return;
        if (entry.stack.m_41763_()) {
            entry.randomDamage = randomDamage;
            entry.min = 1;
            entry.max = 1;
        } else {
            entry.randomDamage = false;
            // Swapped bounds are reordered before clamping: min 8 with max 3 stores min 3 and max
            // 8.
            entry.min = SpawnChance.clampCount(Math.min(min, max));
            entry.max = SpawnChance.clampCount(Math.max(min, max));
        }
        // randomEnchant is kept only when SpawnChance.canRandomEnchant accepts the stack.
        entry.randomEnchant = randomEnchant && SpawnChance.canRandomEnchant(entry.stack);
        entry.chance = SpawnChance.clamp(chance);
        entry.stack.m_41764_(1);
        // TagSlipItem.apply runs after the count is reset to 1, using the given tag and pick
        // strings.
        TagSlipItem.apply(entry.stack, tag, pick);
    }

    private boolean pageHasItems(int pageIndex) {
        for (Entry entry : pages.get(pageIndex)) {
            if (!entry.stack.m_41619_()) return true;
        }
        return false;
    }

    /**
     * Each entry goes to the first empty slot, scanning pages and then slots in order; when every
     * slot is full, it starts a new page at slot 0, which later entries then fill.
     */
    private void placeOverflow(List<Entry> entries) {
        for (Entry entry : entries) {
            boolean placed = false;
            for (Entry[] pageEntries : pages) {
                for (int slot = 0; slot < pageEntries.length; slot++) {
                    if (pageEntries[slot].stack.m_41619_()) {
                        pageEntries[slot].copyFrom(entry);
                        placed = true;
                        break;
                    }
                }
                if (placed) break;
            }
            if (!placed) {
                Entry[] newPage = blank();
                newPage[0].copyFrom(entry);
                pages.add(newPage);
            }
        }
    }

    /**
     * Slots with a negative index or an empty item are dropped, and indices at or past PAGE_SIZE
     * go to overflow. A repeated Slot index overwrites the earlier entry.
     */
    private static Entry[] readPage(CompoundTag pageTag, List<Entry> overflow) {
        Entry[] pageEntries = blank();
        ListTag slots = pageTag.m_128437_("Slots", Tag.f_178203_);
        for (int i = 0; i < slots.size(); i++) {
            CompoundTag slotTag = slots.m_128728_(i);
            int slot = slotTag.m_128451_("Slot");
            if (slot < 0) continue;
            Entry entry = Entry.from(slotTag);
            if (entry.stack.m_41619_()) continue;
            if (slot >= PAGE_SIZE) {
                overflow.add(entry);
            } else {
                pageEntries[slot].copyFrom(entry);
            }
        }
        return pageEntries;
    }

    private static Entry[] blank() {
        Entry[] pageEntries = new Entry[PAGE_SIZE];
        for (int i = 0; i < pageEntries.length; i++) pageEntries[i] = new Entry();
        return pageEntries;
    }

    /**
     * One loot slot. The defaults (empty stack, count 1..1, chance 100, flags off) mark an unused
     * slot, and clear restores them.
     */
    public static final class Entry {
        private ItemStack stack = ItemStack.f_41583_;
        private int min = 1;
        private int max = 1;
        private int chance = 100;
        private boolean randomDamage;
        private boolean randomEnchant;

        public ItemStack stack() {
            return stack;
        }

        public int min() {
            return min;
        }

        public int max() {
            return max;
        }

        public int chance() {
            return chance;
        }

        public boolean randomDamage() {
            return randomDamage;
        }

        public boolean randomEnchant() {
            return randomEnchant;
        }

        public static Entry create(ItemStack source, int min, int max, int chance, boolean randomDamage) {
            return create(source, min, max, chance, randomDamage, false);
        }

        /**
         * Builds an entry with a single-count stack and clamped values; min and max are clamped
         * but not reordered. Only an m_41763_ stack keeps randomDamage, and it gets a fixed count
         * of 1.
         */
        public static Entry create(ItemStack source, int min, int max, int chance, boolean randomDamage,
                boolean randomEnchant) {
            Entry entry = new Entry();
            entry.stack = source.m_41777_();
            entry.stack.m_41764_(1);
            entry.min = SpawnChance.clampCount(min);
            entry.max = SpawnChance.clampCount(max);
            entry.chance = SpawnChance.clamp(chance);
            entry.randomDamage = randomDamage && entry.stack.m_41763_();
            entry.randomEnchant = randomEnchant && SpawnChance.canRandomEnchant(entry.stack);
            if (entry.stack.m_41763_()) {
                entry.min = 1;
                entry.max = 1;
            } else {
                entry.randomDamage = false;
            }
            return entry;
        }

        private void clear() {
            stack = ItemStack.f_41583_;
            min = 1;
            max = 1;
            chance = 100;
            randomDamage = false;
            randomEnchant = false;
        }

        private void copyFrom(Entry other) {
            stack = other.stack.m_41777_();
            min = other.min;
            max = other.max;
            chance = other.chance;
            randomDamage = other.randomDamage;
            randomEnchant = other.randomEnchant;
        }

        /**
         * A missing Chance becomes 100 before clamping, and an empty item resets every field
         * through clear. As in create, randomEnchant is dropped for any stack that
         * canRandomEnchant rejects.
         */
        private static Entry from(CompoundTag tag) {
            Entry entry = new Entry();
            entry.stack = ItemStack.m_41712_(tag.m_128469_("Item"));
            entry.stack.m_41764_(1);
            entry.min = SpawnChance.clampCount(tag.m_128451_("Min"));
            entry.max = SpawnChance.clampCount(tag.m_128451_("Max"));
            entry.chance = SpawnChance.clamp(tag.m_128441_("Chance") ? tag.m_128451_("Chance") : 100);
            entry.randomDamage = tag.m_128471_("RandomDamage");
            entry.randomEnchant = tag.m_128471_("RandomEnchant");
            if (entry.stack.m_41619_()) {
                entry.clear();
            } else if (entry.stack.m_41763_()) {
                entry.min = 1;
                entry.max = 1;
            } else {
                entry.randomDamage = false;
            }
            if (!SpawnChance.canRandomEnchant(entry.stack)) entry.randomEnchant = false;
            return entry;
        }
    }
}
