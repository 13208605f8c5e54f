/*
 * Server-to-client snapshot of the entire saved chest library, sent after a save. The client hands
 * the decoded list to ChestLibraryClient on its main thread.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.client.ChestLibraryClient;
import cts.yblk.cts.library.SavedChestLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Pushes the full list of saved chest configurations to a client. */
public class SyncChestLibraryPacket {

    private final List<SavedChestLibrary.Entry> entries;

    public SyncChestLibraryPacket(List<SavedChestLibrary.Entry> entries) {
        // Copies the list so that later changes to the library do not alter a packet that is still
        // waiting to be encoded.
        this.entries = List.copyOf(entries);
    }

    public static void encode(SyncChestLibraryPacket packet, FriendlyByteBuf buf) {
        // The wire format is a count prefix followed by one tag per entry, each tag produced by
        // writeSync.
        buf.m_130130_(packet.entries.size());
        for (SavedChestLibrary.Entry entry : packet.entries) {
            buf.m_130079_(entry.writeSync());
        }
    }

    public static SyncChestLibraryPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<SavedChestLibrary.Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CompoundTag tag = buf.m_130260_();
            // A null tag is skipped, so the decoded list can hold fewer entries than the count
            // that was read.
            if (tag != null) {
                entries.add(SavedChestLibrary.Entry.readSync(tag));
            }
        }
        return new SyncChestLibraryPacket(entries);
    }

    public static void handle(SyncChestLibraryPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ChestLibraryClient.applySync(packet.entries)));
        context.setPacketHandled(true);
    }
}
