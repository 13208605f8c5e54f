/*
 * Server-bound request that saves the configuration of a stash block entity into the world's saved
 * chest library under a chosen name. The client builds it from a position and a name, and encode
 * and decode carry those two values. On the server thread, handle checks the sender, their reach
 * and the block entity. It then adds the entry and pushes the whole refreshed library back to that
 * player with SyncChestLibraryPacket.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.library.SavedChestLibrary;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SaveChestToLibraryPacket {

    private final BlockPos pos;
    private final String name;

    public SaveChestToLibraryPacket(BlockPos pos, String name) {
        this.pos = pos;
        this.name = name;
    }

    public static void encode(SaveChestToLibraryPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        // The name is capped at 64 characters here, and decode uses the same cap, so the two must
        // change together.
        buf.m_130072_(packet.name, 64);
    }

    public static SaveChestToLibraryPacket decode(FriendlyByteBuf buf) {
        return new SaveChestToLibraryPacket(buf.m_130135_(), buf.m_130136_(64));
    }

    public static void handle(SaveChestToLibraryPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_150110_().f_35937_) {
                return;
            }
            // This is the squared distance to the block's center, so 64 allows a reach of up to 8
            // blocks; a request from farther away is dropped with no feedback.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64D) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            if (!(blockEntity instanceof CanStashBlockEntity stash)) {
                player.m_5661_(Component.m_237115_("gui.cts.chest_library.save_fail"), true);
                return;
            }

            SavedChestLibrary library = SavedChestLibrary.get(player.m_284548_());
            SavedChestLibrary.Entry entry = library.addFrom(stash, packet.name);
            // The sync is built from every entry in the library, not only the one just added.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncChestLibraryPacket(library.entries()));
            player.m_5661_(Component.m_237110_("gui.cts.chest_library.saved", entry.name()), true);
        });
        context.setPacketHandled(true);
    }
}
