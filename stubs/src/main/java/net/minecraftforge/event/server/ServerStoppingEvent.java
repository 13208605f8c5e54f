// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired on MinecraftForge.EVENT_BUS when the server begins to stop, before the worlds are saved. */
public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
