/*
 * The checks cover what a prop rolls from item templates, tag slips and datapack loot tables, and
 * how it refills. The datapack written in start supplies a tag and a loot table; gameDir is kept
 * for the config toggle. configure places a prop and copies a stack into template slot 0. Most
 * tests then tune the prop through setEntry or the config screen and roll with forceRefill or a
 * use. rolled, total, filled and only sum up the rolled contents of whichever pool contentsFor
 * returns, shared or per-player. All tests share one console, so each uses its own position.
 */
package cts.yblk.cts.blockentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.CorpseBlock;
import cts.yblk.cts.block.ShelvingBlock;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.ModLoader;
import standin.host.Packets;

/** J2, J23, J3 and J4: what a prop rolls (templates, tag slips, loot tables) and how it respawns. */
class LootRollTest extends ConsoleTest {
    /**
     * Kept from start so the config test can edit the common config file under the game directory.
     */
    private static Path gameDir;

    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        gameDir = dir;
        Path pack = dir.resolve("saves/world/datapacks/props");
        Files.createDirectories(pack.resolve("data/props/tags/items"));
        Files.createDirectories(pack.resolve("data/props/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"props\"}}");
        // Tag props:gems holds diamond, gold ingot and apple; the tag slip test rolls from it.
        Files.writeString(pack.resolve("data/props/tags/items/gems.json"),
                "{\"values\":[\"minecraft:diamond\",\"minecraft:gold_ingot\",\"minecraft:apple\"]}");
        // Loot table props:crate_loot has two pools. One makes 2 rolls of 3 bread; the other makes
        // 1 roll of exactly 5 arrows. So every roll gives 6 bread and 5 arrows, the map
        // lootTableModeRollsTheDatapackTable expects.
        Files.writeString(pack.resolve("data/props/loot_tables/crate_loot.json"), """
                {"pools":[{"rolls":2,"entries":[{"type":"minecraft:item","name":"minecraft:bread",
                  "functions":[{"function":"minecraft:set_count","count":3}]}]},
                 {"rolls":1,"entries":[{"type":"minecraft:item","name":"minecraft:arrow",
                  "functions":[{"function":"minecraft:set_count","count":{"min":5,"max":5}}]}]}]}""");
        console = Console.start(dir, Set.of());
    }

    @BeforeEach
    void reset() {
        // Only the screen and game mode are reset here; the helpers empty the inventory
        // themselves.
        if (console.host().client().f_91080_ != null) console.run("key escape");
        run("mode creative");
    }

