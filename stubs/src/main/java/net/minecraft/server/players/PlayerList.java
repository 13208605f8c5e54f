// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private int viewDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Host: the player joins: listed here and put in its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_8834_(player);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer(uuid) */
    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** broadcastSystemMessage(message, overlay): every player gets it (actionbar when overlay). */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_5661_(message, overlay);
    }

    /** getViewDistance (chunks) */
    public int m_11312_() {
        return viewDistance;
    }

}
