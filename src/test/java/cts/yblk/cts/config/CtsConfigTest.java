/*
 * Checks that cts-common.toml values written before start are read, clamped and used, and that
 * CtsConfigScreen saves its toggles at once but its text boxes only on Done. @Order runs the tests
 * in sequence, because the second reads the file as the first leaves it, with the respawn already
 * clamped to 36000. A mine:drop datapack table is written so the configured default airdrop table
 * exists.
 */
package cts.yblk.cts.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.entity.AirdropEntity;
import cts.yblk.cts.entity.AirdropPlaneEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J24: cts-common.toml read at start and used; CtsConfigScreen from the mods list. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CtsConfigTest extends ConsoleTest {
    private static Path toml;

    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        // The file is written before Console.start, so its values are read at startup.
        toml = dir.resolve("config/cts-common.toml");
        Files.createDirectories(toml.getParent());
        // The respawn value is past the upper bound on purpose. The airdrop section turns the
        // plane off and names mine:drop as the default table.
        Files.writeString(toml, "[loot]\ndefaultRespawnSeconds = 99999\n[airdrop]\ndefaultLootTable = \"mine:drop\"\n"
                + "plane = false\n[ui]\nbuttonSounds = false\nplayRefillSound = true\n");
        Path pack = dir.resolve("saves/world/datapacks/mine");
        Files.createDirectories(pack.resolve("data/mine/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"mine\"}}");
        Files.writeString(pack.resolve("data/mine/loot_tables/drop.json"), "{\"pools\": [{\"rolls\": 1, \"entries\": "
                + "[{\"type\": \"minecraft:item\", \"name\": \"minecraft:diamond\"}]}]}");
        console = Console.start(dir, Set.of(), true);
    }

    /**
     * Copies all entities of the server level into a list for stream checks.
     */
    private static List<Entity> entities() {
        return console.host().server().m_129783_().allEntities().stream().toList();
    }

    @Test
    @Order(1)
    void fileValuesAreReadAtStartAndUsed() throws IOException {
        // 99999 is out of 0..36000: corrected to the bound in memory and in the file.
        assertTrue(Files.readString(toml).contains("defaultRespawnSeconds = 36000"), Files.readString(toml));
        console.run("give cts:medkit");
        console.run("place 2 63 2 up");
        // A newly placed medkit takes its respawn from config, 36000 once clamped.
        CanStashBlockEntity medkit = (CanStashBlockEntity) console.host().server().m_129783_().m_7702_(new BlockPos(2, 64, 2));
        assertEquals(36000, medkit.getRespawnSeconds());

        // plane = false: the crate falls on its own, carrying the default table of the file.
        console.run("/cts airdrop 6 6 6 6");
        // 101 ticks pass the 100-tick lead, so the crate's falling entity exists and can be read.
        console.run("tick 101");
        assertFalse(entities().stream().anyMatch(e -> e instanceof AirdropPlaneEntity));
        AirdropEntity crate = (AirdropEntity) entities().stream().filter(e -> e instanceof AirdropEntity).findFirst().orElseThrow();
        assertEquals("mine:drop", crate.getLootTable());

        // buttonSounds = false: the mod's buttons click silently.
        assertFalse(console.run("modconfig").isEmpty());
        // Button 1 is pressed with sounds off, and the output must contain no click sound.
        assertFalse(console.run("press 1").contains("ui.button.click"));
        console.run("key escape");
    }

    @Test
    @Order(2)
    void screenTogglesSaveAtOnceAndBoxesOnlyOnDone() throws IOException {
        String screen = console.run("modconfig");
        assertTrue(screen.contains("screen CtsConfigScreen"), screen);
        assertTrue(screen.contains("[0] ThemedButton \"Button sounds: "), screen);
        assertTrue(screen.contains("[2] ThemedEditBox \"Default respawn (seconds)\""), screen);
        boolean sounds = CtsConfig.buttonSounds();
        console.run("press 0");
        // The toggle changes CtsConfig and the file immediately, without Done.
        assertEquals(!sounds, CtsConfig.buttonSounds());
        assertTrue(Files.readString(toml).contains("buttonSounds = " + !sounds), Files.readString(toml));

        // Boxes: nothing is kept on escape; Done clamps the number and refuses a bad table id.
        console.run("type 2 120");
        console.run("key escape");
        assertTrue(Files.readString(toml).contains("defaultRespawnSeconds = 36000"));
        console.run("modconfig");
        console.run("type 2 50000");
        console.run("type 3 Not A Table!");
        // Button 4 is Done, and it closes the screen despite the refused id. The file then reads
        // cts:airdrop rather than the mine:drop from start.
        assertTrue(console.run("press 4").contains("screen closed"));
        String file = Files.readString(toml);
        assertTrue(file.contains("defaultRespawnSeconds = 36000"), file);
        assertTrue(file.contains("defaultLootTable = \"cts:airdrop\""), file);

        console.run("modconfig");
        // -5 is below the lower bound and is clamped to 0.
        console.run("type 2 -5");
        console.run("type 3 mine:drop");
        console.run("press 4");
        file = Files.readString(toml);
        assertTrue(file.contains("defaultRespawnSeconds = 0"), file);
        assertEquals("mine:drop", CtsConfig.defaultAirdropLootTable());
    }
}
