/*
 * Provides static helpers that turn per-line spawn settings into item stacks: percent chance
 * rolls, counts kept within 1..64, weighted single or group picks, pile splitting, and optional
 * random damage and enchantment. Per-line settings are stored as int arrays in NBT. The load,
 * loadCounts and loadFlags methods first reset their target arrays to defaults, then copy in
 * whatever saved prefix fits. flagArray produces the int form that the boolean loader reads back.
 * Callers pass parallel arrays sized to the line count, which array and counts create with their
 * defaults.
 */
package cts.yblk.cts.blockentity;

import cts.yblk.cts.item.TagSlipItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.items.ItemStackHandler;

/** Shared roll, count and stack helpers for spawn outputs. */
public final class SpawnChance {

    /**
     * At 100, roll succeeds without drawing, so a line whose chance is never lowered spawns every
     * time.
     */
    public static final int DEFAULT = 100;

    private SpawnChance() {}

    public static int clamp(int chance) {
        return Math.max(0, Math.min(100, chance));
    }

    public static boolean roll(RandomSource random, int chance) {
        int percent = clamp(chance);
        // The random source is consulted only for chances 1..99. For example, chance 30 succeeds
        // on draws 0..29, which is 30 of the 100 possible values.
        return percent >= 100 || (percent > 0 && random.m_188503_(100) < percent);
    }

    public static int clampCount(int count) {
        return Math.max(1, Math.min(64, count));
    }

    public static int rollCount(RandomSource random, int min, int max) {
        int lo = clampCount(Math.min(min, max));
        int hi = clampCount(Math.max(min, max));
        // Argument order does not matter, and both ends are clamped first. For example, min 70 and
        // max 5 give lo 5 and hi 64, and the result is one of the 60 values 5..64.
        return lo == hi ? lo : lo + random.m_188503_(hi - lo + 1);
    }

    /** Picks one active weighted entry. -1 when the total weight is zero. */
    public static int pickWeighted(RandomSource random, int size, IntPredicate active, IntUnaryOperator weight) {
        // Negative weights count as zero in both passes, and inactive indices are skipped, so
        // neither kind can ever be returned.
        int total = 0;
        for (int index = 0; index < size; index++) {
            if (active.test(index)) total += Math.max(0, weight.applyAsInt(index));
        }
        if (total <= 0) return -1;
        int roll = random.m_188503_(total);
        int cursor = 0;
        for (int index = 0; index < size; index++) {
            if (!active.test(index)) continue;
            cursor += Math.max(0, weight.applyAsInt(index));
            // This is a cumulative walk. With weights 2, 0 and 3 the total is 5: rolls 0-1 return
            // index 0 and rolls 2-4 return index 2. Index 1 is never hit, because its weight
            // leaves the cursor unchanged.
            if (roll < cursor) return index;
        }
        // Reached only if the predicate or weight function answers differently between the two
        // passes.
        return -1;
    }

    /**
     * Independent sweep over the active entries: each one is chosen with
     * probability weight / total weight. If none is chosen, one entry is
     * forced by weight, so the result is empty only when the total weight is zero.
     */
    public static List<Integer> pickGroup(RandomSource random, int size, IntPredicate active, IntUnaryOperator weight) {
        int total = 0;
        for (int index = 0; index < size; index++) {
            if (active.test(index)) total += Math.max(0, weight.applyAsInt(index));
        }
        List<Integer> chosen = new ArrayList<>();
        if (total <= 0) return chosen;
        for (int index = 0; index < size; index++) {
            int entryWeight = active.test(index) ? Math.max(0, weight.applyAsInt(index)) : 0;
            // Each entry draws its own number below the total. With weights 1 and 3 (total 4), the
            // entries are chosen 25% and 75% of the time, independently, so both, one or neither
            // may be picked.
            if (entryWeight > 0 && random.m_188503_(total) < entryWeight) chosen.add(index);
        }
        if (chosen.isEmpty()) {
            // The fallback runs only when the independent sweep chose nothing, so the group is
            // never empty while some weight is positive.
            int forced = pickWeighted(random, size, active, weight);
            if (forced >= 0) chosen.add(forced);
        }
        return chosen;
    }

    /**
     * One spawned output. TagSlip entries unwrap into a concrete random stack
     * per roll. Damageable items always spawn as one piece; a rolled count only
     * applies to the others. randomDamage (or a TagSlip source) gives damageable
     * items a random damage value.
     */
    public static ItemStack spawnStack(ItemStack template, RandomSource random, int min, int max, boolean randomDamage) {
        return spawnStack(template, random, min, max, randomDamage, false);
    }

    /** randomEnchant adds one random compatible enchantment to the resolved stack. */
    public static ItemStack spawnStack(ItemStack template, RandomSource random, int min, int max, boolean randomDamage, boolean randomEnchant) {
        // The slip check is done on the template before resolving, because the resolved stack is
        // the concrete item; the flag later forces random damage for slip sources.
        boolean fromTag = TagSlipItem.isSlip(template);
        ItemStack stack = TagSlipItem.resolve(template, random);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (stack.m_41763_()) {
            // Damageable stacks ignore min and max. The damage draw lies in 0..maxDamage-1, so for
            // example maxDamage 250 gives damage 0..249, and the item never spawns at full damage.
            stack.m_41764_(1);
            if (randomDamage || fromTag) {
                int maxDamage = stack.m_41776_();
                if (maxDamage > 0) stack.m_41721_(random.m_188503_(maxDamage));
            }
        } else {
            stack.m_41764_(rollCount(random, min, max));
        }
        if (randomEnchant) applyRandomEnchantment(stack, random);
        return stack;
    }

