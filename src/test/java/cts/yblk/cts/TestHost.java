package cts.yblk.cts;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import standin.host.ModLoader;

/** Loads the mod into the stand-in host once per test run, in a fresh game directory. */
public final class TestHost {
    private static Path gameDir;

    private TestHost() {}

    public static synchronized Path start() {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("cts-test");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ModLoader.load(gameDir, Set.of(), true);
        }
        return gameDir;
    }
}
