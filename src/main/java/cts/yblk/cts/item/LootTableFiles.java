/*
 * Stores loot book contents as loot table JSON files under the game directory, and finds, lists
 * and copies those files into a data folder. write turns LootBookData into a chest-type table
 * through toJson, pool, tagPools and the function builders, then saves it below directory().
 * sourceFile, listNames and the copy methods search directory() first and then the
 * rpgloot/loottables root, so a table present in both resolves to the first. Both roots are read
 * fresh on each call, and the class keeps no state beyond the shared Gson instance.
 */
package cts.yblk.cts.item;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

public final class LootTableFiles {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private LootTableFiles() {
    }

    public static Path directory() {
        return FMLPaths.GAMEDIR.get().resolve("cts").resolve("loottables");
    }

    private static Path legacyDirectory() {
        return FMLPaths.GAMEDIR.get().resolve("rpgloot").resolve("loottables");
    }

    /**
     * Returns only the m_135815_ part of an id forced into the cts namespace. It returns "" when
     * parseId rejects the input or when m_135827_ of the result is not "cts". listNamesIn uses it
     * for files lying directly under a root.
     */
    public static String sanitize(String raw) {
        ResourceLocation id = parseId(raw, true);
        return id == null || !"cts".equals(id.m_135827_()) ? "" : id.m_135815_();
    }

    /**
     * Keeps any namespace the caller gives, adds "cts:" when none is given, and returns the id as
     * text, or "" when parseId rejects the input.
     */
    public static String sanitizeId(String raw) {
        ResourceLocation id = parseId(raw, false);
        return id == null ? "" : id.toString();
    }

    public static ResourceLocation parseId(String raw, boolean forceModNamespace) {
        if (raw == null) return null;
        // Normalises the text before parsing. For example, " Foo Bar\Chest/ " becomes
        // "foo_bar/chest" after trimming, lowercasing, turning backslashes into slashes and spaces
        // into underscores, and stripping the outer slashes below.
        String cleaned = raw.trim().toLowerCase(Locale.ROOT).replace('\\', '/').replace(' ', '_');
        while (cleaned.startsWith("/")) cleaned = cleaned.substring(1);
        while (cleaned.endsWith("/")) cleaned = cleaned.substring(0, cleaned.length() - 1);
        // Any ".." is refused both before and after parsing, so the id cannot name a path outside
        // the root it is later resolved under.
        if (cleaned.isEmpty() || cleaned.contains("..")) return null;
        // With forceModNamespace, any namespace the caller typed is dropped, so
        // "minecraft:chests/a" becomes "cts:chests/a". Otherwise "cts:" is only added when the
        // text has no colon.
        if (forceModNamespace) {
            int colon = cleaned.indexOf(':');
            if (colon >= 0) cleaned = cleaned.substring(colon + 1);
            cleaned = "cts:" + cleaned;
        } else if (!cleaned.contains(":")) {
            cleaned = "cts:" + cleaned;
        }
        // A null result from m_135820_, or one whose m_135815_ is empty or holds "..", makes the
        // whole parse return null.
        ResourceLocation id = ResourceLocation.m_135820_(cleaned);
        if (id == null || id.m_135815_().isEmpty() || id.m_135815_().contains("..")) return null;
        return id;
    }

