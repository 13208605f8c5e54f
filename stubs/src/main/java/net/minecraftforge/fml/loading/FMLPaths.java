// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Paths under the game directory; the host sets the game directory at start. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        if (absolute == null) loadAbsolutePaths(Paths.get("run"));
        return absolute;
    }

    /** Host: the game directory; config/ is created under it. */
    public static void loadAbsolutePaths(Path gameDir) {
        Path root = gameDir.toAbsolutePath().normalize();
        for (FMLPaths p : values()) {
            p.absolute = p.relative.isEmpty() ? root : root.resolve(p.relative);
        }
        try {
            Files.createDirectories(CONFIGDIR.absolute);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
