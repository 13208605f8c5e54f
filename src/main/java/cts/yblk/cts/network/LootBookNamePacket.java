/*
 * Forwards edits of the Loot Book screen's name field to the server, where they are applied to the
 * sender's open LootBookMenu.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.menu.LootBookMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client-&gt;server: the Loot Book screen's name field changed. */
public class LootBookNamePacket {
    /**
     * Typed name. Null is sent as an empty string, and encode and decode share the 256-character
     * limit.
     */
    private final String name;

    public LootBookNamePacket(String name) {
        this.name = name;
    }

    public static void encode(LootBookNamePacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.name == null ? "" : msg.name, 256);
    }

    public static LootBookNamePacket decode(FriendlyByteBuf buf) {
        return new LootBookNamePacket(buf.m_130136_(256));
    }

    public static void handle(LootBookNamePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // If the sender no longer has a LootBookMenu open, for example after closing it before
            // the packet arrived, the update is dropped. No ability flag is checked here.
            if (player.f_36096_ instanceof LootBookMenu menu) {
                menu.setName(msg.name);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
