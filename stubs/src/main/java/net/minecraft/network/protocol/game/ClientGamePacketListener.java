// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client side's handler of game packets (the host's client implements it). */
public interface ClientGamePacketListener extends PacketListener {
    void m_5729_(ClientboundAddEntityPacket packet);

    void m_5998_(ClientboundBlockEntityDataPacket packet);
}
