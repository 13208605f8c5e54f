/*
 * Checks /cts inspect, /cts refill and the loot-table export commands against props placed once in
 * @BeforeAll and shared by every test. In creative the setup places five can_stash props, swaps
 * the block under the player's start for a sixth, and places a loot plate, so the tests depend on
 * those fixed positions. setTable switches a stash to loot-table mode through its config screen,
 * stash fetches the block entity from the server level, and count totals one item id across a
 * handler. The tests run in no fixed order on the same world, so refill counts take in every
 * placed prop.
 */
package cts.yblk.cts.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraftforge.items.ItemStackHandler;
import standin.host.Console;

/**
 * J17 /cts inspect, J18 /cts refill, J19 /cts exportlt and /exportlt. Props (creative): can_stash at
 * 2 64 0 (J18), 0 64 3 (J19), 0 64 -3 (J17), 30 64 0 and 200 64 0 (beyond the loaded square), one
 * under Dev's feet at 0 63 0, a loot plate at -2 64 0.
 */
class PropCommandsTest extends ConsoleTest {
    /**
     * Kept so the export test can write loot-table files under the game directory after the
     * console has started.
     */
    private static Path dir;
    @BeforeAll
    static void start(@TempDir Path gameDir) {
        dir = gameDir;
        console = Console.start(dir, Set.of(), true);
        console.run("give cts:can_stash 6");
        console.run("give cts:loot_plate");
        console.run("select 0");
        // Each place targets a block at y 63 with face up, so every stash stands at y 64. The ones
        // at x 30 and x 200 give the refill ranges something to leave out.
        for (String at : new String[] {"2 63 0", "0 63 3", "0 63 -3", "30 63 0", "200 63 0"}) console.run("place " + at + " up");
        // Breaking 0 63 0 and placing on 0 62 0 puts the sixth stash at 0 63 0, directly under the
        // player.
        console.run("break 0 63 0");
        console.run("place 0 62 0 up");
        console.run("select 1");
        console.run("place -2 63 0 up");
        // Slot 2 is selected so later sneak-uses are made with the empty hand that setTable's
        // screen needs.
        console.run("select 2");
    }

