/*
 * Reads a loot table by id and converts it into LootBookData entries for the book. load resolves
 * the id, readJson prefers a file found by LootTableFiles.sourceFile and otherwise asks the
 * server's resources, and fromJson walks the pools. collectPool flattens each pool's composite
 * entries into item and tag leaves and turns weights into a percent chance, and leafToEntry maps
 * each leaf and its functions onto a book entry. Unknown entry types, unknown items and unreadable
 * functions are skipped rather than failing the import.
 */
package cts.yblk.cts.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cts.yblk.cts.Cts;
import cts.yblk.cts.blockentity.SpawnChance;
import cts.yblk.cts.registry.ModItems;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class LootTableImporter {
    private LootTableImporter() {
    }

    /**
     * Returns empty when the id cannot be parsed or no readable JSON object exists under it. The
     * book is named with the parsed id, so "chests/a" becomes "cts:chests/a".
     */
    public static Optional<LootBookData> load(MinecraftServer server, String rawId) {
        ResourceLocation id = parseId(rawId);
        if (id == null) return Optional.empty();
        Optional<JsonObject> json = readJson(server, id);
        if (json.isEmpty()) return Optional.empty();
        return Optional.of(fromJson(json.get(), id.toString()));
    }

    /**
     * Starts from cleared pages and fills them with every entry from every pool, in order. A
     * missing or non-array "pools" gives a book with no entries.
     */
    public static LootBookData fromJson(JsonObject root, String tableId) {
        LootBookData data = new LootBookData();
        data.clearPages();
        data.setName(tableId);
        List<LootBookData.Entry> entries = new ArrayList<>();
        JsonArray pools = root.has("pools") && root.get("pools").isJsonArray()
                ? root.getAsJsonArray("pools") : new JsonArray();
        for (JsonElement poolElement : pools) {
            if (!poolElement.isJsonObject()) continue;
            collectPool(poolElement.getAsJsonObject(), entries);
        }
        data.fill(entries);
        return data;
    }

    /**
     * Empty entries only add to emptyWeight. Every other entry is flattened, and each leaf stores
     * its weight in a "_weight" property on the leaf object itself, using its own weight or else
     * the parent's.
     */
    private static void collectPool(JsonObject pool, List<LootBookData.Entry> out) {
        JsonArray entries = pool.has("entries") && pool.get("entries").isJsonArray()
                ? pool.getAsJsonArray("entries") : new JsonArray();
        int emptyWeight = 0;
        int itemWeight = 0;
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonElement element : entries) {
            if (!element.isJsonObject()) continue;
            JsonObject entry = element.getAsJsonObject();
            String type = typeOf(entry);
            // A missing weight counts as 1, and negative weights count as 0.
            int weight = Math.max(0, intOr(entry, "weight", 1));
            if ("empty".equals(type)) {
                emptyWeight += weight;
                continue;
            }
            List<JsonObject> found = new ArrayList<>();
            flatten(entry, found);
            for (JsonObject leaf : found) {
                leaf.addProperty("_weight", Math.max(0, intOr(leaf, "weight", weight)));
                leaves.add(leaf);
                itemWeight += Math.max(0, intOr(leaf, "_weight", 1));
            }
        }
        if (leaves.isEmpty()) return;
        // A single leaf whose weight and empty weight sum to exactly 100 is the layout
        // LootTableFiles.pool writes, so its weight is used as the chance directly: item 30 with
        // empty 70 reads back as 30.
        boolean ctsStyle = leaves.size() == 1 && emptyWeight > 0 && itemWeight + emptyWeight == 100;
        for (JsonObject leaf : leaves) {
            int weight = Math.max(0, intOr(leaf, "_weight", 1));
            int chance;
            if (ctsStyle) {
                chance = weight;
            } else if (emptyWeight > 0) {
                int total = itemWeight + emptyWeight;
                chance = total <= 0 ? 0 : (int) Math.round(100.0D * weight / total);
            } else if (leaves.size() == 1) {
                chance = 100;
            } else {
                chance = itemWeight <= 0 ? 0 : (int) Math.round(100.0D * weight / itemWeight);
            }
            // SpawnChance.clamp is applied to the chance, and leafToEntry drops a leaf whose
            // chance ends at zero or below.
            LootBookData.Entry entry = leafToEntry(leaf, SpawnChance.clamp(chance));
            if (entry != null) out.add(entry);
        }
    }

    /**
     * Collects item and tag entries and recurses into the children of alternatives, group and
     * sequence. All other types, such as loot_table or dynamic, add nothing.
     */
    private static void flatten(JsonObject entry, List<JsonObject> out) {
        String type = typeOf(entry);
        if ("item".equals(type) || "tag".equals(type)) {
            out.add(entry);
        } else if ("alternatives".equals(type) || "group".equals(type) || "sequence".equals(type)) {
            JsonArray children = entry.has("children") && entry.get("children").isJsonArray()
                    ? entry.getAsJsonArray("children") : new JsonArray();
            for (JsonElement child : children) {
                if (child.isJsonObject()) flatten(child.getAsJsonObject(), out);
            }
        }
    }

    private static LootBookData.Entry leafToEntry(JsonObject leaf, int chance) {
        if (chance <= 0) return null;
        String type = typeOf(leaf);
        // A tag entry becomes a tag slip marked with the tag name and "*", with count 1 to 1 and
        // random damage off.
        if ("tag".equals(type)) {
            String tag = stringOr(leaf, "name", "");
            if (tag.isEmpty()) return null;
            ItemStack slip = new ItemStack(ModItems.TAG_SLIP.get());
            TagSlipItem.apply(slip, tag, "*");
            return LootBookData.Entry.create(slip, 1, 1, chance, false);
        }
        if (!"item".equals(type)) return null;
        String name = stringOr(leaf, "name", "");
        ResourceLocation id = ResourceLocation.m_135820_(name);
        // Names that fail m_135820_, are not found by m_7804_ in f_257033_, or resolve to
        // Items.f_41852_ are skipped.
        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) return null;
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == Items.f_41852_) return null;
        ItemStack stack = new ItemStack(item);
        int min = 1;
        int max = 1;
        boolean randomDamage = false;
        boolean randomEnchant = false;
        CompoundTag nbt = null;
        if (leaf.has("functions") && leaf.get("functions").isJsonArray()) {
            for (JsonElement functionElement : leaf.getAsJsonArray("functions")) {
                if (!functionElement.isJsonObject()) continue;
                JsonObject function = functionElement.getAsJsonObject();
                String fn = typeOf(function, "function");
                // A later set_count replaces an earlier one.
                if ("set_count".equals(fn)) {
                    int[] range = readCount(function.get("count"));
                    min = range[0];
                    max = range[1];
                } else if ("set_damage".equals(fn)) {
                    // set_damage only marks random damage for stacks where m_41763_ is true, and
                    // its range is not kept.
                    randomDamage = stack.m_41763_();
                } else if ("enchant_randomly".equals(fn) || "enchant_with_levels".equals(fn)) {
                    randomEnchant = true;
                } else if ("set_nbt".equals(fn)) {
                    String raw = stringOr(function, "tag", "");
                    if (!raw.isEmpty()) {
                        try {
                            nbt = TagParser.m_129359_(raw);
                        } catch (Exception ignored) {
                            nbt = null;
                        }
                    }
                }
            }
        }
        if (nbt != null && !nbt.m_128456_()) stack.m_41751_(nbt);
        // Stacks where m_41763_ is true keep a count of 1 to 1, matching the export, which writes
        // no set_count for them. Other stacks lose random damage and have both counts passed
        // through SpawnChance.clampCount.
        if (stack.m_41763_()) {
            min = 1;
            max = 1;
        } else {
            randomDamage = false;
            min = SpawnChance.clampCount(min);
            max = SpawnChance.clampCount(max);
        }
        // The stack itself holds one item, and the count range travels in min and max.
        stack.m_41764_(1);
        return LootBookData.Entry.create(stack, min, max, chance, randomDamage, randomEnchant);
    }

    /**
     * A number count becomes a fixed range of at least 1. An object count floors min and ceils
     * max, so min 0.5 and max 2.5 give 1 to 3. max never falls below min, and missing fields
     * default to 1 and to min.
     */
    private static int[] readCount(JsonElement count) {
        if (count == null || count.isJsonNull()) return new int[]{1, 1};
        if (count.isJsonPrimitive()) {
            int value = Math.max(1, count.getAsInt());
            return new int[]{value, value};
        }
        if (count.isJsonObject()) {
            JsonObject object = count.getAsJsonObject();
            int min = Math.max(1, (int) Math.floor(doubleOr(object, "min", 1.0D)));
            int max = Math.max(min, (int) Math.ceil(doubleOr(object, "max", min)));
            return new int[]{min, max};
        }
        return new int[]{1, 1};
    }

    /**
     * An exported file found by LootTableFiles.sourceFile wins, and a read or parse failure there
     * is logged and falls through to the server lookup.
     */
    private static Optional<JsonObject> readJson(MinecraftServer server, ResourceLocation id) {
        Path file = LootTableFiles.sourceFile(id);
        if (file != null) {
            try {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject()) return Optional.of(element.getAsJsonObject());
            } catch (Exception exception) {
                Cts.LOGGER.warn("Failed to read exported loot table {}", file, exception);
            }
        }
        // The server lookup asks m_213713_ for <m_135827_>:loot_tables/<m_135815_>.json. An absent
        // resource, a non-object root or any exception ends in an empty result.
        ResourceLocation path = new ResourceLocation(id.m_135827_(), "loot_tables/" + id.m_135815_() + ".json");
        try {
            Optional<Resource> resource = server.m_177941_().m_213713_(path);
            if (resource.isEmpty()) return Optional.empty();
            try (BufferedReader reader = resource.get().m_215508_()) {
                JsonElement element = JsonParser.parseReader(reader);
                if (element.isJsonObject()) return Optional.of(element.getAsJsonObject());
            }
        } catch (Exception exception) {
            Cts.LOGGER.warn("Failed to read loot table {}", id, exception);
        }
        return Optional.empty();
    }

    /**
     * Only trims, lowercases and adds "cts:" when no colon is present. Unlike
     * LootTableFiles.parseId, it does not rewrite slashes or spaces.
     */
    private static ResourceLocation parseId(String raw) {
        if (raw == null) return null;
        String trimmed = raw.trim().toLowerCase(Locale.ROOT);
        if (trimmed.isEmpty()) return null;
        if (!trimmed.contains(":")) trimmed = "cts:" + trimmed;
        return ResourceLocation.m_135820_(trimmed);
    }

    private static String typeOf(JsonObject object) {
        return typeOf(object, "type");
    }

    /**
     * Drops everything up to the first colon, so "minecraft:item" and "item" compare the same
     * whatever the namespace.
     */
    private static String typeOf(JsonObject object, String key) {
        String raw = stringOr(object, key, "");
        int colon = raw.indexOf(':');
        return colon >= 0 ? raw.substring(colon + 1) : raw;
    }

    /**
     * These helpers fall back when the key is missing or its value is an object, an array or JSON
     * null.
     */
    private static String stringOr(JsonObject object, String key, String fallback) {
        return object.has(key) && object.get(key).isJsonPrimitive()
                ? object.get(key).getAsString() : fallback;
    }

    private static int intOr(JsonObject object, String key, int fallback) {
        return object.has(key) && object.get(key).isJsonPrimitive()
                ? object.get(key).getAsInt() : fallback;
    }

    private static double doubleOr(JsonObject object, String key, double fallback) {
        return object.has(key) && object.get(key).isJsonPrimitive()
                ? object.get(key).getAsDouble() : fallback;
    }
}
