/*
 * Carries only a block position, and the server decides what to refill from the block entity it
 * finds there.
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

/**
 * Creative-only: force a refill of the Can Stash or Loot Plate at the given
 * position, if it is within reach.
 */
public class RefillContainerPacket {

    private final BlockPos pos;

    public RefillContainerPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(RefillContainerPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static RefillContainerPacket decode(FriendlyByteBuf buf) {
        return new RefillContainerPacket(buf.m_130135_());
    }

    /**
     * The checks run in order: a sender must exist, its m_150110_() f_35937_ flag must be set, and
     * m_20238_ of Vec3.m_82512_(pos) must not exceed 64.0. A failed check ends the task with no
     * message.
     */
    public static void handle(RefillContainerPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!player.m_150110_().f_35937_) return;
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0D) return;
            BlockEntity be = player.m_9236_().m_7702_(msg.pos);
            // A Can Stash is tested first and a Loot Plate only otherwise. Any other block entity,
            // or none at all, is ignored.
            if (be instanceof CanStashBlockEntity stash) {
                stash.forceRefill(player);
            } else if (be instanceof LootPlateBlockEntity plate) {
                plate.forceRefill(player);
            }
        });
        context.setPacketHandled(true);
    }
}
