/*
 * Tells the server to page the sender's open Loot Book menu, using a single direction integer that
 * is passed unchanged to LootBookMenu.movePage.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.menu.LootBookMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client-&gt;server: paging the Loot Book menu. */
public class LootBookPagePacket {
    /**
     * Passed as-is to movePage, which decides its meaning and valid range.
     */
    private final int direction;

    public LootBookPagePacket(int direction) {
        this.direction = direction;
    }

    public static void encode(LootBookPagePacket msg, FriendlyByteBuf buf) {
        // Written with m_130130_ and read with m_130242_, so encode and decode must keep using
        // this pair.
        buf.m_130130_(msg.direction);
    }

    public static LootBookPagePacket decode(FriendlyByteBuf buf) {
        return new LootBookPagePacket(buf.m_130242_());
    }

    public static void handle(LootBookPagePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Nothing happens when the sender's open container is not a LootBookMenu.
            if (player.f_36096_ instanceof LootBookMenu menu) {
                menu.movePage(msg.direction);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
