// Stand-in for Forge 47: written from the mod's calls, not the real code.
package standin.host;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The two sides of the one JVM, as Forge's code reaches them: the running server and the one client. */
public final class Sides {
    private Sides() {
    }

    /** The running server, or null. */
    public static MinecraftServer server() {
        return MinecraftServer.current();
    }

    /** The client, or null before it starts. */
    public static Minecraft client() {
        return Minecraft.m_91087_();
    }

    public static List<ServerPlayer> serverPlayers() {
        MinecraftServer server = server();
        return server == null ? List.of() : new ArrayList<>(server.m_6846_().m_11314_());
    }

    public static ServerPlayer serverPlayer(UUID id) {
        MinecraftServer server = server();
        return server == null ? null : server.m_6846_().m_11259_(id);
    }

    /** The UUID of the client's own player, or null while there is none. */
    public static UUID clientPlayerId() {
        Minecraft mc = client();
        return mc == null || mc.f_91074_ == null ? null : mc.f_91074_.m_20148_();
    }
}
