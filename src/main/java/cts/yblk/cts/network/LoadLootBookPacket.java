/*
 * Asks the server to replace the open Loot Book's contents with a loot table loaded by id, then
 * pushes the result back to the same client. The handler requires that the sender's open container
 * is a LootBookMenu, that the sender has the f_35937_ ability flag, and that m_20194_ is present,
 * then calls LootTableImporter.load. An empty result ends with a gui.cts.load_fail message naming
 * the id.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.item.LootBookData;
import cts.yblk.cts.item.LootTableImporter;
import cts.yblk.cts.menu.LootBookMenu;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client to server: ask the server to load a loot table file by id into the currently open
 * Loot Book. Only honored in creative mode.
 */
public class LoadLootBookPacket {
    /**
     * Loot table id to load. A null id is sent as an empty string, and it is capped at 256
     * characters on both sides.
     */
    private final String id;

    public LoadLootBookPacket(String id) {
        this.id = id;
    }

    public static void encode(LoadLootBookPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.id == null ? "" : msg.id, 256);
    }

    public static LoadLootBookPacket decode(FriendlyByteBuf buf) {
        return new LoadLootBookPacket(buf.m_130136_(256));
    }

    public static void handle(LoadLootBookPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.f_36096_ instanceof LootBookMenu menu)) return;
            // m_20194_ is checked here because load takes it as its first argument.
            if (!player.m_150110_().f_35937_ || player.m_20194_() == null) return;
            Optional<LootBookData> loaded = LootTableImporter.load(player.m_20194_(), msg.id);
            if (loaded.isEmpty()) {
                // On failure the menu's current book is left unchanged and nothing is synced.
                player.m_5661_(Component.m_237110_("gui.cts.load_fail", msg.id), false);
                return;
            }
            // The book is replaced first and then serialised from menu.book(), so the tag sent
            // back reflects what the menu now holds.
            menu.replaceBook(loaded.get());
            CompoundTag tag = new CompoundTag();
            menu.book().write(tag);
            // The SyncLootBookPacket goes only to this player, through PacketDistributor.PLAYER,
            // so the sender's client receives the new book as a CompoundTag.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncLootBookPacket(tag));
            player.m_5661_(Component.m_237110_("gui.cts.load_done", menu.book().name()), false);
        });
        ctx.get().setPacketHandled(true);
    }
}
