/*
 * Server-bound settings update for a loot plate block entity, carrying the mode, loot table id,
 * respawn time and per-player flag. The server applies it through applySettings on the main
 * thread. It does so only for senders allowed by LootPlateBlockEntity.canConfigure who are within
 * 8 blocks of the plate.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.LootPlateBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateLootPlatePacket {

    private final BlockPos pos;
    private final LootPlateBlockEntity.Mode mode;
    private final String lootTable;
    private final int respawnSeconds;
    private final boolean perPlayer;

    public UpdateLootPlatePacket(BlockPos pos, LootPlateBlockEntity.Mode mode, String lootTable, int respawnSeconds, boolean perPlayer) {
        this.pos = pos;
        this.mode = mode;
        this.lootTable = lootTable;
        this.respawnSeconds = respawnSeconds;
        this.perPlayer = perPlayer;
    }

    public static void encode(UpdateLootPlatePacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.m_130068_(packet.mode);
        // Uses the same 256-character cap as decode, and the field order here must match the
        // constructor argument order decode uses.
        buf.m_130072_(packet.lootTable, 256);
        buf.m_130130_(packet.respawnSeconds);
        buf.writeBoolean(packet.perPlayer);
    }

    public static UpdateLootPlatePacket decode(FriendlyByteBuf buf) {
        return new UpdateLootPlatePacket(buf.m_130135_(), buf.m_130066_(LootPlateBlockEntity.Mode.class), buf.m_130136_(256), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(UpdateLootPlatePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Packet handlers run on a network thread, so world access is queued onto the server
        // thread. The setPacketHandled call below marks the packet as consumed right away.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !LootPlateBlockEntity.canConfigure(player)) {
                return;
            }
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64D) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            // If the block there is no longer a loot plate, the update is dropped silently.
            if (blockEntity instanceof LootPlateBlockEntity plate) {
                plate.applySettings(packet.mode, packet.lootTable, packet.respawnSeconds, packet.perPlayer);
            }
        });
        context.setPacketHandled(true);
    }
}
