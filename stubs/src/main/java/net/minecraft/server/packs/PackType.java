// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.packs;

/** The two halves of a pack: client assets and server data. */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    /** getDirectory */
    public String m_10305_() {
        return directory;
    }
}
