/*
 * Turns a saved Chest Library entry into read-only arrays for display in JEI. from reads the
 * entry's stash tag. A Mode of LOOT_TABLE keeps only the table id, and otherwise the Template
 * inventory is read along with per-slot chance, count range and damage and enchant flags. Every
 * per-slot array is SLOT_COUNT long, and CtsLootCategory indexes all of them with the same i.
 */
package cts.yblk.cts.compat.jei;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.library.SavedChestLibrary;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** One Chest Library loot entry rendered as a recipe: 9×3 rolled items + display name. */
final class CtsLootRecipe {
    final String name;
    final ItemStack[] stacks = new ItemStack[CanStashBlockEntity.SLOT_COUNT];
    final int[] chance = new int[CanStashBlockEntity.SLOT_COUNT], min = new int[CanStashBlockEntity.SLOT_COUNT],
            max = new int[CanStashBlockEntity.SLOT_COUNT];
    final boolean[] damage = new boolean[CanStashBlockEntity.SLOT_COUNT],
            enchant = new boolean[CanStashBlockEntity.SLOT_COUNT];
    final boolean lootTable; // LOOT_TABLE mode: real vanilla loot, no fixed grid
    final String tableId;

    private CtsLootRecipe(String name, boolean lootTable, String tableId) {
        this.name = name;
        this.lootTable = lootTable;
        this.tableId = tableId;
        // Default every slot to the empty-stack constant with a chance of 100, so an entry
        // returned before template parsing still has filled arrays. min and max stay 0 in that
        // case.
        for (int i = 0; i < stacks.length; i++) { stacks[i] = ItemStack.f_41583_; chance[i] = 100; }
    }

    static CtsLootRecipe from(SavedChestLibrary.Entry entry) {
        CompoundTag stash = entry.stash();
        // The mode is decided only by an exact match on the Mode string; any other value,
        // including a missing one, takes the grid path.
        boolean table = "LOOT_TABLE".equals(stash.m_128461_("Mode"));
        CtsLootRecipe r = new CtsLootRecipe(entry.name(), table, stash.m_128461_("LootTable"));
        // With no Template tag, the grid path returns the defaults, so the category draws only the
        // name with no items.
        if (table || !stash.m_128441_("Template")) return r;
        ItemStackHandler template = new ItemStackHandler(CanStashBlockEntity.SLOT_COUNT);
        template.deserializeNBT(stash.m_128469_("Template"));
        int[] ch = stash.m_128465_("Chances"), mn = stash.m_128465_("CountMin"), mx = stash.m_128465_("CountMax");
        int[] rd = stash.m_128465_("RandomDamage"), re = stash.m_128465_("RandomEnchant");
        for (int i = 0; i < r.stacks.length; i++) {
            r.stacks[i] = template.getStackInSlot(i);
            // Stored arrays may be shorter than SLOT_COUNT. Slots past their end fall back to
            // defaults; with a five-element Chances array, for example, slot 7 gets 100.
            r.chance[i] = i < ch.length ? ch[i] : 100;
            // Without a stored minimum, the stack's own m_41613_() value is used as the lower
            // bound.
            int lo = i < mn.length ? mn[i] : r.stacks[i].m_41613_();
            r.min[i] = lo;
            // A missing maximum equals the minimum, so the tooltip then shows a single count.
            r.max[i] = i < mx.length ? mx[i] : lo;
            // Any nonzero value stored in the flag arrays counts as enabled, and a missing value
            // counts as disabled.
            r.damage[i] = i < rd.length && rd[i] != 0;
            r.enchant[i] = i < re.length && re[i] != 0;
        }
        return r;
    }
}
