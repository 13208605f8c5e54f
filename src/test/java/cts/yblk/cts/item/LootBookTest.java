/*
 * Drives the loot book through the console. The class setup writes a datapack table into a
 * temporary game folder and starts one console there. Each test then gives the book, opens its
 * screen and acts on it with click, mouse, type and press commands. Checks read the console's text
 * or the server-side LootBookMenu, so a pass shows that screen input reached the server. Both
 * tests share that console and folder.
 */
package cts.yblk.cts.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.menu.LootBookMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J22: the loot book menu and screen, from the console (creative). */
class LootBookTest extends ConsoleTest {
    private static Path gameDir;
    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        gameDir = dir;
        Path pack = dir.resolve("saves/world/datapacks/mine");
        Files.createDirectories(pack.resolve("data/mine/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"mine\"}}");
        // The stick has weight 3 against 1 for the empty entry, so importing it must give a chance
        // of 3 in 4. That is the 75 the second test expects, with the count range 2 to 5 kept as
        // min and max.
        Files.writeString(pack.resolve("data/mine/loot_tables/crate.json"), """
                {"pools":[{"rolls":1,"entries":[
                  {"type":"minecraft:item","name":"minecraft:stick","weight":3,
                   "functions":[{"function":"minecraft:set_count","count":{"min":2,"max":5}}]},
                  {"type":"minecraft:empty","weight":1}]}]}""");
        console = Console.start(dir, Set.of(), true);
    }

    /** Gives the item; returns its slot in the loot book menu (hotbar 81-89, main inventory 54-80). */
    private static int give(String give) {
        Matcher slot = Pattern.compile("slot (\\d+):").matcher(run("give " + give));
        assertTrue(slot.find(), "no slot for " + give);
        int inventory = Integer.parseInt(slot.group(1));
        // Menu slots below 54 belong to the book, and the player's slots follow them: hotbar slot
        // 3 gives 84, main slot 9 gives 54 and main slot 35 gives 80.
        return inventory < 9 ? 81 + inventory : 45 + inventory;
    }

    private static void openBook() {
        // Subtracting 81 turns the menu slot back into a hotbar index for select, so this relies
        // on the book landing in the hotbar.
        run("select " + (give("cts:loot_book") - 81));
        assertTrue(run("useitem").contains("screen opened: LootBookScreen"));
    }

    /** A click on the open entry editor (panel at 240,54): row n of its widgets, at that share of a slider. */
    private static void editor(int row, double share) {
        // The slider track starts 12 px right of the panel and is 136 px wide, and rows are 22 px
        // apart starting 27 px below the panel's top; share 0.5 on row 2 clicks at 320, 125.
        run("mouse " + Math.round(252 + 136 * share) + " " + (81 + 22 * row));
    }

    private static LootBookMenu serverMenu() {
        return assertInstanceOf(LootBookMenu.class, console.host().serverPlayer().f_36096_);
    }

    @Test
    void templatesEntryEditorPagingAndExport() throws IOException {
        int apples = give("minecraft:apple 10");
        openBook();
        // Picking the apples up, dropping them on book slot 0 and putting them back leaves a
        // template there while the player keeps all 10.
        run("click " + apples, "click 0", "click " + apples);
        assertTrue(run("inv").contains(": 10 minecraft:apple"), "the template is a copy");

        assertTrue(run("click 0 right", "screen").contains("Min: 10"));
        editor(0, 2 / 63.0);
        editor(1, 6 / 63.0);
        editor(2, 0.4);
        editor(3, 0.5);
        // Reading the entry from the server menu rather than the screen proves each slider click
        // was sent on; 2/63 of the track must read as min 3 and 6/63 as max 7.
        LootBookData.Entry entry = serverMenu().book().entry(0);
        assertEquals("minecraft:apple", BuiltInRegistries.f_257033_.m_7981_(entry.stack().m_41720_()).toString());
        assertEquals(3, entry.min());
        assertEquals(7, entry.max());
        assertEquals(40, entry.chance());

        run("press 4", "tick");
        assertTrue(run("screen").contains("2/2"));
        run("press 4", "tick");
        // Paging forward stops at the first empty page, so a second press on page 2 leaves the
        // count at 2/2.
        assertTrue(run("screen").contains("2/2"), "no page after an empty one");
        run("press 3", "tick");
        assertTrue(run("screen").contains("1/2"));

        run("type 0 tools:book_one");
        assertTrue(run("press 2").contains("Exported tools:book_one."));
        // The id tools:book_one is written under cts/loottables in the game folder, with its
        // namespace as a folder, and the entry's chance of 40 appears as its weight.
        String json = Files.readString(gameDir.resolve("cts/loottables/tools/book_one.json"));
        assertTrue(json.contains("\"minecraft:apple\"") && json.contains("\"weight\": 40"), json);
        String survival = run("mode survival", "type 0 tools:survival", "press 2", "mode creative");
        assertFalse(survival.contains("Exported") || Files.exists(gameDir.resolve("cts/loottables/tools/survival.json")),
                "only a creative player exports");
        run("type 0 tools:renamed", "key escape");
        assertTrue(run("inv").contains("TableName:\"tools:renamed\""), "the name is sent on close");
    }

    @Test
    void loadsFilesAndDatapackTablesAndNamesUnknownOnes() throws IOException {
        Path file = gameDir.resolve("cts/loottables/tools/from_file.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"pools":[{"rolls":1,"entries":[{"type":"minecraft:item","name":"minecraft:diamond"}]}]}""");
        openBook();

        assertTrue(run("type 0 tools:from_file", "press 1").contains("Loaded tools:from_file."));
        assertEquals("minecraft:diamond", BuiltInRegistries.f_257033_.m_7981_(serverMenu().template(0).m_41720_()).toString());
        assertTrue(run("screen").contains("[minecraft:diamond]"), "the client book is synced");

        assertTrue(run("type 0 mine:crate", "press 1").contains("Loaded mine:crate."));
        LootBookData.Entry stick = serverMenu().book().entry(0);
        assertEquals("minecraft:stick", BuiltInRegistries.f_257033_.m_7981_(stick.stack().m_41720_()).toString());
        assertEquals(75, stick.chance());
        assertEquals(2, stick.min());
        assertEquals(5, stick.max());

        assertTrue(run("type 0 mine:nothing", "press 1").contains("No loot table mine:nothing."));
        // A table that cannot be found leaves the book as it was, still named after the last table
        // that loaded.
        assertEquals("mine:crate", serverMenu().book().name());
        run("key escape");
    }
}
