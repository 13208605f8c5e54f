/*
 * Sends the Loot Book editor's chosen export name to the server, which stores it on the open
 * LootBookMenu and writes the book out through LootTableFiles. The handler acts only when the
 * sender's open container is a LootBookMenu and the sender has the f_35937_ ability flag. The
 * outcome is reported to the player as a chat message and to the server log.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.Cts;
import cts.yblk.cts.item.LootTableFiles;
import cts.yblk.cts.menu.LootBookMenu;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-&gt;server: the Loot Book editor asks to export its current contents.
 * Carries the name typed in the Export dialog.
 */
public class ExportLootBookPacket {
    /**
     * Name from the Export dialog. A null name is encoded as an empty string, and both encode and
     * decode use the same 256 limit.
     */
    private final String name;

    public ExportLootBookPacket(String name) {
        this.name = name;
    }

    public static void encode(ExportLootBookPacket msg, FriendlyByteBuf buf) {
        // The 256 passed here must match the limit in decode, or the two sides would disagree on
        // valid lengths.
        buf.m_130072_(msg.name == null ? "" : msg.name, 256);
    }

    public static ExportLootBookPacket decode(FriendlyByteBuf buf) {
        return new ExportLootBookPacket(buf.m_130136_(256));
    }

    public static void handle(ExportLootBookPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.f_36096_ instanceof LootBookMenu menu)) return;
            if (!player.m_150110_().f_35937_) return;
            // The name is applied before the write so the write sees it, and it stays set on the
            // menu even if the write then throws.
            menu.setName(msg.name);
            try {
                Path file = LootTableFiles.write(menu.book());
                player.m_5661_(Component.m_237110_("gui.cts.export_done", menu.book().name()), false);
                // The absolute path goes only to the server log, while the player sees the book's
                // name.
                Cts.LOGGER.info("Exported loot table to {}", file.toAbsolutePath());
            } catch (Exception e) {
                Cts.LOGGER.error("Failed to export loot table", e);
                player.m_5661_(Component.m_237115_("gui.cts.export_fail"), false);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
