// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network;

/** The link a packet came through; the host delivers packets in-JVM, so it carries nothing. */
public class Connection {
    public Connection() {
    }
}
