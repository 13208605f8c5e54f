/*
 * Sends the server's list of loot table ids to a client, which swaps it into LootTableIndex. The
 * list is framed as a count followed by that many strings, and decode reads it back in the same
 * order.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.item.LootTableIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -&gt; client: the server-wide loot table id list.
 */
public class LootTableListPacket {
    /**
     * List to send, or the list just decoded. handle passes this same instance to
     * LootTableIndex.replace.
     */
    private final List<String> ids;

    public LootTableListPacket(List<String> ids) {
        this.ids = ids;
    }

    public static void encode(LootTableListPacket msg, FriendlyByteBuf buf) {
        // The count must come first because decode uses it to know how many strings follow. For
        // example, ids a and b are sent as 2, then a, then b.
        buf.m_130130_(msg.ids.size());
        for (String id : msg.ids) {
            buf.m_130070_(id);
        }
    }

    public static LootTableListPacket decode(FriendlyByteBuf buf) {
        // An empty list arrives as a count of zero with no strings after it, and decodes to an
        // empty list.
        int count = buf.m_130242_();
        List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ids.add(buf.m_130277_());
        }
        return new LootTableListPacket(ids);
    }

    public static void handle(LootTableListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // replace runs through enqueueWork after the whole list has been decoded, so the index is
        // swapped in one step and never filled partially.
        ctx.get().enqueueWork(() -> LootTableIndex.replace(msg.ids));
        ctx.get().setPacketHandled(true);
    }
}