    @Test
    void itemTemplatesRollTheirCountsDurabilityAndEnchantmentsIntoScatteredPiles() {
        BlockPos pos = new BlockPos(2, 64, 0);
        CanStashBlockEntity stash = configure(pos, "cts:can_stash", "minecraft:iron_ingot");
        // Entry 0 rolls a count from 5 to 9 at chance 100 with both flags off; the later setEntry
        // calls use the same argument order.
        stash.setEntry(0, 5, 9, 100, false, false, "", null);
        Set<Integer> totals = new HashSet<>();
        int maxPiles = 0;
        // 30 rolls give the count and the pile layout room to vary. Each roll's sum must still lie
        // within 5 to 9.
        for (int i = 0; i < 30; i++) {
            stash.forceRefill(null);
            Map<String, Integer> rolled = rolled(stash.getContents());
            assertEquals(Set.of("minecraft:iron_ingot"), rolled.keySet());
            int total = rolled.get("minecraft:iron_ingot");
            assertTrue(total >= 5 && total <= 9, "count " + total);
            totals.add(total);
            maxPiles = Math.max(maxPiles, filled(stash.getContents()));
        }
        assertTrue(totals.size() > 1, "counts vary: " + totals);
        assertTrue(maxPiles > 1, "stackables split into piles");

        // The template becomes an iron sword with both flags on. Each roll must bring exactly one
        // sword with a damage value in range and one enchantment.
        stash.placeTemplate(0, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id("minecraft:iron_sword"))));
        stash.setEntry(0, 1, 1, 100, true, true, "", null);
        Set<Integer> damages = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            stash.forceRefill(null);
            ItemStack sword = only(stash.getContents());
            assertTrue(sword.m_41773_() >= 0 && sword.m_41773_() < sword.m_41776_());
            damages.add(sword.m_41773_());
            assertEquals(1, sword.m_41783_().m_128437_("Enchantments", 10).size(), sword.m_41783_().toString());
        }
        assertTrue(damages.size() > 1, "random durability");

        // With chance 0 the refill leaves the contents empty.
        stash.setEntry(0, 1, 1, 0, false, false, "", null);
        stash.forceRefill(null);
        assertTrue(stash.isContentsEmpty(), "chance 0 never rolls");
    }

    @Test
    void tagSlipRollsMembersOfItsDatapackTag() {
        BlockPos pos = new BlockPos(-2, 64, 0);
        CanStashBlockEntity stash = configure(pos, "cts:can_stash", "cts:tag_slip");
        // Of the three tag members only the two listed are rolled, 2 each. So the apple never
        // appears and every one of the 10 rolls matches the same map.
        stash.setEntry(0, 2, 2, 100, false, false, "#props:gems", "minecraft:gold_ingot,minecraft:diamond");
        for (int i = 0; i < 10; i++) {
            stash.forceRefill(null);
            assertEquals(Map.of("minecraft:gold_ingot", 2, "minecraft:diamond", 2), rolled(stash.getContents()));
        }
        ItemStack slip = stash.getTemplate().getStackInSlot(0);
        String tooltip = String.join("\n", slip.m_41651_(console.host().serverPlayer(), TooltipFlag.f_256752_).stream()
                .map(Component::getString).toList());
        assertTrue(tooltip.contains("#props:gems"), tooltip);

        // The id without # and the list * roll every tag member, one each, the apple included.
        stash.setEntry(0, 1, 1, 100, false, false, "props:gems", "*");
        stash.forceRefill(null);
        assertEquals(Set.of("minecraft:gold_ingot", "minecraft:diamond", "minecraft:apple"), rolled(stash.getContents()).keySet());
    }

    @Test
    void lootTableModeRollsTheDatapackTable() {
        BlockPos pos = new BlockPos(0, 64, 3);
        clearInventory();
        // The crate goes to slot 0 and slot 5 is empty for the sneak-use. press 0 switches the
        // mode to LOOT_TABLE as asserted, field 1 takes the table id and field 2 takes 5.
        run("give cts:crate", "select 0", "place 0 63 3 up", "select 5", "use 0 64 3 sneak", "press 0", "type 1 props:crate_loot", "type 2 5");
        run("key escape");
        CanStashBlockEntity stash = stash(pos);
        assertEquals(CanStashBlockEntity.Mode.LOOT_TABLE, stash.getMode());
        assertEquals("props:crate_loot", stash.getLootTableId());

        run("mode survival", "look 0 64 3");
        // Nothing is rolled until the 60-tick search opens the crate.
        run("hold 60", "tick 1");
        assertFalse(stash.isContentsEmpty(), "searched and rolled");
        assertEquals(Map.of("minecraft:bread", 6, "minecraft:arrow", 5), rolled(stash.getContents()));
        // Bread and arrows cannot share a slot, so at least two slots are filled.
        assertTrue(filled(stash.getContents()) >= 2);
    }

    @Test
    void sharedPoolRespawnsAndReskinsOrNeverWithRespawnZero() {
        BlockPos pos = new BlockPos(3, 64, -3);
        CanStashBlockEntity stash = configure(pos, "cts:can_stash", "minecraft:apple 4");
        // Field 2 typed as 1 sets a 1 s respawn, as the next line checks.
        run("select 5", "use 3 64 -3 sneak", "type 2 1", "key escape");
        assertEquals(1, stash.getRespawnSeconds());
        // A plain use in creative opens the menu and rolls the 4 apples.
        run("use 3 64 -3");
        assertEquals(4, total(stash.getContents()));
        takeOnePile(stash);
        run("key escape");
        Direction facing = level().m_8055_(pos).m_61143_(CanStashBlock.FACING);
        // A 1 s respawn is 20 ticks, and 21 leaves one spare tick. The output must carry the
        // refill sound at volume 0.9.
        String out = run("tick 21");
        assertTrue(out.contains("[sound] cts:canstash BLOCKS") && out.contains("vol 0.9"), "refill sound: " + out);
        assertEquals(4, total(stash.getContents()), "refilled");
        BlockState state = level().m_8055_(pos);
        assertFalse(state.m_61143_(CanStashBlock.LOOTED));
        // The refill clears LOOTED and also turns the prop to a new facing.
        assertNotEquals(facing, state.m_61143_(CanStashBlock.FACING), "re-skinned");

        // Respawn 0 is set the same way; 100 ticks later the pile taken is still missing.
        run("use 3 64 -3 sneak", "type 2 0", "key escape", "use 3 64 -3");
        takeOnePile(stash);
        run("key escape", "tick 100");
        assertTrue(total(stash.getContents()) < 4, "respawn 0: never refills");
    }

    @Test
    void whenEmptyRefillWaitsForTheLastItem() {
        BlockPos pos = new BlockPos(-3, 64, -3);
        CanStashBlockEntity stash = configure(pos, "cts:can_stash", "minecraft:bread 6");
        // press 7 switches the refill mode to WHEN_EMPTY, as the next line checks.
        run("select 5", "use -3 64 -3 sneak", "type 2 1", "press 7", "key escape");
        assertEquals(CanStashBlockEntity.RefillMode.WHEN_EMPTY, stash.getRefillMode());
        run("use -3 64 -3");
        takeSome(stash);
        int left = total(stash.getContents());
        // 30 ticks is past the 1 s respawn, yet nothing is added while loot is left.
        run("key escape", "tick 30");
        assertEquals(left, total(stash.getContents()), "loot left: the refill waits");
        run("use -3 64 -3");
        while (!stash.isContentsEmpty()) takeOnePile(stash);
        run("key escape", "tick 21");
        assertEquals(6, total(stash.getContents()), "emptied: refilled");
    }

    @Test
    void perPlayerStocksLeaveTheSharedPoolAlone() {
        BlockPos pos = new BlockPos(3, 64, 3);
        CanStashBlockEntity stash = configure(pos, "cts:can_stash", "minecraft:diamond 3");
        // press 6 turns on per-player loot, as the next line checks.
        run("select 5", "use 3 64 3 sneak", "type 2 1", "press 6", "key escape");
        assertTrue(stash.isPerPlayerLoot());
        run("use 3 64 3");
        ServerPlayer player = console.host().serverPlayer();
        // The use rolls into the player's own stock, so the shared contents stay empty.
        assertTrue(stash.isContentsEmpty(), "shared pool untouched");
        ItemStackHandler own = stash.contentsFor(player);
        assertEquals(3, total(own));
        takeSome(stash);
        run("key escape", "tick 21");
        assertEquals(3, total(stash.contentsFor(player)), "own stock respawned");
        assertTrue(stash.isContentsEmpty());

        // A second ServerPlayer joins through the player list and opens the stash directly, with
        // no search.
        ServerPlayer alex = new ServerPlayer(console.host().server(), level(), "Alex", 0);
        alex.m_6034_(3.5, 64, 2.5);
        console.host().server().m_6846_().placeNewPlayer(alex);
        stash.openChest(alex);
        assertEquals(3, total(stash.contentsFor(alex)), "a second player gets a stock of their own");
        assertTrue(stash.contentsFor(alex) != stash.contentsFor(player));
    }

    @Test
    void perPlayerStockTakenInOneClickWaitsOutItsRespawn() {
        BlockPos pos = new BlockPos(1, 64, -2);
        CanStashBlockEntity stash = configure(pos, "cts:can_stash", "minecraft:iron_sword");
        run("select 5", "use 1 64 -2 sneak", "type 2 60", "press 6", "key escape", "use 1 64 -2");
        ItemStackHandler own = stash.contentsFor(console.host().serverPlayer());
        assertEquals(1, total(own));
        takeOnePile(stash);
        // 5 ticks after the only item is taken, a new use adds nothing. The 60 s respawn is 1200
        // ticks, after which the sword is back.
        run("key escape", "tick 5", "use 1 64 -2");
        assertEquals(0, total(own), "nothing new before the respawn time");
        run("key escape", "tick 1200", "use 1 64 -2");
        assertEquals(1, total(own), "respawned after 60 s");
    }

    @Test
    void refillReskinsThePropAndFollowsTheRefillSoundSetting() throws IOException {
        BlockPos shelving = new BlockPos(0, 64, -4);
        configure(shelving, "cts:shelving", "minecraft:apple 2");
        run("select 5", "use 0 64 -4 sneak");
        Direction kept = level().m_8055_(shelving).m_61143_(CanStashBlock.FACING);
        Set<Integer> shelvingVariants = new HashSet<>();
        // Each of the 12 presses of button 8 refills the shelving with its own sound and keeps the
        // placer's facing, while the variant must change at least once.
        for (int i = 0; i < 12; i++) {
            assertTrue(run("press 8").contains("[sound] cts:shelving BLOCKS"));
            assertEquals(kept, level().m_8055_(shelving).m_61143_(CanStashBlock.FACING), "keeps the placer's facing");
            shelvingVariants.add(level().m_8055_(shelving).m_61143_(ShelvingBlock.VARIANT));
        }
        assertTrue(shelvingVariants.size() > 1, "variant rerolled: " + shelvingVariants);
        run("key escape");

        BlockPos pos = new BlockPos(-3, 64, 3);
        CanStashBlockEntity stash = configure(pos, "cts:corpse", "minecraft:apple 2");
        run("select 5", "use -3 64 3 sneak");
        Set<Integer> variants = new HashSet<>();
        // The corpse turns to a new facing on every press and must also show more than one
        // variant.
        for (int i = 0; i < 12; i++) {
            Direction before = level().m_8055_(pos).m_61143_(CanStashBlock.FACING);
            String out = run("press 8");
            assertTrue(out.contains("[sound] cts:open BLOCKS"), out);
            assertNotEquals(before, level().m_8055_(pos).m_61143_(CanStashBlock.FACING));
            variants.add(level().m_8055_(pos).m_61143_(CorpseBlock.VARIANT));
        }
        assertTrue(variants.size() > 1, "variant rerolled: " + variants);

        Path config = gameDir.resolve("config/cts-common.toml");
        String text = Files.readString(config);
        // Turning playRefillSound off in the file and reloading silences the refill while it still
        // brings the 2 apples. The finally block writes back the original text and reloads, so
        // later tests keep the sound even when an assert fails.
        Files.writeString(config, text.replace("playRefillSound = true", "playRefillSound = false"));
        ModLoader.reloadConfigs();
        try {
            String out = run("press 8");
            assertFalse(out.contains("[sound] cts:open"), out);
            assertEquals(2, total(stash.getContents()));
        } finally {
            Files.writeString(config, text);
            ModLoader.reloadConfigs();
        }
    }

    /** Creative, with an emptied inventory: places the prop and copies the given stack into template slot 0 on its config screen. */
    private static CanStashBlockEntity configure(BlockPos pos, String prop, String template) {
        clearInventory();
        String below = pos.m_123341_() + " " + (pos.m_123342_() - 1) + " " + pos.m_123343_();
        String at = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        run("give " + prop, "give " + template, "select 0", "place " + below + " up",
                "select 5", "use " + at + " sneak", "click 55", "click 0", "click 55", "key escape");
        // Returned directly, so callers can drive setEntry and forceRefill without looking the
        // block entity up again.
        CanStashBlockEntity stash = stash(pos);
        assertFalse(stash.getTemplate().getStackInSlot(0).m_41619_(), "template set on " + prop);
        return stash;
    }

    /** Empties Dev's inventory, as /clear does. */
    private static void clearInventory() {
        ServerPlayer player = console.host().serverPlayer();
        player.m_150109_().m_6211_();
        player.f_36095_.m_38946_();
        Packets.deliverAll();
    }

    /** Shift-clicks the first filled container slot of the open CanStashMenu into the inventory. */
    private static void takeOnePile(CanStashBlockEntity stash) {
        // Reads the pool through contentsFor, so it works on both shared and per-player stock. The
        // pool index is used as the click index, and only the first filled slot is taken.
        ItemStackHandler pool = stash.contentsFor(console.host().serverPlayer());
        for (int i = 0; i < pool.getSlots(); i++) {
            if (!pool.getStackInSlot(i).m_41619_()) {
                run("click " + i + " shift");
                return;
            }
        }
    }

    /** Right-clicks the biggest pile of the open CanStashMenu (half of it, at least one item, stays unless it held one) and drops the half into hotbar slot 8. */
    private static void takeSome(CanStashBlockEntity stash) {
        ItemStackHandler pool = stash.contentsFor(console.host().serverPlayer());
        int biggest = 0;
        // The loop starts at 1 because biggest begins at 0. A strict greater-than keeps the
        // earlier slot on ties; for piles 2, 4, 4 it picks index 1.
        for (int i = 1; i < pool.getSlots(); i++) {
            if (pool.getStackInSlot(i).m_41613_() > pool.getStackInSlot(biggest).m_41613_()) biggest = i;
        }
        int before = total(pool);
        run("click " + biggest + " right", "click 62");
        // The pile must have held at least two items, or nothing would stay behind and the assert
        // would fail.
        assertTrue(total(pool) > 0 && total(pool) < before, "some taken, some left");
    }

    private static Map<String, Integer> rolled(ItemStackHandler pool) {
        Map<String, Integer> out = new HashMap<>();
        for (int i = 0; i < pool.getSlots(); i++) {
            ItemStack stack = pool.getStackInSlot(i);
            // Piles of the same item are summed under one registry id. An empty pool gives an
            // empty map, so total is 0.
            if (!stack.m_41619_()) out.merge(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString(), stack.m_41613_(), Integer::sum);
        }
        return out;
    }

    private static int total(ItemStackHandler pool) {
        return rolled(pool).values().stream().mapToInt(Integer::intValue).sum();
    }

    private static int filled(ItemStackHandler pool) {
        int n = 0;
        for (int i = 0; i < pool.getSlots(); i++) if (!pool.getStackInSlot(i).m_41619_()) n++;
        return n;
    }

    private static ItemStack only(ItemStackHandler pool) {
        // The assert requires exactly one filled slot before the loop returns it, so the throw is
        // reached only if that check is passed and no slot is filled.
        assertEquals(1, filled(pool));
        for (int i = 0; i < pool.getSlots(); i++) if (!pool.getStackInSlot(i).m_41619_()) return pool.getStackInSlot(i);
        throw new AssertionError();
    }

    private static net.minecraft.resources.ResourceLocation id(String id) {
        return new net.minecraft.resources.ResourceLocation(id);
    }

    private static CanStashBlockEntity stash(BlockPos pos) {
        return (CanStashBlockEntity) level().m_7702_(pos);
    }

}
