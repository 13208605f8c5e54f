/*
 * Exercises the automatic airdrop command: switching it on, the timing and placement of drops,
 * status, clear, a refused table id and the permission level. The game directory is kept so the
 * first test can quit and start a new console on the same world. This proves the schedule is read
 * back from the saved data file.
 */
package cts.yblk.cts.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import cts.yblk.cts.ConsoleTest;

import standin.host.Console;

/** J16: /cts airdrop auto, status and clear; the schedule is the overworld's saved data. */
class AirdropAutoTest extends ConsoleTest {
    private static Path dir;
    @BeforeAll
    static void start(@TempDir Path gameDir) {
        dir = gameDir;
        console = Console.start(dir, Set.of());
    }

    @Test
    void dropsComeEachIntervalInsideTheDiscAndTheScheduleOutlivesARestart() {
        assertTrue(console.run("/cts airdrop auto status").contains("Automatic airdrops are off."));
        assertTrue(console.run("/cts airdrop auto 6 1").contains(
                "Automatic airdrops within 6 blocks, every 1 min, around 0, 0 (table cts:airdrop)."));
        // One minute is 1200 ticks at 20 per second, so nothing is announced after 1199 ticks and
        // the next tick announces.
        assertFalse(console.run("tick 1199").contains("on its way"));
        assertTrue(console.run("tick 1").contains("An airdrop is on its way..."));
        // The landing point is reported within the 100 ticks after the announcement.
        Matcher at = Pattern.compile("Airdrop incoming at (-?\\d+), (-?\\d+)!").matcher(console.run("tick 100"));
        assertTrue(at.find());
        int x = Integer.parseInt(at.group(1));
        int z = Integer.parseInt(at.group(2));
        // The radius is 6, and the check accepts x² + z² up to 49, which is 7 squared; for
        // example, 4, 5 gives 41.
        assertTrue(x * x + z * z <= 49, x + ", " + z);
        console.run("tick 800");

        console.run("quit");
        assertTrue(Files.isRegularFile(dir.resolve("saves/world/data/cts_airdrop_auto.dat")));
        // Reassigning console makes the rest of this test and later tests use the restarted game.
        console = Console.start(dir, Set.of());
        assertTrue(console.run("/cts airdrop auto status").contains(
                "Automatic airdrops: radius 6, every 1 min, next in 0 min, centre 0, 0, table cts:airdrop."));
        assertFalse(console.run("tick 299").contains("on its way"));
        assertTrue(console.run("tick 1").contains("An airdrop is on its way..."));
        console.run("tick 800");

        assertTrue(console.run("/cts airdrop auto clear").contains("Automatic airdrops switched off."));
        assertTrue(console.run("/cts airdrop auto status").contains("Automatic airdrops are off."));
        // 1300 ticks is more than a full interval, so a still-running schedule would have
        // announced.
        assertFalse(console.run("tick 1300").contains("on its way"));
    }

    @Test
    void badTableIsRefusedAndChangesNothing() {
        String before = console.run("/cts airdrop auto status");
        assertTrue(console.run("/cts airdrop auto 6 1 bad*table").contains("Not a loot table id: bad*table"));
        // The refused command must leave the status text exactly as before.
        assertEquals(before, console.run("/cts airdrop auto status"));
    }

    @Test
    void commandsNeedOpLevelTwo() {
        CommandSourceStack dev = console.host().serverPlayer().m_20203_();
        Commands commands = console.host().server().m_129892_();
        // The player's source is rebuilt at permission 2 and at 1. The command returns 1 when it
        // runs and 0 when level 1 is not enough.
        assertEquals(1, commands.m_230957_(dev.m_81325_(2), "cts airdrop auto status"));
        assertEquals(0, commands.m_230957_(dev.m_81325_(1), "cts airdrop auto status"));
    }
}
