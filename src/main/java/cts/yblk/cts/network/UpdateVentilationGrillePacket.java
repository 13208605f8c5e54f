/*
 * Sends a new respawn time in seconds for one ventilation grille from the client to the server,
 * using the same layout as the ore packet. The position and seconds value are written and read
 * back in the same order. The handle method applies the value on the server thread only when four
 * conditions hold: the sender exists, passes VentilationGrilleBlockEntity.canConfigure, is within
 * range, and the block entity at that position is a VentilationGrilleBlockEntity.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.VentilationGrilleBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateVentilationGrillePacket {
    private final BlockPos pos;
    private final int respawnSeconds;

    public UpdateVentilationGrillePacket(BlockPos pos, int respawnSeconds) {
        this.pos = pos;
        this.respawnSeconds = respawnSeconds;
    }

    public static void encode(UpdateVentilationGrillePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        // The value is written without bounds, so negative or very large seconds reach
        // applySettings unchanged.
        buf.m_130130_(msg.respawnSeconds);
    }

    public static UpdateVentilationGrillePacket decode(FriendlyByteBuf buf) {
        return new UpdateVentilationGrillePacket(buf.m_130135_(), buf.m_130242_());
    }

    public static void handle(UpdateVentilationGrillePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            if (!VentilationGrilleBlockEntity.canConfigure(player)) {
                return;
            }
            // Requests whose distance value from the sender exceeds 64.0 are rejected before the
            // block entity is looked up.
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0) {
                return;
            }
            if (player.m_9236_().m_7702_(msg.pos) instanceof VentilationGrilleBlockEntity grille) {
                grille.applySettings(msg.respawnSeconds);
            }
        });
        // This is marked handled immediately, while the queued lambda may run later on the server
        // thread.
        context.setPacketHandled(true);
    }
}
