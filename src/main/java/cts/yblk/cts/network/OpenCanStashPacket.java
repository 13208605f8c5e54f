package cts.yblk.cts.network;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.search.SearchSessions;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Opens a Can Stash's inventory for a non-creative player in reach, provided the
 * targeted block or its inventory block is searchable and the search session allows it.
 */
public class OpenCanStashPacket {

    private final BlockPos pos;

    public OpenCanStashPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(OpenCanStashPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static OpenCanStashPacket decode(FriendlyByteBuf buf) {
        return new OpenCanStashPacket(buf.m_130135_());
    }

    public static void handle(OpenCanStashPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Survival/adventure only.
            if (player.m_150110_().f_35937_) return;
            // Reach, session and block entity are all checked at inventoryPos. Searchability may
            // come from either inventoryPos or the clicked position.
            BlockPos inventoryPos = ShelvingBlock.inventoryPos(player.m_9236_(), msg.pos);
            if (player.m_20238_(Vec3.m_82512_(inventoryPos)) > 64.0D) return;
            // Either the targeted block or its inventory block must be searchable.
            if (!CanStashBlock.isSearchable(player.m_9236_().m_8055_(msg.pos))
                    && !CanStashBlock.isSearchable(player.m_9236_().m_8055_(inventoryPos))) return;

            // Runs after every cheaper check, so SearchSessions only sees requests that would
            // otherwise succeed.
            if (!SearchSessions.allowOpen(player, inventoryPos)) return;

            BlockEntity be = player.m_9236_().m_7702_(inventoryPos);
            if (be instanceof CanStashBlockEntity stash) {
                stash.openChest(player);
            }
        });
        context.setPacketHandled(true);
    }
}
