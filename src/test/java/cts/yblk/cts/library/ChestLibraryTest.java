/*
 * Exercises the chest library through the console. A prop is sneak-used with the library item to
 * open the save screen, and a plain use opens the list screen for search, take, rename and delete.
 * Entries are kept in config/cts/chest_library.nbt, so tests close and restart the console to
 * check what survives. The shared console must exist after every test, which is why the test that
 * moves to another folder restarts on the shared one in finally.
 */
package cts.yblk.cts.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J21: saving props to the chest library and using its screen, from the console (creative). */
class ChestLibraryTest extends ConsoleTest {
    private static Path gameDir;
    @BeforeAll
    static void start(@TempDir Path dir) {
        gameDir = dir;
        console = Console.start(dir, Set.of(), true);
    }

    private static void hold(String give) {
        // Only a single digit followed by a colon matches, so the pattern finds hotbar slots
        // alone, and an item that lands in the main inventory fails the assert.
        Matcher slot = Pattern.compile("slot (\\d):").matcher(run("give " + give));
        assertTrue(slot.find(), "no hotbar slot for " + give);
        run("select " + slot.group(1));
    }

    /** A click on row n of the library list (x 16..176, rows 22 px from y 56). */
    private static void clickRow(int row) {
        // Rows start at y 56 and are 22 px high, so the click lands 4 px into the row: row 1 is
        // clicked at 82, inside 78 to 100.
        run("mouse 40 " + (60 + 22 * row));
    }

    /** Saves the prop at x 64 z with the library item under the name. */
    private static String save(int x, int z, String name) {
        hold("cts:chest_library");
        // Props are placed at y 63 facing up, so they stand at y 64, the height used for this
        // sneak-use.
        String open = run("use " + x + " 64 " + z + " sneak");
        assertTrue(open.contains("screen opened: ChestLibrarySaveScreen"), open);
        run("type 0 " + name);
        return run("press 1");
    }

    @Test
    void savedConvertedContainerIsTakenAndPlacedBack() {
        hold("minecraft:chest 1 {BlockEntityTag:{LootTable:\"cts:airdrop\"}}");
        run("place 2 63 0 up");
        hold("cts:conversion_wand");
        run("use 2 64 0 sneak", "press 0");
        assertTrue(save(2, 0, "Drop Crate").contains("Saved Drop Crate to the library."));
        assertTrue(Files.isRegularFile(gameDir.resolve("config/cts/chest_library.nbt")));

        assertTrue(run("useitem").contains("screen opened: ChestLibraryScreen"));
        // The name Drop Crate does not contain this text, so the search must match something
        // beyond the name, here the saved loot table cts:airdrop.
        run("type 0 airdrop");
        clickRow(0);
        String take = run("press 1");
        assertTrue(take.contains("Took Drop Crate from the library."), take);
        run("key escape", "tick");
        // The taken prop comes back as one cts:converted_container in a hotbar slot; the optional
        // star after the slot label is allowed for.
        Matcher slot = Pattern.compile("slot (\\d) \\(hotbar\\)\\*?: 1 cts:converted_container").matcher(run("inv"));
        assertTrue(slot.find());
        run("select " + slot.group(1), "place -2 63 -2 up");
        ConvertedContainerBlockEntity placed = assertInstanceOf(ConvertedContainerBlockEntity.class,
                level().m_7702_(new BlockPos(-2, 64, -2)));
        assertEquals(CanStashBlockEntity.Mode.LOOT_TABLE, placed.getMode());
        assertEquals("cts:airdrop", placed.getLootTableId());
        // Placing the taken item must restore the saved loot table mode and id and the mimicked
        // chest, not only the block.
        assertEquals(Blocks.f_50087_, placed.getMimic().m_60734_());
    }

    @Test
    void renameAndConfirmedDeleteSurviveARestart() {
        hold("cts:can_stash");
        run("place 0 63 3 up");
        save(0, 3, "Keep Me");
        save(0, 3, "Drop Me");
        run("useitem", "type 0 Me");
        String list = run("screen");
        assertTrue(list.contains("Keep Me") && list.contains("Drop Me"), list);

        clickRow(0);
        // The final list proves that row 0 held Keep Me: that name is gone, and Kept Me, set by
        // the second, keyboard-driven rename, is present.
        run("press 2", "type 6 Kept It", "press 4");
        // Done from the keyboard: tab from the name box past refresh, search, take, rename and delete, then space.
        run("press 2", "type 6 Kept Me", "key tab", "key tab", "key tab", "key tab", "key tab", "key tab", "key space");
        clickRow(1);
        // Button 3 asks for confirmation; button 5 cancels it here, and button 4 confirms it
        // below.
        run("press 3", "press 5");
        assertTrue(run("screen").contains("Drop Me"), "cancel keeps the entry");
        run("press 3", "press 4", "type 0 ");
        String after = run("screen");
        assertTrue(after.contains("Kept Me") && !after.contains("Drop Me") && !after.contains("Keep Me"), after);
        run("key escape");

        console.close();
        console = Console.start(gameDir, Set.of(), true);
        hold("cts:chest_library");
        run("useitem");
        String reopened = run("screen");
        assertTrue(reopened.contains("Kept Me"), reopened);
        assertFalse(reopened.contains("Drop Me"), reopened);
    }

    @Test
    void migratedEntriesStayDeletedAndAnUnreadableFileIsKept(@TempDir Path dir) throws Exception {
        console.close();
        try {
            // An older version kept the library in the world's saved data; it moves to the file once.
            CompoundTag legacy = new CompoundTag();
            legacy.m_128365_("data", TagParser.m_129359_("{Entries:[{Name:\"Old Chest\",Block:\"cts:can_stash\"}]}"));
            Files.createDirectories(dir.resolve("saves/world/data"));
            // The legacy entries are written, under a data compound, into the world's saved-data
            // file, which the next start imports.
            NbtIo.m_128944_(legacy, dir.resolve("saves/world/data/cts_saved_chests.dat").toFile());
            console = Console.start(dir, Set.of(), true);
            hold("cts:chest_library");
            assertTrue(run("useitem", "screen").contains("Old Chest"));
            clickRow(0);
            run("press 3", "press 4", "key escape");
            console.close();
            console = Console.start(dir, Set.of(), true);
            hold("cts:chest_library");
            // The test never removes the legacy file, so 0 saved after this restart shows that the
            // import does not bring a deleted entry back.
            assertTrue(run("useitem", "screen").contains("0 saved"), "a deleted entry stays deleted");
            run("key escape");
            console.close();

            Files.writeString(dir.resolve("config/cts/chest_library.nbt"), "not nbt");
            console = Console.start(dir, Set.of(), true);
            hold("cts:chest_library");
            run("useitem", "key escape");
            console.close();
            // An unreadable library file ends up as chest_library.nbt.bad, still holding the same
            // text.
            assertEquals("not nbt", Files.readString(dir.resolve("config/cts/chest_library.nbt.bad")));
        } finally {
            console = Console.start(gameDir, Set.of(), true);
        }
    }

    @Test
    void savingNeedsAPropAndCreative() {
        hold("cts:chest_library");
        String stone = run("use 0 63 -2 sneak");
        assertTrue(stone.contains("screen opened: ChestLibraryScreen"), "not a prop: the library opens");
        run("key escape", "mode survival");
        try {
            String survival = run("useitem");
            assertTrue(survival.contains("Creative only"), survival);
            assertFalse(survival.contains("screen opened"), survival);
        } finally {
            run("mode creative");
        }
    }
}
