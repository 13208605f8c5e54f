// Stand-in for Forge 47: written from the mod's calls, not the real code.
package standin.host;

import java.nio.file.Path;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * One game as single player runs it: the mods loaded (ModLoader), the integrated server with its
 * overworld, the client with its copy of that level, and one player on both sides.
 */
public final class GameHost {
    private static final Logger LOGGER = LogManager.getLogger("GameHost");
    public static final String PLAYER_NAME = "Dev";

    private final MinecraftServer server;
    private final Minecraft client;
    private final ServerPlayer serverPlayer;
    private final LocalPlayer clientPlayer;
    private boolean stopped;

    private GameHost(MinecraftServer server, Minecraft client, ServerPlayer serverPlayer, LocalPlayer clientPlayer) {
        this.server = server;
        this.client = client;
        this.serverPlayer = serverPlayer;
        this.clientPlayer = clientPlayer;
    }

    /**
     * Loads the mods, starts the server (overworld, commands, datapacks), starts the client and
     * joins the player (op level 2, at 0.5 64 0.5, creative or survival) on both sides.
     */
    public static GameHost start(Path gameDir, Set<String> optionalMods, boolean production, boolean creative) {
        ModLoader.load(gameDir, optionalMods, production);

        MinecraftServer server = new MinecraftServer(gameDir);
        server.start();
        ServerLevel overworld = server.m_129783_();

        Minecraft client = new Minecraft(gameDir.toFile());
        ClientLevel clientLevel = new ClientLevel();
        overworld.setClientMirror(clientLevel);

        ServerPlayer serverPlayer = new ServerPlayer(server, overworld, PLAYER_NAME, 2);
        serverPlayer.m_6034_(0.5, 64, 0.5);
        server.m_6846_().placeNewPlayer(serverPlayer);
        LocalPlayer clientPlayer = new LocalPlayer(client, clientLevel, PLAYER_NAME);
        // As the login packet does: the client's player has the server player's entity id.
        clientPlayer.m_20234_(serverPlayer.m_19879_());
        clientPlayer.m_6034_(0.5, 64, 0.5);
        client.setLevel(clientLevel, clientPlayer);
        MultiPlayerGameMode.serverActions = new ServerActions(clientPlayer.m_20148_());
        serverPlayer.setCreativeMode(creative);

        GameHost host = new GameHost(server, client, serverPlayer, clientPlayer);
        Packets.deliverAll();
        if (ModList.get().isLoaded("jei")) {
            startJei();
            server.addReloadListener(GameHost::startJei);
        }
        LOGGER.info("Started: {} joined the overworld ({})", PLAYER_NAME, creative ? "creative" : "survival");
        return host;
    }

    /** JEI starts (again) once the player is in the world and after each datapack reload. */
    private static void startJei() {
        callStatic("mezz.jei.standin.JeiStandin", "start");
    }

    public MinecraftServer server() {
        return server;
    }

    public Minecraft client() {
        return client;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public LocalPlayer clientPlayer() {
        return clientPlayer;
    }

    /** n game ticks: the server's, then the client's (each delivers the messages sent to it first). */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            client.m_91398_();
            if (ModList.get().isLoaded("playeranimator")) callStatic("dev.kosmx.playerAnim.standin.PlayerAnimStandin", "tick");
        }
    }

    /** The server stops (ServerStoppingEvent, saves). */
    public void stop() {
        if (stopped) return;
        stopped = true;
        Packets.deliverAll();
        server.stop();
        MultiPlayerGameMode.serverActions = null;
        Packets.clear();
    }

    private static void callStatic(String className, String method) {
        try {
            Class.forName(className).getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Calling " + className + "." + method, e);
        }
    }
}
