/*
 * With cloth_config loaded, opens the mod's config from the mods list and checks that the
 * ClothConfigScreen edits the values in cts-common.toml and in CtsConfig. The test presses widgets
 * by fixed index: 0 is the respawn box, 2 the default table, 4 the plane toggle, 8 the refill
 * sound, 9 a reset and 11 Save.
 */
package cts.yblk.cts.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;

import standin.host.Console;

/** J24 with cloth_config loaded: the mods list's Config opens the screen ClothConfigScreens builds. */
class ClothConfigTest extends ConsoleTest {
    private static Path toml;

    @BeforeAll
    static void start(@TempDir Path dir) {
        // The file the screen saves to, read directly to check what was written.
        toml = dir.resolve("config/cts-common.toml");
        console = Console.start(dir, Set.of("cloth_config"), false);
    }

    @Test
    void entriesEditAndSaveTheSameValues() throws IOException {
        String screen = console.run("modconfig");
        assertTrue(screen.contains("screen ClothConfigScreen"), screen);
        assertTrue(screen.contains("[4] Button \"Cargo plane: Yes\""), screen);
        assertTrue(screen.contains("[11] Button \"Save\""), screen);

        // Out of the entry's 0..36000: Save is refused and nothing is written.
        console.run("type 0 40000");
        console.run("press 11");
        // The error is shown on the screen, and the file still holds the default 3600.
        assertTrue(console.run("screen").contains("Too large"));
        assertTrue(Files.readString(toml).contains("defaultRespawnSeconds = 3600"));

        // Reset puts an entry back to the spec's default (refill sound on).
        console.run("press 8");
        // Button 8 first turns the refill sound off, so the reset on 9 has a change to undo.
        console.run("press 9");
        assertTrue(console.run("screen").contains("[8] Button \"Refill sound: Yes\""));

        console.run("type 0 250");
        console.run("type 2 mine:other");
        console.run("press 4");
        // Save closes the screen only when every entry is valid.
        assertTrue(console.run("press 11").contains("screen closed"));
        String file = Files.readString(toml);
        assertTrue(file.contains("defaultRespawnSeconds = 250"), file);
        assertTrue(file.contains("defaultLootTable = \"mine:other\""), file);
        assertTrue(file.contains("plane = false"), file);
        // The saved values are live in CtsConfig at once.
        assertEquals(250, CtsConfig.defaultLootRespawnSeconds());
        assertFalse(CtsConfig.airdropPlane());
    }
}
