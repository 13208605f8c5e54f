/*
 * Carries search start and stop in both directions. A client sends it for its own player, and
 * after validating it the server re-sends it to every player tracking the searcher. On the server,
 * a start resolves the clicked block to its inventory, checks reach, searchability and the stash's
 * permission, and then opens a session in SearchSessions; a stop always ends the session. On
 * clients, the same packet starts or stops SearchAnimation for the named player.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.SearchAnimation;
import cts.yblk.cts.search.SearchSessions;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Tells the server to start or stop a search, and tells everyone tracking the searcher
 *  to play or stop the search animation. */
public class SearchAnimPacket {

    private final int entityId;
    private final boolean searching;
    /** Start target, packed as a long (0 when {@code searching} is false). */
    private final long posPacked;

    public SearchAnimPacket(int entityId, boolean searching, long posPacked) {
        this.entityId = entityId;
        this.searching = searching;
        this.posPacked = posPacked;
    }

    /**
     * Packs the clicked block position into one long so it fits the fixed-width field;
     * handleServer unpacks it with the matching BlockPos call.
     */
    public static SearchAnimPacket start(Player player, BlockPos pos) {
        return new SearchAnimPacket(player.m_19879_(), true, pos.m_121878_());
    }

    public static SearchAnimPacket stop(Player player) {
        return new SearchAnimPacket(player.m_19879_(), false, 0L);
    }

    public static void encode(SearchAnimPacket packet, FriendlyByteBuf buf) {
        // The field order here must match the order decode reads them back in: entity id, then
        // flag, then packed position.
        buf.m_130130_(packet.entityId);
        buf.writeBoolean(packet.searching);
        buf.writeLong(packet.posPacked);
    }

    public static SearchAnimPacket decode(FriendlyByteBuf buf) {
        return new SearchAnimPacket(buf.m_130242_(), buf.readBoolean(), buf.readLong());
    }

    public static void handle(SearchAnimPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // A non-null sender means the packet arrived at the server. Otherwise it came from the
        // server and is handled only on a client, where DistExecutor keeps the client-only code
        // from running on a dedicated server.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                handleServer(packet, sender);
            } else {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(packet));
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleServer(SearchAnimPacket packet, ServerPlayer sender) {
        if (packet.entityId != sender.m_19879_()) {
            return; // Spoofed for another player.
        }
        if (packet.searching) {
            BlockPos pos = BlockPos.m_122022_(packet.posPacked);
            // Resolve the clicked position to the inventory it belongs to.
            BlockPos inventoryPos = ShelvingBlock.inventoryPos(sender.m_9236_(), pos);
            // Reach is measured to the resolved inventory, not to the clicked block, with the same
            // squared-distance limit of 64 (8 blocks) that the other packets use.
            if (sender.m_20238_(Vec3.m_82512_(inventoryPos)) > 64D) {
                return;
            }
            // A start passes this check when either the clicked block or the block holding the
            // inventory is searchable.
            if (!CanStashBlock.isSearchable(sender.m_9236_().m_8055_(pos))
                    && !CanStashBlock.isSearchable(sender.m_9236_().m_8055_(inventoryPos))) {
                return;
            }
            // Respect the stash's own search permission.
            if (sender.m_9236_().m_7702_(inventoryPos) instanceof CanStashBlockEntity stash
                    && !stash.allowsSearch(sender)) {
                return;
            }
            SearchSessions.start(sender, inventoryPos);
        } else {
            SearchSessions.stop(sender);
        }
        // This is reached only when the request was accepted. The rebroadcast uses the server's
        // own entity id for the sender and keeps the original flag and packed position.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> sender),
                new SearchAnimPacket(sender.m_19879_(), packet.searching, packet.posPacked));
    }

    private static void handleClient(SearchAnimPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no client world there are no entities to animate, so the packet is ignored.
        if (minecraft.f_91073_ == null) {
            return;
        }
        Entity entity = minecraft.f_91073_.m_6815_(packet.entityId);
        if (!(entity instanceof Player player)) {
            return;
        }
        // Skip the local player.
        if (player == minecraft.f_91074_) {
            return;
        }
        if (packet.searching) {
            SearchAnimation.start(player);
        } else {
            SearchAnimation.stop(player);
        }
    }
}
