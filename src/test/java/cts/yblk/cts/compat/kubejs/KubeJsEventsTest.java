/*
 * Checks that with kubejs loaded the mod posts CtsEvents in order while a prop is rolled, opened,
 * refilled, and when an airdrop lands. The setup writes a one-diamond mine:drop table, and the
 * test configures a crate at 2 64 2 to roll it. Before each step the test notes the size of
 * EventHandler.posted() and then reads only the events added after that point, so earlier events
 * never affect a check.
 */
package cts.yblk.cts.compat.kubejs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.latvian.mods.kubejs.event.EventHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.world.inventory.AbstractContainerMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;

import standin.host.Console;

/** J27: with kubejs loaded, CtsEvents are posted when a prop is rolled, opened, refilled and an airdrop lands. */
class KubeJsEventsTest extends ConsoleTest {
    /**
     * Position text that every event for the crate at 2 64 2 ends with.
     */
    private static final String AT_PROP = "pos=BlockPos{x=2, y=64, z=2}";
    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        Path pack = dir.resolve("saves/world/datapacks/mine");
        Files.createDirectories(pack.resolve("data/mine/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"mine\"}}");
        Files.writeString(pack.resolve("data/mine/loot_tables/drop.json"), "{\"pools\": [{\"rolls\": 1, \"entries\": "
                + "[{\"type\": \"minecraft:item\", \"name\": \"minecraft:diamond\"}]}]}");
        console = Console.start(dir, Set.of("kubejs"), true);
    }

    /** The events posted since index from. */
    private static List<String> since(int from) {
        // from must not be greater than the list's size, or subList throws.
        List<String> all = EventHandler.posted();
        return all.subList(from, all.size());
    }

    @Test
    void propRollOpenRefillAndAirdropLanding() {
        console.run("give cts:crate");
        console.run("place 2 63 2 up");
        console.run("select 8");
        // Sneak-use in creative opens the config screen. Button 0 switches to loot tables, box 1
        // takes the table and box 2 the respawn.
        console.run("use 2 64 2 sneak");
        console.run("press 0");
        console.run("type 1 mine:drop");
        console.run("type 2 2");
        console.run("key escape");
        // Survival makes the next use search the crate rather than configure it.
        console.run("mode survival");
        console.run("look 2 64 2");

        int from = EventHandler.posted().size();
        // 62 ticks of holding use are enough for the search, which posts exactly lootRolled and
        // then containerOpened.
        console.run("hold 62");
        List<String> events = since(from);
        assertEquals(2, events.size(), events.toString());
        // The player's entity number varies between runs, so it is matched as \d+. The first roll
        // is not a refill.
        assertTrue(events.get(0).matches("server event CtsEvents\\.lootRolled \\{player=minecraft:player\\[#\\d+ .*\\], "
                + "pos=BlockPos\\{x=2, y=64, z=2\\}, refilled=false\\}"), events.get(0));
        assertTrue(events.get(1).startsWith("server event CtsEvents.containerOpened {player=minecraft:player[#"), events.get(1));
        assertTrue(events.get(1).endsWith(AT_PROP + "}"), events.get(1));

        // Emptied, the crate refills after its 2 s respawn: a refill roll (no player) and containerRefilled.
        AbstractContainerMenu menu = console.host().clientPlayer().f_36096_;
        // Shift-clicks each of the first 27 menu slots that m_6657_ accepts, emptying the crate.
        for (int i = 0; i < 27; i++) {
            if (menu.f_38839_.get(i).m_6657_()) console.run("click " + i + " shift");
        }
        console.run("key escape");
        from = EventHandler.posted().size();
        // 45 ticks cover the 2 s (40-tick) respawn. The refill roll has no player.
        console.run("tick 45");
        assertEquals(List.of("server event CtsEvents.lootRolled {player=null, " + AT_PROP + ", refilled=true}",
                "server event CtsEvents.containerRefilled {player=null, " + AT_PROP + "}"), since(from));

        from = EventHandler.posted().size();
        console.run("/cts airdrop 20 20 20 20 mine:drop");
        // Ticks in steps of 10, at most 300 times (3000 ticks), and stops once airdropLanded
        // appears.
        for (int i = 0; i < 300 && since(from).stream().noneMatch(e -> e.contains("airdropLanded")); i++) console.run("tick 10");
        events = since(from);
        assertEquals(2, events.size(), events.toString());
        assertTrue(events.get(0).startsWith("server event CtsEvents.lootRolled {player=null, pos="), events.get(0));
        // The landing event carries the same player and position as the crate's roll, only without
        // the refilled field.
        assertEquals(events.get(0).replace("lootRolled", "airdropLanded").replace(", refilled=false", ""), events.get(1));
    }
}
