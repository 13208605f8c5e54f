/*
 * Sends a harvest tree's respawn time from client to server. On the server it reaches the
 * HarvestTreeBlockEntity at the given position only when the sender passes canConfigure and is
 * within range of that block.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateHarvestTreePacket {
    private final BlockPos pos;
    private final int respawnSeconds;

    public UpdateHarvestTreePacket(BlockPos pos, int respawnSeconds) {
        this.pos = pos;
        this.respawnSeconds = respawnSeconds;
    }

    public static void encode(UpdateHarvestTreePacket packet, FriendlyByteBuf buf) {
        // The field order here, position and then var-int seconds, is the order decode relies on.
        buf.m_130064_(packet.pos);
        buf.m_130130_(packet.respawnSeconds);
    }

    public static UpdateHarvestTreePacket decode(FriendlyByteBuf buf) {
        // Left-to-right argument evaluation reads the position before the seconds, in step with
        // encode.
        return new UpdateHarvestTreePacket(buf.m_130135_(), buf.m_130242_());
    }

    public static void handle(UpdateHarvestTreePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A sender without configure permission is ignored, with no reply.
            if (player == null || !HarvestTreeBlockEntity.canConfigure(player)) {
                return;
            }
            // The squared distance is compared with 64.0, so requests from more than 8 blocks away
            // from the block's centre are dropped.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0D) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            // If the block entity there is no longer a harvest tree, the settings are discarded.
            if (blockEntity instanceof HarvestTreeBlockEntity tree) {
                tree.applySettings(packet.respawnSeconds);
            }
        });
        context.setPacketHandled(true);
    }
}
