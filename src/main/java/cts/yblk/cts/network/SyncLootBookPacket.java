/*
 * Carries a CompoundTag of loot book state from server to client. On the client the tag goes to
 * the player's open LootBookMenu through applySync, and the LootBookScreen is then told through
 * onBookSynced if it is the current screen.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.client.LootBookScreen;
import cts.yblk.cts.menu.LootBookMenu;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncLootBookPacket {
    private final CompoundTag tag;

    public SyncLootBookPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static void encode(SyncLootBookPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.tag);
    }

    public static SyncLootBookPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // A missing tag on the wire is replaced by an empty CompoundTag, so the client side gets
        // an empty tag rather than null.
        return new SyncLootBookPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncLootBookPacket packet, Supplier<NetworkEvent.Context> context) {
        // DistExecutor calls handleClient only on the client dist, so the client-only code is
        // never run on a dedicated server.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(packet)));
        context.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncLootBookPacket packet) {
        Player player = Minecraft.m_91087_().f_91074_;
        // The sync is dropped when there is no local player or the open menu is not a
        // LootBookMenu, e.g. when another menu is open by the time the packet arrives.
        if (player == null || !(player.f_36096_ instanceof LootBookMenu menu)) {
            return;
        }
        menu.applySync(packet.tag);
        // The screen is notified only after the menu has applied the new tag, so it sees the
        // updated state.
        if (Minecraft.m_91087_().f_91080_ instanceof LootBookScreen screen) {
            screen.onBookSynced();
        }
    }
}
