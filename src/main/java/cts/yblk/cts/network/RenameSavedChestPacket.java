/*
 * Sends a library entry's UUID and a new name. For a sender passing the f_35937_ check of
 * m_150110_(), the server renames that entry in the SavedChestLibrary of m_284548_().
 */
package cts.yblk.cts.network;

import cts.yblk.cts.library.SavedChestLibrary;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Creative-only: rename a saved-chest library entry, server-side. */
public class RenameSavedChestPacket {

    private final UUID id;
    private final String name;

    public RenameSavedChestPacket(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public static void encode(RenameSavedChestPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.id);
        // Both encode and decode pass 64 as the string limit, so the two sides agree on the
        // longest name the buffer accepts.
        buf.m_130072_(msg.name, 64);
    }

    public static RenameSavedChestPacket decode(FriendlyByteBuf buf) {
        return new RenameSavedChestPacket(buf.m_130259_(), buf.m_130136_(64));
    }

    public static void handle(RenameSavedChestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_150110_().f_35937_) return;
            SavedChestLibrary library = SavedChestLibrary.get(player.m_284548_());
            // The full entry list is resent to this player only when rename returns true.
            // Otherwise no packet goes back.
            if (library.rename(msg.id, msg.name)) {
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new SyncChestLibraryPacket(library.entries()));
            }
        });
        context.setPacketHandled(true);
    }
}
