/*
 * Server-bound request that gives the sender an item built from one saved library entry, chosen by
 * its id. Only senders with the instant-build ability are served.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.library.SavedChestLibrary;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class TakeSavedChestPacket {

    private final UUID id;

    public TakeSavedChestPacket(UUID id) {
        this.id = id;
    }

    public static void encode(TakeSavedChestPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.id);
    }

    public static TakeSavedChestPacket decode(FriendlyByteBuf buf) {
        return new TakeSavedChestPacket(buf.m_130259_());
    }

    public static void handle(TakeSavedChestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_150110_().f_35937_) {
                return;
            }

            SavedChestLibrary library = SavedChestLibrary.get(player.m_284548_());
            // An unknown id does nothing and sends no message to the player.
            library.find(packet.id).ifPresent(entry -> {
                ItemStack stack = library.createStack(entry);
                // If the inventory cannot take the stack, it is dropped in the world instead, and
                // the taken message is shown in either case.
                if (!player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
                player.m_5661_(Component.m_237110_("gui.cts.chest_library.taken", entry.name()), true);
            });
        });
        context.setPacketHandled(true);
    }
}
