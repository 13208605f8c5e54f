/*
 * Carries an edited loot entry for one slot from the client to a block entity on the server. The
 * encode method writes the position, slot and entry settings, and decode reads them back in the
 * same order. The handle method applies them on the server thread. It drops the request unless the
 * sender exists, passes an ability flag check and is within range. It then gives the entry to
 * whichever of the two supported block entity types sits at that position.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateItemEntryPacket {
    private final BlockPos pos;
    private final int slot;
    private final int min;
    private final int max;
    private final int chance;
    private final boolean randomDamage;
    private final boolean randomEnchant;
    private final String tag;
    private final String pick;

    public UpdateItemEntryPacket(BlockPos pos, int slot, int min, int max, int chance, boolean randomDamage, boolean randomEnchant, String tag, String pick) {
        this.pos = pos;
        this.slot = slot;
        this.min = min;
        this.max = max;
        this.chance = chance;
        this.randomDamage = randomDamage;
        this.randomEnchant = randomEnchant;
        this.tag = tag;
        this.pick = pick;
    }

    public static void encode(UpdateItemEntryPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.slot);
        buf.m_130130_(msg.min);
        buf.m_130130_(msg.max);
        buf.m_130130_(msg.chance);
        buf.writeBoolean(msg.randomDamage);
        buf.writeBoolean(msg.randomEnchant);
        // A null tag or pick is sent as an empty string, so the server gets "" rather than null.
        // The limits 256 and 32767 must match the ones decode reads with.
        buf.m_130072_(msg.tag == null ? "" : msg.tag, 256);
        buf.m_130072_(msg.pick == null ? "" : msg.pick, 32767);
    }

    public static UpdateItemEntryPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the order of these reads must mirror encode
        // field for field.
        return new UpdateItemEntryPacket(buf.m_130135_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), buf.m_130136_(256), buf.m_130136_(32767));
    }

    public static void handle(UpdateItemEntryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            if (!player.m_150110_().f_35937_) {
                return;
            }
            // A sender whose distance value to the vector built from the position exceeds 64.0 is
            // ignored.
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0) {
                return;
            }

            BlockEntity entity = player.m_9236_().m_7702_(msg.pos);
            // Any other block entity, or none, at the position leaves the request without effect.
            if (entity instanceof LootPlateBlockEntity plate) {
                plate.setEntry(msg.slot, msg.min, msg.max, msg.chance, msg.randomDamage, msg.randomEnchant, msg.tag, msg.pick);
            } else if (entity instanceof CanStashBlockEntity stash) {
                stash.setEntry(msg.slot, msg.min, msg.max, msg.chance, msg.randomDamage, msg.randomEnchant, msg.tag, msg.pick);
            }
        });
        // This runs at once, before the queued work has executed.
        ctx.get().setPacketHandled(true);
    }
}
