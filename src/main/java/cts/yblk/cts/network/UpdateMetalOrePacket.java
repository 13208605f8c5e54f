/*
 * Sends a new respawn time in seconds for one ore block from the client to the server. The
 * position and value are written and read back in the same order. The handle method applies the
 * value on the server thread only when four conditions hold: the sender exists, passes
 * MetalOreBlockEntity.canConfigure, is within range, and the block entity at that position is a
 * MetalOreBlockEntity.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.MetalOreBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateMetalOrePacket {
    private final BlockPos pos;
    private final int respawnSeconds;

    public UpdateMetalOrePacket(BlockPos pos, int respawnSeconds) {
        this.pos = pos;
        this.respawnSeconds = respawnSeconds;
    }

    public static void encode(UpdateMetalOrePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        // The seconds value is not range-checked here before it reaches applySettings.
        buf.m_130130_(msg.respawnSeconds);
    }

    public static UpdateMetalOrePacket decode(FriendlyByteBuf buf) {
        return new UpdateMetalOrePacket(buf.m_130135_(), buf.m_130242_());
    }

    public static void handle(UpdateMetalOrePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The context is fetched once and reused both inside the lambda and for setPacketHandled.
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            if (!MetalOreBlockEntity.canConfigure(player)) {
                return;
            }
            // Requests whose distance value from the sender exceeds 64.0 stop here.
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0) {
                return;
            }
            if (player.m_9236_().m_7702_(msg.pos) instanceof MetalOreBlockEntity ore) {
                ore.applySettings(msg.respawnSeconds);
            }
        });
        context.setPacketHandled(true);
    }
}
