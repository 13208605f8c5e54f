/*
 * Carries an edited loot entry from the client to the LootBookMenu the sender has open, with no
 * block position involved. The encode and decode methods move the slot, min, max, chance, both
 * flags and both strings in one fixed order. The handle method then applies them to the open menu
 * on the server thread.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.menu.LootBookMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class UpdateLootBookEntryPacket {
    private final int slot;
    private final int min;
    private final int max;
    private final int chance;
    private final boolean randomDamage;
    private final boolean randomEnchant;
    private final String tag;
    private final String pick;

    public UpdateLootBookEntryPacket(int slot, int min, int max, int chance, boolean randomDamage, boolean randomEnchant, String tag, String pick) {
        this.slot = slot;
        this.min = min;
        this.max = max;
        this.chance = chance;
        this.randomDamage = randomDamage;
        this.randomEnchant = randomEnchant;
        this.tag = tag;
        this.pick = pick;
    }
    public static void encode(UpdateLootBookEntryPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.slot);
        buf.m_130130_(msg.min);
        buf.m_130130_(msg.max);
        buf.m_130130_(msg.chance);
        buf.writeBoolean(msg.randomDamage);
        buf.writeBoolean(msg.randomEnchant);
        // Null strings go out as empty ones, so the menu receives "" rather than null. The 256 and
        // 32767 limits must stay equal to those in decode.
        buf.m_130072_(msg.tag == null ? "" : msg.tag, 256);
        buf.m_130072_(msg.pick == null ? "" : msg.pick, 32767);
    }

    public static UpdateLootBookEntryPacket decode(FriendlyByteBuf buf) {
        // The reads follow the exact order of the writes in encode, because the buffer has no
        // field markers.
        return new UpdateLootBookEntryPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), buf.m_130136_(256), buf.m_130136_(32767));
    }
    public static void handle(UpdateLootBookEntryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Unlike the block entity packets, there is no distance or ability check here. The
            // entry only lands if the sender's current menu is a LootBookMenu.
            if (!(player.f_36096_ instanceof LootBookMenu menu)) return;
            menu.setEntry(msg.slot, msg.min, msg.max, msg.chance, msg.randomDamage, msg.randomEnchant, msg.tag, msg.pick);
        });
        ctx.get().setPacketHandled(true);
    }
}
