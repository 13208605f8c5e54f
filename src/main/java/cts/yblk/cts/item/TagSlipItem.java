/*
 * Stores a tag id and an optional list of chosen member ids in a slip item's NBT, and turns them
 * into concrete items. apply cleans its input and writes both entries, and read, filters and
 * readPick read them back. members looks the tag id up as an item tag first and as a block tag
 * second. selected narrows that list to the picked ids, and resolve draws one item from it at
 * random. The tooltip shows the stored tag and how many ids are picked.
 */
package cts.yblk.cts.item;

import cts.yblk.cts.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TagSlipItem extends Item {

    /**
     * NBT keys for the tag id and the pick list; ALL is the pick token that means no filter.
     */
    public static final String TAG = "Tag";
    public static final String PICK = "Pick";
    public static final String ALL = "*";

    public TagSlipItem(Properties properties) {
        super(properties);
    }

    public static boolean isSlip(ItemStack stack) {
        return stack.m_150930_(ModItems.TAG_SLIP.get());
    }

    /**
     * Returns "" instead of null when the stack has no NBT or no TAG entry, so callers only need
     * an emptiness test.
     */
    public static String read(ItemStack stack) {
        if (!stack.m_41782_()) {
            return "";
        }
        CompoundTag tag = stack.m_41783_();
        return tag.m_128441_(TAG) ? tag.m_128461_(TAG) : "";
    }

    /**
     * Does nothing for stacks that are not slips. raw is written only when sanitize accepts it, so
     * invalid input keeps the previous TAG. A null pick leaves PICK unchanged and "*" removes it.
     * Any other text becomes a list of its comma-separated ids that parse, e.g.
     * "minecraft:oak_log, minecraft:birch_log" stores two entries. A blank pick stores an empty
     * list, which still counts as a filter.
     */
    public static void apply(ItemStack stack, String raw, String pick) {
        if (!isSlip(stack)) {
            return;
        }
        String clean = sanitize(raw);
        if (!clean.isEmpty()) {
            stack.m_41784_().m_128359_(TAG, clean);
        }
        if (pick == null) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        if (ALL.equals(pick)) {
            tag.m_128473_(PICK);
            return;
        }
        ListTag list = new ListTag();
        if (!pick.isBlank()) {
            for (String part : pick.split(",")) {
                String id = part.trim();
                if (ResourceLocation.m_135820_(id) != null) {
                    list.add(StringTag.m_129297_(id));
                }
            }
        }
        tag.m_128365_(PICK, list);
    }

    /**
     * Only a PICK entry of type Tag.f_178202_ counts as a filter, so a missing or "*"-cleared PICK
     * allows every member.
     */
    public static boolean filters(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128425_(PICK, Tag.f_178202_);
    }

    /**
     * Produces text in the form apply takes for pick: "*" when there is no filter, otherwise the
     * ids joined by commas. Passing it back to apply keeps the same filter.
     */
    public static String pickToken(ItemStack stack) {
        if (!filters(stack)) {
            return ALL;
        }
        return String.join(",", readPick(stack));
    }

    /**
     * Trims the input, drops one leading '#' and adds the "minecraft:" namespace when none is
     * given. It returns "" if the result does not parse, e.g. " #logs " becomes "minecraft:logs"
     * and "#" becomes "".
     */
    public static String sanitize(String raw) {
        if (raw == null) {
            return "";
        }
        String clean = raw.trim();
        if (clean.startsWith("#")) {
            clean = clean.substring(1).trim();
        }
        if (clean.isEmpty()) {
            return "";
        }
        if (!clean.contains(":")) {
            clean = "minecraft:" + clean;
        }
        return ResourceLocation.m_135820_(clean) == null ? "" : clean;
    }

    /**
     * Unparseable ids give false; otherwise the answer is whether the item registry holds a tag of
     * that name.
     */
    public static boolean isItemTag(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) {
            return false;
        }
        return BuiltInRegistries.f_257033_.m_203431_(
                TagKey.m_203882_(Registries.f_256913_, rl)).isPresent();
    }

    /**
     * Item tags take priority. Any other id, including "", is tried as a block tag, which yields
     * an empty list when no such tag exists.
     */
    public static List<Item> members(String id) {
        if (isItemTag(id)) {
            return taggedItems(id);
        }
        return blockItems(id);
    }

    /**
     * Maps each block in the tag to its item and skips blocks whose item is Items.f_41852_.
     * Returns an empty mutable list when the id does not parse or the tag is absent.
     */
    public static List<Item> blockItems(String id) {
        List<Item> out = new ArrayList<>();
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) {
            return out;
        }
        BuiltInRegistries.f_256975_.m_203431_(
                        TagKey.m_203882_(Registries.f_256747_, rl))
                .ifPresent(set -> set.forEach(holder -> {
                    Item item = holder.m_203334_().m_5456_();
                    if (item != Items.f_41852_) {
                        out.add(item);
                    }
                }));
        return out;
    }

    /**
     * The list from members is filtered in place, which works because both helpers return a fresh
     * ArrayList. Items whose registry id is missing or not in the pick list are removed, so an
     * empty pick list leaves nothing.
     */
    public static List<Item> selected(ItemStack stack) {
        List<Item> found = members(read(stack));
        if (!filters(stack)) {
            return found;
        }
        Set<String> allow = new HashSet<>(readPick(stack));
        found.removeIf(item -> {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            return id == null || !allow.contains(id.toString());
        });
        return found;
    }

    /**
     * A non-slip template is copied with its count set to 1. For a slip, the index is drawn from 0
     * to size-1, so each selected item is equally likely. An empty selection returns
     * ItemStack.f_41583_, which callers must handle.
     */
    public static ItemStack resolve(ItemStack template, RandomSource random) {
        if (!isSlip(template)) {
            ItemStack copy = template.m_41777_();
            copy.m_41764_(1);
            return copy;
        }
        List<Item> found = selected(template);
        if (found.isEmpty()) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(found.get(random.m_188503_(found.size())));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cts.tag_slip.tooltip").m_130940_(ChatFormatting.GRAY));
        String tag = read(stack);
        if (!tag.isEmpty()) {
            tooltip.add(Component.m_237113_("#" + tag).m_130940_(ChatFormatting.GRAY));
        }
        if (filters(stack)) {
            tooltip.add(Component.m_237110_(
                            "gui.cts.tag_chosen", readPick(stack).size())
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Returns an empty list when the stack has no NBT; otherwise it copies each string entry of
     * PICK in order.
     */
    private static List<String> readPick(ItemStack stack) {
        List<String> ids = new ArrayList<>();
        if (!stack.m_41782_()) {
            return ids;
        }
        // 8 is the NBT string tag type
        ListTag list = stack.m_41783_().m_128437_(PICK, 8);
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.m_128778_(i));
        }
        return ids;
    }

    /**
     * Unlike blockItems, no item mapping or skipping is needed here: every holder in the item tag
     * is added as is.
     */
    private static List<Item> taggedItems(String id) {
        List<Item> out = new ArrayList<>();
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) {
            return out;
        }
        BuiltInRegistries.f_257033_.m_203431_(
                        TagKey.m_203882_(Registries.f_256913_, rl))
                .ifPresent(set -> set.forEach(holder -> out.add(holder.m_203334_())));
        return out;
    }
}