    /**
     * One roll of a single item with a fixed count, so the rolled amount equals count exactly.
     */
    private static String table(String item, int count) {
        return "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"" + item
                + "\",\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":" + count + "}]}]}]}";
    }

    /** Creative sneak-use with an empty hand opens the config screen: loot-table mode, the table typed, closed. */
    private static void setTable(String pos, String table) {
        console.run("use " + pos + " sneak");
        // Button 0 is pressed only while the screen shows "Items". A stash already in loot-table
        // mode is left as it is, so a second call does not switch it back.
        if (console.run("screen").contains("[0] ThemedButton \"Items\"")) console.run("press 0");
        console.run("type 1 " + table);
        // Escape is sent twice after typing to leave the screen.
        console.run("key escape");
        console.run("key escape");
    }

    private static CanStashBlockEntity stash(int x, int y, int z) {
        // The cast throws if the block entity at that spot is some other type.
        return (CanStashBlockEntity) console.host().server().m_129783_().m_7702_(new BlockPos(x, y, z));
    }

    private static int count(ItemStackHandler handler, String item) {
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            // Skips empty stacks and compares registry id strings, for example "minecraft:apple".
            if (!stack.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().equals(item)) n += stack.m_41613_();
        }
        return n;
    }

    @Test
    void inspectPrintsTheLookedAtOrUnderfootSetup() {
        // 5 63 5 holds no prop, which gives the refusal.
        console.run("look 5 63 5");
        assertTrue(console.run("/cts inspect").contains("No container or plate there."));
        console.run("look 0 64 -3");
        // A freshly placed stash reports its defaults: ITEMS mode, 3600 s respawn, 3 s search,
        // REPLACE refill.
        assertTrue(console.run("/cts inspect").contains(
                "Container: mode ITEMS, loot Items, respawn 3600s, search 3s, refill in 0s, per player false, refill REPLACE, tool false"));
        console.run("look -2 64 0");
        assertTrue(console.run("/cts inspect").contains("Loot plate: mode ITEMS, table -, respawn 3600s, per player false"));
        // No prop stands at 40 63 40, yet a container is reported: with nothing in view, the stash
        // under the player's feet at 0 63 0 is inspected.
        console.run("look 40 63 40");
        assertTrue(console.run("/cts inspect").contains("Container: mode"));
    }

    @Test
    void refillRollsTheLookedAtNearbyAndLoadedProps() {
        setTable("2 64 0", "cts:airdrop");
        console.run("look 2 64 0");
        assertTrue(console.run("/cts inspect").contains("mode LOOT_TABLE, loot cts:airdrop"));
        // Choosing a table does not fill the stash; only a refill does.
        assertTrue(stash(2, 64, 0).isContentsEmpty());
        assertTrue(console.run("/cts refill").contains("Refilled 1."));
        assertTrue(!stash(2, 64, 0).isContentsEmpty());
        console.run("look 5 63 5");
        assertTrue(console.run("/cts refill").contains("No container or plate there."));
        // Within the default 16 blocks lie the stashes at 2 64 0, 0 64 3, 0 64 -3 and 0 63 0 plus
        // the plate, which makes 5. A radius of 40 adds the one at x 30 for 6. The one at x 200 is
        // counted by neither, nor by "all confirm".
        assertTrue(console.run("/cts refill nearby").contains("Refilled 5 within 16 blocks."));
        assertTrue(console.run("/cts refill nearby 40").contains("Refilled 6 within 40 blocks."));
        // "all" on its own is an incomplete command; it needs "confirm".
        assertTrue(console.run("/cts refill all").contains("Unknown or incomplete command"));
        assertTrue(console.run("/cts refill all confirm").contains("Refilled 6 containers and plates."));
    }

    @Test
    void exportCopiesOwnAndLegacyFilesReloadsAndAPropRollsFromThem() throws IOException {
        // No files exist under cts/loottables or rpgloot/loottables yet, so this shows the empty
        // case.
        assertTrue(console.run("/exportlt all").contains("No loot table files to export."));
        Files.createDirectories(dir.resolve("cts/loottables/cts"));
        Files.createDirectories(dir.resolve("rpgloot/loottables"));
        // A file under cts/loottables/cts becomes cts:mytable. The file under rpgloot/loottables
        // is exported as well and lands in data/cts/loot_tables.
        Files.writeString(dir.resolve("cts/loottables/cts/mytable.json"), table("minecraft:apple", 7));
        Files.writeString(dir.resolve("rpgloot/loottables/oldtable.json"), table("minecraft:stick", 5));
        assertTrue(console.run("/cts exportlt").contains("Usage: /cts exportlt all | /cts exportlt <table>"));
        assertTrue(console.run("/exportlt").contains("Usage: /cts exportlt all | /cts exportlt <table>"));
        assertTrue(console.run("/cts exportlt nope").contains("No loot table file named nope."));
        assertTrue(console.run("/cts exportlt mytable").contains("Exported loot table cts:mytable into the world's datapack."));
        // "all" counts both files, including mytable, which has already been exported once.
        assertTrue(console.run("/exportlt all").contains("Exported 2 loot tables into the world's datapack."));
        Path pack = dir.resolve("saves/world/datapacks/cts");
        assertTrue(Files.isRegularFile(pack.resolve("pack.mcmeta")));
        assertTrue(Files.isRegularFile(pack.resolve("data/cts/loot_tables/oldtable.json")));
        // The server's loot data lists cts:mytable right after the export, so the export reloads
        // the data.
        assertTrue(console.host().server().m_278653_().m_278706_(LootDataType.f_278413_).contains(new ResourceLocation("cts", "mytable")));

        // The bare name "mytable" resolves to the exported cts:mytable.
        setTable("0 64 3", "mytable");
        console.run("look 0 64 3");
        console.run("/cts refill");
        // One roll with count 7 gives exactly 7 apples.
        assertEquals(7, count(stash(0, 64, 3).getContents(), "minecraft:apple"));
        setTable("0 64 3", "oldtable");
        console.run("/cts refill");
        assertEquals(5, count(stash(0, 64, 3).getContents(), "minecraft:stick"));
        // The refill replaces the contents, so the apples from the earlier roll are gone.
        assertEquals(0, count(stash(0, 64, 3).getContents(), "minecraft:apple"));
    }
}
