// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import standin.host.Packets;

/**
 * The server's player. Messages it gets are printed ("[to Dev] ...") and handed to the client's
 * player; its open menu is mirrored into the client player's menu of the same container id.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public int f_8940_;
    private int permissionLevel;

    /** Host: the level area's player list makes it (op level 2 for the console's Dev). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
        m_143399_(f_36095_);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /** Host: the op level behind hasPermissions and the command source. */
    @Override
    public int getPermissionLevel() {
        return permissionLevel;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
        if (!f_36096_.m_6875_(this)) {
            m_6915_();
            f_36096_ = f_36095_;
        }
    }

    /** nextContainerCounter */
    public void m_9217_() {
        f_8940_ = f_8940_ % 100 + 1;
    }

    /** initMenu: the menu's changes go to the client menu with the same id. */
    public void m_143399_(AbstractContainerMenu menu) {
        menu.m_150416_(new ContainerSynchronizer() {
            @Override
            public void m_142589_(AbstractContainerMenu m, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
                List<ItemStack> copies = items.stream().map(ItemStack::m_41777_).toList();
                ItemStack carriedCopy = carried.m_41777_();
                toClientMenu(m.f_38840_, "container_set_content", client -> {
                    client.m_182410_(0, copies, carriedCopy);
                    for (int i = 0; i < data.length; i++) client.m_7511_(i, data[i]);
                });
            }

            @Override
            public void m_142074_(AbstractContainerMenu m, int slot, ItemStack stack) {
                toClientMenu(m.f_38840_, "container_set_slot", client -> client.m_182406_(slot, 0, stack));
            }

            @Override
            public void m_142529_(AbstractContainerMenu m, ItemStack stack) {
                toClientMenu(m.f_38840_, "set_carried", client -> client.m_142503_(stack));
            }

            @Override
            public void m_142145_(AbstractContainerMenu m, int id, int value) {
                toClientMenu(m.f_38840_, "container_set_data", client -> client.m_7511_(id, value));
            }
        });
    }

    private void toClientMenu(int containerId, String label, java.util.function.Consumer<AbstractContainerMenu> action) {
        java.util.UUID id = m_20148_();
        Packets.toClient(label, () -> {
            Player client = clientPlayer(id);
            if (client == null) return;
            AbstractContainerMenu menu = containerId == 0 ? client.f_36095_ : client.f_36096_;
            if (menu != null && menu.f_38840_ == containerId) action.accept(menu);
        });
    }

    private static LocalPlayer clientPlayer(java.util.UUID id) {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(id) ? null : mc.f_91074_;
    }

    /** closeContainer: the client's copy closes too (LocalPlayer.m_108791_ clientSideCloseContainer). */
    @Override
    public void m_6915_() {
        java.util.UUID id = m_20148_();
        Packets.toClient("container_close", () -> {
            LocalPlayer client = clientPlayer(id);
            if (client != null) client.m_108791_();
        });
        m_9230_();
    }

    /** doCloseContainer: the menu's removed hook, then back to the inventory menu. */
    public void m_9230_() {
        f_36096_.m_6877_(this);
        f_36095_.m_38946_();
        f_36096_ = f_36095_;
    }

    @Override
    public void m_6885_() {
        java.util.UUID id = m_20148_();
        Packets.toClient("player_abilities", () -> {
            Player client = clientPlayer(id);
            if (client != null) client.m_150110_().copyFrom(m_150110_());
        });
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        String text = message.getString();
        System.out.println("[to " + getScoreboardName() + (actionBar ? " actionbar] " : "] ") + text);
        java.util.UUID id = m_20148_();
        Packets.toClient(actionBar ? "actionbar" : "chat", () -> {
            Player client = clientPlayer(id);
            if (client != null) client.m_5661_(message, actionBar);
        });
    }

    /** sendSystemMessage */
    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }
}
