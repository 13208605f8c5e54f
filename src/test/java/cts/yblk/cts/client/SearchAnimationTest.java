package cts.yblk.cts.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;

import standin.host.Console;

/**
 * J26 with playeranimator loaded: a search starts the rummage animation (a blank placeholder file) on the
 * searcher's cts:action layer and fades it out when the search ends. Mods load once per JVM, and each test class
 * runs in a JVM of its own.
 */
class SearchAnimationTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of("playeranimator"), true);
    }

    @Test
    void searchPlaysRummageOnTheActionLayerAndStopsIt() {
        run("give cts:crate", "place 2 63 2 up", "mode survival", "select 8", "look 2 64 2", "hold 10");
        String playing = run("entities");
        assertTrue(playing.contains("player Dev health 20.0/20.0 animation [42: cts:rummage tick 10/20"), playing);
        assertTrue(run("hold 55").contains("screen opened: CanStashScreen"));
        String ended = run("tick 4", "entities");
        assertTrue(ended.contains("animation [42: none]"), ended);
    }
}
