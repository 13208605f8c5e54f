// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * A loot table read from datapack JSON and rolled for real: pools with rolls / bonus_rolls
 * (constant, uniform, binomial), weighted entries (item, tag, empty, loot_table) with quality,
 * conditions random_chance(_with_looting), and the functions set_count, set_damage, set_nbt,
 * enchant_randomly at entry, pool and table level.
 */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(null, List.of(), List.of());

    @Nullable
    private final ResourceLocation id;
    private final List<Pool> pools;
    private final List<Function> functions;

    private LootTable(@Nullable ResourceLocation id, List<Pool> pools, List<Function> functions) {
        this.id = id;
        this.pools = pools;
        this.functions = functions;
    }

    /** Host: reads a table's JSON (what LootDataManager.replaceTables hands over). */
    public static LootTable fromJson(ResourceLocation id, JsonElement json) {
        JsonObject root = json.getAsJsonObject();
        List<Pool> pools = new ArrayList<>();
        for (JsonElement pool : array(root, "pools")) pools.add(Pool.parse(pool.getAsJsonObject()));
        return new LootTable(id, List.copyOf(pools), Function.parseAll(root));
    }

    /** getRandomItems: rolls every pool; stacks larger than their maximum are split. */
    public List<ItemStack> m_287195_(LootParams params) {
        Context context = new Context(params, params.m_287258_().m_213780_(), params.m_287230_());
        List<ItemStack> raw = new ArrayList<>();
        roll(context, raw, 0);
        List<ItemStack> result = new ArrayList<>();
        for (ItemStack stack : raw) {
            if (stack.m_41619_()) continue;
            int max = stack.m_41741_();
            while (stack.m_41613_() > max) result.add(stack.m_41620_(max));
            if (!stack.m_41619_()) result.add(stack);
        }
        return result;
    }

    private void roll(Context context, List<ItemStack> out, int depth) {
        // Minecraft stops a nested table that is already being rolled and logs a loop; this stub
        // instead keeps rolling nested tables until depth passes 8, so a table that names itself
        // runs nine times over.
        if (depth > 8) return;
        for (Pool pool : pools) {
            List<ItemStack> fromPool = new ArrayList<>();
            pool.roll(context, fromPool, depth);
            for (ItemStack stack : fromPool) out.add(Function.applyAll(functions, stack, context));
        }
    }

    @Override
    public String toString() {
        return "LootTable[" + id + ", " + pools.size() + " pools]";
    }

    // --- the parts of a table ---

    private record Context(LootParams params, RandomSource random, float luck) {
    }

    private record Pool(Number rolls, Number bonusRolls, List<Entry> entries, List<Condition> conditions,
                        List<Function> functions) {
        static Pool parse(JsonObject json) {
            Number rolls = Number.parse(json.get("rolls"));
            Number bonus = json.has("bonus_rolls") ? Number.parse(json.get("bonus_rolls")) : new Constant(0.0F);
            List<Entry> entries = new ArrayList<>();
            for (JsonElement entry : array(json, "entries")) entries.add(Entry.parse(entry.getAsJsonObject()));
            return new Pool(rolls, bonus, List.copyOf(entries), Condition.parseAll(json), Function.parseAll(json));
        }

        void roll(Context context, List<ItemStack> out, int depth) {
            if (!Condition.all(conditions, context)) return;
            int count = rolls.intValue(context.random())
                    + (int) Math.floor(bonusRolls.floatValue(context.random()) * context.luck());
            for (int i = 0; i < count; i++) rollOnce(context, out, depth);
        }

        private void rollOnce(Context context, List<ItemStack> out, int depth) {
            List<Choice> choices = new ArrayList<>();
            int total = 0;
            for (Entry entry : entries) {
                if (!Condition.all(entry.conditions(), context)) continue;
                int weight = entry.weight(context.luck());
                if (weight <= 0) continue;
                if (entry.type().equals("tag") && entry.expand()) {
                    for (Item item : entry.tagMembers()) {
                        choices.add(new Choice(entry, item, weight));
                        total += weight;
                    }
                } else {
                    choices.add(new Choice(entry, null, weight));
                    total += weight;
                }
            }
            if (total == 0) return;
            // Minecraft creates a lone choice without drawing a random number; this stub draws
            // every time, so its random sequence differs.
            int pick = context.random().m_188503_(total);
            for (Choice choice : choices) {
                pick -= choice.weight();
                if (pick < 0) {
                    List<ItemStack> made = new ArrayList<>();
                    choice.entry().create(choice.item(), context, made, depth);
                    for (ItemStack stack : made) out.add(Function.applyAll(functions, stack, context));
                    return;
                }
            }
        }
    }

    private record Choice(Entry entry, @Nullable Item item, int weight) {
    }

    private record Entry(String type, @Nullable ResourceLocation name, int weight, int quality, boolean expand,
                         List<Condition> conditions, List<Function> functions) {
        static Entry parse(JsonObject json) {
            String type = shortId(json.get("type").getAsString());
            ResourceLocation name = json.has("name") ? new ResourceLocation(json.get("name").getAsString()) : null;
            switch (type) {
                case "item" -> {
                    if (name == null || !BuiltInRegistries.f_257033_.m_7804_(name)) {
                        throw new JsonParseException("Unknown item '" + name + "'");
                    }
                }
                case "tag", "loot_table" -> {
                    if (name == null) throw new JsonParseException("Missing name in " + type + " entry");
                }
                case "empty" -> {
                }
                // Minecraft also reads alternatives, group, sequence and dynamic entries; here
                // they throw, and LootDataManager.replaceTables then leaves the whole table out.
                default -> throw new JsonParseException("Unsupported entry type '" + type + "'");
            }
            int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            int quality = json.has("quality") ? json.get("quality").getAsInt() : 0;
            boolean expand = json.has("expand") && json.get("expand").getAsBoolean();
            return new Entry(type, name, weight, quality, expand, Condition.parseAll(json), Function.parseAll(json));
        }

        int weight(float luck) {
            return Math.max((int) Math.floor(weight + quality * luck), 0);
        }

        List<Item> tagMembers() {
            TagKey<Item> key = TagKey.m_203882_(Registries.f_256913_, name);
            List<Item> members = new ArrayList<>();
            for (Item item : BuiltInRegistries.f_257033_) {
                if (BuiltInRegistries.f_257033_.isIn(key, item)) members.add(item);
            }
            return members;
        }

        void create(@Nullable Item expanded, Context context, List<ItemStack> out, int depth) {
            List<ItemStack> made = new ArrayList<>();
            switch (type) {
                case "item" -> made.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(name)));
                case "tag" -> {
                    if (expanded != null) {
                        made.add(new ItemStack(expanded));
                    } else {
                        for (Item item : tagMembers()) made.add(new ItemStack(item));
                    }
                }
                case "loot_table" -> {
                    LootTable nested = context.params().m_287258_().m_7654_().m_278653_().m_278676_(name);
                    nested.roll(context, made, depth + 1);
                }
                default -> {
                }
            }
            for (ItemStack stack : made) out.add(Function.applyAll(functions, stack, context));
        }
    }

    private interface Condition {
        boolean test(Context context);

        static List<Condition> parseAll(JsonObject owner) {
            List<Condition> conditions = new ArrayList<>();
            for (JsonElement element : array(owner, "conditions")) {
                JsonObject json = element.getAsJsonObject();
                String type = shortId(json.get("condition").getAsString());
                switch (type) {
                    // Minecraft raises the looting variant's chance by the killer's looting level
                    // times looting_multiplier; this stub ignores both and rolls the plain chance.
                    case "random_chance", "random_chance_with_looting" -> {
                        float chance = json.get("chance").getAsFloat();
                        conditions.add(context -> context.random().m_188501_() < chance);
                    }
                    // Minecraft knows many more condition types; any other one here makes the
                    // whole table unreadable.
                    default -> throw new JsonParseException("Unsupported condition '" + type + "'");
                }
            }
            return List.copyOf(conditions);
        }

        static boolean all(List<Condition> conditions, Context context) {
            for (Condition condition : conditions) {
                if (!condition.test(context)) return false;
            }
            return true;
        }
    }

    private interface Function {
        ItemStack apply(ItemStack stack, Context context);

        static ItemStack applyAll(List<Function> functions, ItemStack stack, Context context) {
            ItemStack result = stack;
            for (Function function : functions) result = function.apply(result, context);
            return result;
        }

        static List<Function> parseAll(JsonObject owner) {
            List<Function> functions = new ArrayList<>();
            for (JsonElement element : array(owner, "functions")) functions.add(parse(element.getAsJsonObject()));
            return List.copyOf(functions);
        }

        private static Function parse(JsonObject json) {
            String type = shortId(json.get("function").getAsString());
            List<Condition> conditions = Condition.parseAll(json);
            Function function = switch (type) {
                case "set_count" -> setCount(json);
                case "set_damage" -> setDamage(json);
                case "set_nbt" -> setNbt(json);
                case "enchant_randomly" -> enchantRandomly(json);
                // Minecraft has many more loot functions; an unknown one here makes the whole
                // table unreadable.
                default -> throw new JsonParseException("Unsupported function '" + type + "'");
            };
            if (conditions.isEmpty()) return function;
            return (stack, context) -> Condition.all(conditions, context) ? function.apply(stack, context) : stack;
        }

        private static Function setCount(JsonObject json) {
            Number count = Number.parse(json.get("count"));
            boolean add = json.has("add") && json.get("add").getAsBoolean();
            return (stack, context) -> {
                int n = count.intValue(context.random());
                // Minecraft clamps the new count to between 0 and the maximum stack size; this
                // stub keeps any value, and m_287195_ later splits an oversized stack.
                stack.m_41764_(add ? stack.m_41613_() + n : n);
                return stack;
            };
        }

        /** The damage number is the fraction of durability left (1 = new). */
        private static Function setDamage(JsonObject json) {
            Number damage = Number.parse(json.get("damage"));
            boolean add = json.has("add") && json.get("add").getAsBoolean();
            return (stack, context) -> {
                if (!stack.m_41763_()) return stack;
                float max = stack.m_41776_();
                float base = add ? 1.0F - stack.m_41773_() / max : 0.0F;
                float left = Math.max(0.0F, Math.min(1.0F, base + damage.floatValue(context.random())));
                stack.m_41721_((int) Math.floor((1.0F - left) * max));
                return stack;
            };
        }

        private static Function setNbt(JsonObject json) {
            CompoundTag tag;
            try {
                tag = TagParser.m_129359_(json.get("tag").getAsString());
            } catch (Exception e) {
                throw new JsonParseException("Invalid nbt tag: " + e.getMessage());
            }
            return (stack, context) -> {
                stack.m_41784_().m_128391_(tag.m_6426_());
                return stack;
            };
        }

        private static Function enchantRandomly(JsonObject json) {
            List<Enchantment> listed = new ArrayList<>();
            for (JsonElement element : array(json, "enchantments")) {
                ResourceLocation id = new ResourceLocation(element.getAsString());
                Enchantment enchantment = BuiltInRegistries.f_256876_.m_7745_(id);
                if (enchantment == null) throw new JsonParseException("Unknown enchantment '" + id + "'");
                listed.add(enchantment);
            }
            return (stack, context) -> {
                List<Enchantment> options = new ArrayList<>();
                if (listed.isEmpty()) {
                    for (Enchantment enchantment : BuiltInRegistries.f_256876_) {
                        if (enchantment.m_6592_() && enchantment.m_6081_(stack)) options.add(enchantment);
                    }
                } else {
                    for (Enchantment enchantment : listed) {
                        if (enchantment.m_6081_(stack)) options.add(enchantment);
                    }
                }
                if (options.isEmpty()) return stack;
                Enchantment chosen = options.get(context.random().m_188503_(options.size()));
                int min = chosen.m_44702_();
                int level = min + context.random().m_188503_(chosen.m_6586_() - min + 1);
                // Minecraft turns a plain book into an enchanted book that holds the enchantment
                // and, with no list given, lets a book take any discoverable enchantment; this
                // stub enchants every stack as it is.
                stack.m_41663_(chosen, level);
                return stack;
            };
        }
    }

    /** Number providers: a plain number, or {type: constant | uniform | binomial}. */
    private interface Number {
        float floatValue(RandomSource random);

        default int intValue(RandomSource random) {
            return Math.round(floatValue(random));
        }

        static Number parse(JsonElement element) {
            if (element == null) throw new JsonParseException("Missing number");
            if (element.isJsonPrimitive()) return new Constant(element.getAsFloat());
            JsonObject json = element.getAsJsonObject();
            String type = json.has("type") ? shortId(json.get("type").getAsString()) : "uniform";
            return switch (type) {
                case "constant" -> new Constant(json.get("value").getAsFloat());
                case "uniform" -> new Uniform(parse(json.get("min")), parse(json.get("max")));
                case "binomial" -> new Binomial(parse(json.get("n")), parse(json.get("p")));
                default -> throw new JsonParseException("Unsupported number provider '" + type + "'");
            };
        }
    }

    private record Constant(float value) implements Number {
        @Override
        public float floatValue(RandomSource random) {
            return value;
        }
    }

    private record Uniform(Number min, Number max) implements Number {
        @Override
        public float floatValue(RandomSource random) {
            float low = min.floatValue(random);
            float high = max.floatValue(random);
            return low >= high ? low : low + random.m_188501_() * (high - low);
        }

        @Override
        public int intValue(RandomSource random) {
            int low = min.intValue(random);
            int high = max.intValue(random);
            // Minecraft draws between min and max inclusive with no guard, so it throws when max
            // is below min; this stub returns min instead.
            return low >= high ? low : low + random.m_188503_(high - low + 1);
        }
    }

    private record Binomial(Number n, Number p) implements Number {
        @Override
        public float floatValue(RandomSource random) {
            return intValue(random);
        }

        @Override
        public int intValue(RandomSource random) {
            int trials = n.intValue(random);
            float chance = p.floatValue(random);
            int hits = 0;
            for (int i = 0; i < trials; i++) {
                if (random.m_188501_() < chance) hits++;
            }
            return hits;
        }
    }

    private static JsonArray array(JsonObject owner, String key) {
        return owner.has(key) ? owner.getAsJsonArray(key) : new JsonArray();
    }

    private static String shortId(String id) {
        return id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
    }
}
