package cts.yblk.cts.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import dev.kosmx.playerAnim.standin.PlayerAnimStandin;

import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;

import standin.host.Console;

/**
 * J26 with playeranimator loaded: a search starts the rummage animation on the searcher's cts:action layer and
 * stops it. The mod ships no player_animation JSON, so cts:rummage is unknown and the layer stays empty.
 */
class SearchAnimationTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of("playeranimator"), true);
    }

    @Test
    void searchUsesTheActionLayerWhichStaysEmptyWithoutAnimationFiles() {
        console.run("give cts:crate");
        console.run("place 2 63 2 up");
        console.run("mode survival");
        console.run("select 8");
        console.run("look 2 64 2");
        console.run("hold 10");
        String layers = PlayerAnimStandin.describe(console.host().clientPlayer());
        // The mod asks playerAnimator once (SearchAnimation.isAvailable) and registers its layer at client setup:
        // mods load once per JVM, so this only holds when playeranimator was on at the JVM's first start.
        assumeTrue(layers.startsWith("[42: "), "playeranimator was off at this JVM's first mod load: " + layers);
        assertEquals("[42: none]", layers);
        assertTrue(console.run("hold 55").contains("screen opened: CanStashScreen"));
        assertEquals("[42: none]", PlayerAnimStandin.describe(console.host().clientPlayer()));
    }
}
