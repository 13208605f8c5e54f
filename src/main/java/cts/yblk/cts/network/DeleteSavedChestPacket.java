/*
 * Carries one saved-chest UUID to the server, where the handler looks up the SavedChestLibrary for
 * the sender's m_284548_() and deletes that entry. The sender must exist and pass the f_35937_
 * flag of m_150110_(). A successful delete answers with a SyncChestLibraryPacket listing the
 * remaining entries.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.library.SavedChestLibrary;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class DeleteSavedChestPacket {

    private final UUID id;

    public DeleteSavedChestPacket(UUID id) {
        this.id = id;
    }

    public static void encode(DeleteSavedChestPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.id);
    }

    public static DeleteSavedChestPacket decode(FriendlyByteBuf buf) {
        return new DeleteSavedChestPacket(buf.m_130259_());
    }

    public static void handle(DeleteSavedChestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_150110_().f_35937_) return;
            SavedChestLibrary library = SavedChestLibrary.get(player.m_284548_());
            // A false result from delete, such as an unknown id, sends nothing back to the client.
            if (library.delete(msg.id)) {
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new SyncChestLibraryPacket(library.entries()));
            }
        });
        context.setPacketHandled(true);
    }
}
