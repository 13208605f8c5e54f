/*
 * Sends a barricade's respawn time from client to server. The server applies it to the
 * BarricadeBlockEntity at the given position, but only after the sender passes canConfigure and
 * stands close enough to the block.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.BarricadeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateBarricadePacket {
    private final BlockPos pos;
    private final int respawnSeconds;

    public UpdateBarricadePacket(BlockPos pos, int respawnSeconds) {
        this.pos = pos;
        this.respawnSeconds = respawnSeconds;
    }

    public static void encode(UpdateBarricadePacket packet, FriendlyByteBuf buf) {
        // The position is written first and then the seconds as a var-int. decode must read them
        // in this same order.
        buf.m_130064_(packet.pos);
        buf.m_130130_(packet.respawnSeconds);
    }

    public static UpdateBarricadePacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the position is read before the seconds,
        // which matches encode.
        return new UpdateBarricadePacket(buf.m_130135_(), buf.m_130242_());
    }

    public static void handle(UpdateBarricadePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A sender who fails canConfigure is ignored, with no reply.
            if (player == null || !BarricadeBlockEntity.canConfigure(player)) {
                return;
            }
            // The value compared is a squared distance, so 64.0 limits the sender to 8 blocks from
            // the block's centre. Requests from farther away are dropped.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0D) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            // Nothing happens if the block entity at that position is not a barricade, e.g. when
            // another block now occupies it.
            if (blockEntity instanceof BarricadeBlockEntity barricade) {
                barricade.applySettings(packet.respawnSeconds);
            }
        });
        context.setPacketHandled(true);
    }
}
