/*
 * Server-bound settings update for a stash block entity. The client's configuration values are
 * serialized in a fixed order. On the server thread they are applied through applySettings once
 * the sender passes canConfigure and is within reach. A request whose position holds no stash
 * block entity is ignored with no feedback.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.CanStashBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class UpdateCanStashPacket {

    private final BlockPos pos;
    private final CanStashBlockEntity.Mode mode;
    private final String lootTable;
    private final int respawnSeconds;
    private final int searchSeconds;
    private final boolean requiresTool;
    private final boolean perPlayer;
    private final CanStashBlockEntity.RefillMode refillMode;

    public UpdateCanStashPacket(BlockPos pos, CanStashBlockEntity.Mode mode, String lootTable, int respawnSeconds, int searchSeconds, boolean requiresTool, boolean perPlayer, CanStashBlockEntity.RefillMode refillMode) {
        this.pos = pos;
        this.mode = mode;
        this.lootTable = lootTable;
        this.respawnSeconds = respawnSeconds;
        this.searchSeconds = searchSeconds;
        this.requiresTool = requiresTool;
        this.perPlayer = perPlayer;
        // A null refill mode falls back to REPLACE. Decode always supplies a value, so this only
        // matters for packets built locally.
        this.refillMode = refillMode == null ? CanStashBlockEntity.RefillMode.REPLACE : refillMode;
    }

    public static void encode(UpdateCanStashPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        // Enums are written by ordinal, so client and server must agree on the order of the Mode
        // and RefillMode constants.
        buf.m_130068_(packet.mode);
        // The loot table id is limited to 256 characters in both encode and decode; a longer
        // string fails to encode.
        buf.m_130072_(packet.lootTable, 256);
        // Both durations are sent in seconds as variable-length ints, so small values take fewer
        // bytes.
        buf.m_130130_(packet.respawnSeconds);
        buf.m_130130_(packet.searchSeconds);
        buf.writeBoolean(packet.requiresTool);
        buf.writeBoolean(packet.perPlayer);
        buf.m_130068_(packet.refillMode);
    }

    public static UpdateCanStashPacket decode(FriendlyByteBuf buf) {
        return new UpdateCanStashPacket(buf.m_130135_(), buf.m_130066_(CanStashBlockEntity.Mode.class), buf.m_130136_(256), buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), buf.m_130066_(CanStashBlockEntity.RefillMode.class));
    }

    public static void handle(UpdateCanStashPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !CanStashBlockEntity.canConfigure(player)) {
                return;
            }
            // This is the squared distance to the block center, so a request from more than 8
            // blocks away is dropped.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64D) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            if (blockEntity instanceof CanStashBlockEntity stash) {
                stash.applySettings(packet.mode, packet.lootTable, packet.respawnSeconds, packet.searchSeconds, packet.requiresTool, packet.perPlayer, packet.refillMode);
            }
        });
        context.setPacketHandled(true);
    }
}
