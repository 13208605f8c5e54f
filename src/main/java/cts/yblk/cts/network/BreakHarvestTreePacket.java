/*
 * Carries a block position from client to server and, on the server thread, lets the sender chop
 * the harvest tree that the position belongs to. Unlike the single-block break packets, the
 * position may be any part of the structure. HarvestTreeStructure first confirms that it is a chop
 * target, then findMaster resolves the position that holds the HarvestTreeBlockEntity, and tryChop
 * is called on that entity.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.block.HarvestTreeStructure;
import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Server: a non-creative player asks to chop the harvest tree block they are targeting. */
public class BreakHarvestTreePacket {
    /**
     * Position the player targeted. It need not be the master block.
     */
    private final BlockPos pos;

    public BreakHarvestTreePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(BreakHarvestTreePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static BreakHarvestTreePacket decode(FriendlyByteBuf buf) {
        return new BreakHarvestTreePacket(buf.m_130135_());
    }

    public static void handle(BreakHarvestTreePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_150110_().f_35937_) return;
            // The range check uses the targeted position, not the master, so a master lying
            // farther away can still be reached through a nearby part of the tree.
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0) return;
            if (!HarvestTreeStructure.isChopTarget(player.m_9236_(), msg.pos)) return;
            BlockPos master = HarvestTreeStructure.findMaster(player.m_9236_(), msg.pos);
            // A null master ends the request silently, and the player gets no message.
            if (master == null) return;
            // The block entity is read at the master position, not at msg.pos. A master whose
            // block entity is not a HarvestTreeBlockEntity is ignored.
            BlockEntity be = player.m_9236_().m_7702_(master);
            if (be instanceof HarvestTreeBlockEntity tree) {
                tree.tryChop(player);
            }
        });
        context.setPacketHandled(true);
    }
}
