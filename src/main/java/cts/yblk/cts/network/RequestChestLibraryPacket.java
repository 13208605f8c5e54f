/*
 * Has no fields, so encode writes nothing and decode only builds a new instance. The message type
 * alone carries the request.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.library.SavedChestLibrary;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Creative-only: replies with a fresh {@link SyncChestLibraryPacket} of everything
 * currently in the saved-chest library.
 */
public class RequestChestLibraryPacket {

    public static void encode(RequestChestLibraryPacket msg, FriendlyByteBuf buf) {}

    public static RequestChestLibraryPacket decode(FriendlyByteBuf buf) {
        return new RequestChestLibraryPacket();
    }

    public static void handle(RequestChestLibraryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Only a present sender with the f_35937_ flag of m_150110_() set gets a reply, and
            // others are ignored without a message.
            if (player == null || !player.m_150110_().f_35937_) return;
            SavedChestLibrary library = SavedChestLibrary.get(player.m_284548_());
            // The reply goes to the requesting player alone and is sent every time, even when the
            // library list is unchanged.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncChestLibraryPacket(library.entries()));
        });
        context.setPacketHandled(true);
    }
}
