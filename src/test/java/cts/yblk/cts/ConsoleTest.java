package cts.yblk.cts;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterAll;

import standin.host.Console;

/**
 * A test class that drives the game through the host console: its @BeforeAll starts {@link #console} in a fresh
 * game directory; it is quit after the class's tests.
 */
public abstract class ConsoleTest {
    protected static Console console;

    @AfterAll
    static void quit() {
        console.close();
    }

    /** Runs the console lines in turn and returns all they printed. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.run(line));
        return out.toString();
    }

    protected static ServerLevel level() {
        return console.host().server().m_129783_();
    }
}
