// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.network;

import java.util.UUID;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import standin.host.Packets;

public class NetworkHooks {
    private static final Logger LOGGER = LogManager.getLogger();

    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Server: closes what the player has open, makes the menu with the next container id and
     * opens it; then the client (when this player is the client's) gets the menu type, id, title
     * and the extra data, builds its menu through the type's factory and shows the screen
     * registered for the type in MenuScreens.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        player.m_9217_();
        int openContainerId = player.f_8940_;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(openContainerId, player.m_150109_(), player);
        if (menu == null) return;
        MenuType<?> type = menu.m_6772_();
        Component title = containerSupplier.m_5446_();
        UUID playerId = player.m_20148_();
        Packets.toClient("open_screen " + title.getString(), () -> openOnClient(playerId, type, openContainerId, title, extraData));
        player.f_36096_ = menu;
        player.m_143399_(menu);
    }

    private static void openOnClient(UUID playerId, MenuType<?> type, int windowId, Component title, FriendlyByteBuf extraData) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(playerId)) return;
        AbstractContainerMenu menu = type.create(windowId, mc.f_91074_.m_150109_(), extraData);
        Screen screen = MenuScreens.createScreen(type, menu, mc.f_91074_.m_150109_(), title);
        if (screen == null) {
            LOGGER.warn("No screen registered for menu type {}", type);
            return;
        }
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(screen);
    }
}