    /**
     * Whether a stack can carry a random enchantment: TagSlips, or stacks
     * with at least one applicable enchantment.
     */
    public static boolean canRandomEnchant(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (TagSlipItem.isSlip(stack)) return true;
        return !compatibleEnchantments(stack).isEmpty();
    }

    /**
     * Applies one random compatible enchantment at a uniform random level
     * within its own range.
     */
    public static void applyRandomEnchantment(ItemStack stack, RandomSource random) {
        if (stack.m_41619_()) return;
        var options = compatibleEnchantments(stack);
        if (options.isEmpty()) return;
        Enchantment enchantment = options.get(random.m_188503_(options.size()));
        // The level is drawn between the enchantment's own minimum and maximum, so an enchantment
        // with a single level always gets that level.
        int level = Mth.m_216271_(random, enchantment.m_44702_(), enchantment.m_6586_());
        stack.m_41663_(enchantment, level);
    }

    private static List<Enchantment> compatibleEnchantments(ItemStack stack) {
        var options = new ArrayList<Enchantment>();
        // Walks the whole enchantment registry on every call, keeping entries that pass both
        // checks; canRandomEnchant and applyRandomEnchantment each repeat this walk.
        for (Enchantment enchantment : BuiltInRegistries.f_256876_) {
            if (enchantment.m_6592_() && enchantment.m_6081_(stack)) options.add(enchantment);
        }
        return options;
    }

    /**
     * Splits a total count into a random number of piles (at most maxPiles and
     * at most total), each holding at least one.
     */
    public static List<Integer> splitCount(RandomSource random, int total, int maxPiles) {
        // Total and maxPiles below 1 are treated as 1. For example, total 7 and maxPiles 3 give
        // cap 3 and then 1..3 piles; with 2 piles the start is [1,1] and the 5 extra units land in
        // random piles, say [4,3]. The piles always sum to the amount.
        int amount = Math.max(1, total);
        int cap = Math.max(1, maxPiles);
        cap = Math.min(amount, cap);
        // A single possible pile skips the draw.
        int piles = cap == 1 ? 1 : 1 + random.m_188503_(cap);
        int[] result = new int[piles];
        Arrays.fill(result, 1);
        int extra = amount - piles;
        for (int index = 0; index < extra; index++) result[random.m_188503_(piles)]++;

        List<Integer> counts = new ArrayList<>(piles);
        for (int count : result) counts.add(count);
        return counts;
    }

    public static int[] array(int size) {
        int[] chances = new int[size];
        Arrays.fill(chances, DEFAULT);
        return chances;
    }

    public static int[] counts(int size) {
        int[] values = new int[size];
        Arrays.fill(values, 1);
        return values;
    }

    public static void loadFlags(CompoundTag tag, boolean[] flags) {
        loadFlags(tag, "RandomDamage", flags);
    }

    /** Shared loader for per-line boolean lists. */
    public static void loadFlags(CompoundTag tag, String key, boolean[] flags) {
        // Resetting first means a missing key or a short saved array leaves the remaining flags
        // false; a longer saved array is cut to the target's length.
        Arrays.fill(flags, false);
        if (!tag.m_128425_(key, 11)) return;
        int[] saved = tag.m_128465_(key);
        for (int index = 0; index < Math.min(flags.length, saved.length); index++) {
            flags[index] = saved[index] != 0;
        }
    }

    public static int[] flagArray(boolean[] flags) {
        int[] values = new int[flags.length];
        for (int index = 0; index < flags.length; index++) {
            values[index] = flags[index] ? 1 : 0;
        }
        return values;
    }

    public static void load(CompoundTag tag, int[] chances) {
        Arrays.fill(chances, DEFAULT);
        // Tag type 11 is an int array; without it every chance stays at DEFAULT, and saved values
        // are clamped to 0..100.
        if (!tag.m_128425_("Chances", 11)) return;
        int[] saved = tag.m_128465_("Chances");
        for (int index = 0; index < Math.min(chances.length, saved.length); index++) {
            chances[index] = clamp(saved[index]);
        }
    }

    public static void loadCounts(CompoundTag tag, int[] countMin, int[] countMax, ItemStackHandler template) {
        Arrays.fill(countMin, 1);
        Arrays.fill(countMax, 1);
        // Saved ranges are used only when both arrays exist; otherwise the count read from each
        // template stack in the loop below sets the range.
        boolean saved = tag.m_128425_("CountMin", 11) && tag.m_128425_("CountMax", 11);
        if (saved) {
            int[] min = tag.m_128465_("CountMin");
            int[] max = tag.m_128465_("CountMax");
            for (int index = 0; index < countMin.length; index++) {
                if (index < min.length) countMin[index] = clampCount(min[index]);
                if (index < max.length) countMax[index] = clampCount(max[index]);
                // Swapping keeps countMin no greater than countMax even if the saved pair is
                // inverted.
                if (countMin[index] > countMax[index]) {
                    int swap = countMin[index];
                    countMin[index] = countMax[index];
                    countMax[index] = swap;
                }
            }
        }
        for (int index = 0; index < countMin.length && index < template.getSlots(); index++) {
            ItemStack stack = template.getStackInSlot(index);
            // An empty template slot always gets the range 1..1, whatever was saved.
            if (stack.m_41619_()) {
                countMin[index] = 1;
                countMax[index] = 1;
                continue;
            }
            if (!saved) {
                // Without saved ranges, the template stack's own count, clamped to 1..64, becomes
                // a fixed range for that line.
                int legacyCount = clampCount(stack.m_41613_());
                countMin[index] = legacyCount;
                countMax[index] = legacyCount;
            }
            // After its count is read, the template stack is set to one, so the amount is carried
            // only by countMin and countMax.
            stack.m_41764_(1);
        }
    }
}
