/*
 * Carries one block position from client to server and, on the server thread, lets the sending
 * player break the barricade there. The handler filters the request in a fixed order before
 * handing off to the block entity's tryBreak: a sender must exist, must not have the f_35937_
 * ability flag, must pass the distance check, and the block state must pass
 * BarricadeBlock.isBreakableTarget.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.blockentity.BarricadeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Server: a non-creative player asks to smash a barricade block. */
public class BreakBarricadePacket {
    /**
     * Target block position and the only payload, written by encode and read back by decode in the
     * same form.
     */
    private final BlockPos pos;

    public BreakBarricadePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(BreakBarricadePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static BreakBarricadePacket decode(FriendlyByteBuf buf) {
        return new BreakBarricadePacket(buf.m_130135_());
    }

    public static void handle(BreakBarricadePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Work is queued so that world access happens on the server thread; setPacketHandled below
        // still runs at once, before the queued work.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_150110_().f_35937_) return;
            // Rejects the request when m_20238_ to the block's Vec3.m_82512_ point is above 64.0,
            // so the client cannot name an arbitrary position.
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0) return;
            if (!BarricadeBlock.isBreakableTarget(player.m_9236_().m_8055_(msg.pos))) return;
            BlockEntity be = player.m_9236_().m_7702_(msg.pos);
            // The pattern check also skips a position whose block entity is missing or of another
            // type, so a matching state without a BarricadeBlockEntity does nothing.
            if (be instanceof BarricadeBlockEntity barricade) {
                barricade.tryBreak(player);
            }
        });
        context.setPacketHandled(true);
    }
}
