// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

import standin.host.Packets;
import standin.host.Sides;

/** The client's own player. */
public class LocalPlayer extends AbstractClientPlayer {
    /** minecraft */
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, String name) {
        super(level, name);
        this.f_108619_ = minecraft;
    }

    /** closeContainer: tells the server, then closes it here (and the screen). */
    @Override
    public void m_6915_() {
        int containerId = this.f_36096_.f_38840_;
        UUID id = m_20148_();
        Packets.toServer("container_close " + containerId, () -> {
            ServerPlayer sp = Sides.serverPlayer(id);
            if (sp != null && sp.f_36096_.f_38840_ == containerId) sp.m_9230_();
        });
        m_108791_();
    }

    /** clientSideCloseContainer */
    public void m_108791_() {
        super.m_6915_();
        f_108619_.m_91152_(null);
    }
}