    /**
     * Writes to <directory>/<m_135827_>/<m_135815_>.json, creating missing folders and replacing
     * an existing file of the same name. A name that parseId rejects is saved as cts:loot_table.
     */
    public static Path write(LootBookData data) throws IOException {
        ResourceLocation id = parseId(data.name(), false);
        if (id == null) id = new ResourceLocation("cts", "loot_table");
        Path file = fileFor(directory(), id);
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(toJson(data)), StandardCharsets.UTF_8);
        return file;
    }

    /**
     * Looks in each root in turn for <m_135827_>/<m_135815_>.json through resolveUnder. For ids
     * whose m_135827_ is "cts", it also accepts <m_135815_>.json lying directly under the root.
     * Returns null when neither root holds a regular file.
     */
    public static Path sourceFile(ResourceLocation id) {
        if (id == null) return null;
        for (Path root : List.of(directory(), legacyDirectory())) {
            Path file = resolveUnder(root, id);
            if (file != null) return file;
            if ("cts".equals(id.m_135827_())) {
                Path flat = root.resolve(id.m_135815_() + ".json").normalize();
                Path sourceRoot = root.toAbsolutePath().normalize();
                if (flat.startsWith(sourceRoot) && Files.isRegularFile(flat)) return flat;
            }
        }
        return null;
    }

    /**
     * Merges the names from both roots. distinct removes a table found in both, and the result is
     * sorted and unmodifiable.
     */
    public static List<String> listNames() {
        List<String> names = new ArrayList<>();
        for (Path source : List.of(directory(), legacyDirectory())) {
            names.addAll(listNamesIn(source));
        }
        return names.stream().distinct().sorted().toList();
    }

    /**
     * Walks every .json file below the root and turns its relative path into an id string. A
     * missing root, or an IOException during the walk, yields an empty list.
     */
    private static List<String> listNamesIn(Path source) {
        if (!Files.isDirectory(source)) return List.of();
        try (Stream<Path> files = Files.walk(source)) {
            return files.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json"))
                    .map(path -> {
                        String relative = source.relativize(path).toString().replace('\\', '/');
                        String withoutExt = relative.substring(0, relative.length() - ".json".length());
                        // File names containing a colon cannot map to an id and are dropped.
                        if (withoutExt.contains(":")) return "";
                        int slash = withoutExt.indexOf('/');
                        // The first folder names the namespace: "cts/chests/a.json" gives
                        // "cts:chests/a" and "other/b.json" gives "other:b".
                        if (slash > 0) {
                            String ns = withoutExt.substring(0, slash);
                            String tablePath = withoutExt.substring(slash + 1);
                            ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + tablePath);
                            return id == null ? "" : id.toString();
                        }
                        // A file with no folder, such as "a.json", is listed as "cts:a".
                        String sanitized = sanitize(withoutExt);
                        return sanitized.isEmpty() ? "" : "cts:" + sanitized;
                    })
                    .filter(name -> !name.isEmpty())
                    .sorted().toList();
        } catch (IOException exception) {
            return List.of();
        }
    }

    /**
     * Copies every listed table into the data folder two levels above the given directory and
     * returns how many were found and copied. Names whose source file is no longer found are
     * skipped.
     */
    public static int copyInto(Path lootTablesDirectory) throws IOException {
        Path dataRoot = lootTablesDirectory.getParent().getParent();
        int copied = 0;
        for (String name : listNames()) {
            if (copyOneToData(dataRoot, name)) copied++;
        }
        return copied;
    }

    public static boolean copyOne(Path lootTablesDirectory, String name) throws IOException {
        return copyOneToData(lootTablesDirectory.getParent().getParent(), name);
    }

    private static boolean copyOneToData(Path dataRoot, String name) throws IOException {
        ResourceLocation id = parseId(name, false);
        if (id == null) return false;
        Path source = sourceFile(id);
        if (source == null) return false;
        // The target layout is <dataRoot>/<m_135827_>/loot_tables/<m_135815_>.json, and an
        // existing file there is overwritten.
        Path target = dataRoot.resolve(id.m_135827_()).resolve("loot_tables").resolve(id.m_135815_() + ".json");
        Files.createDirectories(target.getParent());
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    private static Path fileFor(Path root, ResourceLocation id) {
        return root.resolve(id.m_135827_()).resolve(id.m_135815_() + ".json");
    }

    /**
     * Returns the file only when the root exists, the normalised path stays inside it, and the
     * path is a regular file. Otherwise it returns null, so sourceFile can try the flat form or
     * the next root.
     */
    private static Path resolveUnder(Path root, ResourceLocation id) {
        Path sourceRoot = root.toAbsolutePath().normalize();
        if (!Files.isDirectory(sourceRoot)) return null;
        Path source = fileFor(sourceRoot, id).normalize();
        return source.startsWith(sourceRoot) && Files.isRegularFile(source) ? source : null;
    }

    /**
     * Emits one pool per book entry in page order, or one pool per selected item for a tag slip.
     * Entries that pool rejects add nothing.
     */
    private static JsonObject toJson(LootBookData data) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:chest");
        JsonArray pools = new JsonArray();
        for (LootBookData.Entry[] page : data.pages()) {
            for (LootBookData.Entry entry : page) {
                // Tag slips expand through tagPools, so each selected item rolls separately with
                // the slip's chance.
                if (TagSlipItem.isSlip(entry.stack())) {
                    for (JsonObject extra : tagPools(entry)) pools.add(extra);
                } else {
                    JsonObject pool = pool(entry);
                    if (pool != null) pools.add(pool);
                }
            }
        }
        root.add("pools", pools);
        return root;
    }

    /**
     * Builds a single-roll pool where the item's weight is the chance and an empty entry fills the
     * rest of 100. Chance 30 gives item weight 30 and empty weight 70, so 30 of 100 rolls drop it.
     * Returns null for an m_41619_ stack or a chance of zero or less.
     */
    private static JsonObject pool(LootBookData.Entry entry) {
        ItemStack stack = entry.stack();
        if (stack.m_41619_() || entry.chance() <= 0) return null;
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        JsonArray entries = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("type", "minecraft:item");
        item.addProperty("name", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
        item.addProperty("weight", entry.chance());
        JsonArray functions = functions(entry);
        if (!functions.isEmpty()) item.add("functions", functions);
        entries.add(item);
        // At 100 or more no empty entry is added, so the item drops on every roll.
        // LootTableImporter reads a single item plus an empty entry summing to 100 back as the
        // same chance.
        if (entry.chance() < 100) {
            JsonObject empty = new JsonObject();
            empty.addProperty("type", "minecraft:empty");
            empty.addProperty("weight", 100 - entry.chance());
            entries.add(empty);
        }
        pool.add("entries", entries);
        return pool;
    }

    /**
     * Builds one pool per item from TagSlipItem.selected, each laid out like pool with the slip's
     * chance. Items whose sample stack answers true to m_41763_ get a random damage range; all
     * others get the entry's count range.
     */
    private static List<JsonObject> tagPools(LootBookData.Entry entry) {
        List<JsonObject> pools = new ArrayList<>();
        if (entry.chance() <= 0) return pools;
        for (Item item : TagSlipItem.selected(entry.stack())) {
            JsonObject pool = new JsonObject();
            pool.addProperty("rolls", 1);
            JsonArray entries = new JsonArray();
            JsonObject chosen = new JsonObject();
            chosen.addProperty("type", "minecraft:item");
            chosen.addProperty("name", BuiltInRegistries.f_257033_.m_7981_(item).toString());
            chosen.addProperty("weight", entry.chance());
            ItemStack sample = new ItemStack(item);
            // Either builder returns a new JsonArray, so appending the enchant function below
            // changes only this item's list.
            JsonArray functions = sample.m_41763_() ? damageFunctions(sample) : countFunctions(entry);
            if (entry.randomEnchant()) {
                JsonObject enchant = new JsonObject();
                enchant.addProperty("function", "minecraft:enchant_randomly");
                functions.add(enchant);
            }
            if (!functions.isEmpty()) chosen.add("functions", functions);
            entries.add(chosen);
            if (entry.chance() < 100) {
                JsonObject empty = new JsonObject();
                empty.addProperty("type", "minecraft:empty");
                empty.addProperty("weight", 100 - entry.chance());
                entries.add(empty);
            }
            pool.add("entries", entries);
            pools.add(pool);
        }
        return pools;
    }

    /**
     * Sets random damage between 1/m_41776_ and 1.0, so an m_41776_ of 250 gives a minimum of
     * 0.004. An m_41776_ of zero or less returns no function, which keeps the division from
     * producing an infinite minimum.
     */
    private static JsonArray damageFunctions(ItemStack stack) {
        JsonArray functions = new JsonArray();
        if (stack.m_41776_() <= 0) return functions;
        JsonObject damage = new JsonObject();
        damage.addProperty("function", "minecraft:set_damage");
        JsonObject range = new JsonObject();
        range.addProperty("type", "minecraft:uniform");
        range.addProperty("min", 1.0D / stack.m_41776_());
        range.addProperty("max", 1.0D);
        damage.add("damage", range);
        functions.add(damage);
        return functions;
    }

    /**
     * Writes a fixed count when min equals max, for example 3, or else a uniform range such as 2
     * to 5.
     */
    private static JsonArray countFunctions(LootBookData.Entry entry) {
        JsonArray functions = new JsonArray();
        JsonObject count = new JsonObject();
        count.addProperty("function", "minecraft:set_count");
        if (entry.min() == entry.max()) {
            count.addProperty("count", entry.min());
        } else {
            JsonObject range = new JsonObject();
            range.addProperty("type", "minecraft:uniform");
            range.addProperty("min", entry.min());
            range.addProperty("max", entry.max());
            count.add("count", range);
        }
        functions.add(count);
        return functions;
    }

    /**
     * Adds functions in a set order: set_nbt with the stack's saved tag, then either set_damage or
     * set_count, then enchant_randomly when the entry asks for it.
     */
    private static JsonArray functions(LootBookData.Entry entry) {
        JsonArray functions = new JsonArray();
        ItemStack stack = entry.stack();
        CompoundTag saved = stack.m_41739_(new CompoundTag());
        // Only the "tag" compound of the saved stack is exported. When it is absent, no set_nbt
        // function is written.
        CompoundTag tag = saved.m_128425_("tag", Tag.f_178203_)
                ? saved.m_128469_("tag").m_6426_() : null;
        boolean randomDamage = stack.m_41763_() && entry.randomDamage() && stack.m_41776_() > 0;
        // With random damage on, Damage is removed from the exported tag so that set_nbt does not
        // also carry the stack's current damage. A tag left empty by this removal is not written.
        if (randomDamage && tag != null) tag.m_128473_("Damage");
        if (tag != null && !tag.m_128456_()) {
            JsonObject nbt = new JsonObject();
            nbt.addProperty("function", "minecraft:set_nbt");
            nbt.addProperty("tag", tag.toString());
            functions.add(nbt);
        }
        if (randomDamage) {
            JsonObject damage = new JsonObject();
            damage.addProperty("function", "minecraft:set_damage");
            JsonObject range = new JsonObject();
            range.addProperty("type", "minecraft:uniform");
            range.addProperty("min", 1.0D / stack.m_41776_());
            range.addProperty("max", 1.0D);
            damage.add("damage", range);
            functions.add(damage);
        } else if (!stack.m_41763_()) {
            JsonObject count = new JsonObject();
            count.addProperty("function", "minecraft:set_count");
            if (entry.min() == entry.max()) {
                count.addProperty("count", entry.min());
            } else {
                JsonObject range = new JsonObject();
                range.addProperty("type", "minecraft:uniform");
                range.addProperty("min", entry.min());
                range.addProperty("max", entry.max());
                count.add("count", range);
            }
            functions.add(count);
        }
        if (entry.randomEnchant()) {
            JsonObject enchant = new JsonObject();
            enchant.addProperty("function", "minecraft:enchant_randomly");
            functions.add(enchant);
        }
        return functions;
    }
}
