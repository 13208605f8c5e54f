// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import java.util.UUID;

/** What a client needs to make an entity it starts tracking. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x;
    private final double y;
    private final double z;
    /**
     * Rotations stay floats and no velocity is kept; Minecraft sends each rotation as one byte,
     * plus the entity's motion.
     */
    private final float xRot;
    private final float yRot;
    private final float yHeadRot;
    private final int data;

    public ClientboundAddEntityPacket(Entity entity) {
        this(entity, 0);
    }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this(entity.m_19879_(), entity.m_20148_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                entity.m_146909_(), entity.m_146908_(), entity.m_6095_(), data, entity.m_6080_());
    }

    public ClientboundAddEntityPacket(int id, UUID uuid, double x, double y, double z, float xRot, float yRot,
                                      EntityType<?> type, int data, double yHeadRot) {
        this.id = id;
        this.uuid = uuid;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = xRot;
        this.yRot = yRot;
        this.yHeadRot = (float) yHeadRot;
        this.data = data;
    }

    public ClientboundAddEntityPacket(FriendlyByteBuf buf) {
        this(buf.m_130242_(), buf.m_130259_(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(),
                buf.readFloat(), BuiltInRegistries.f_256780_.m_7942_(buf.m_130242_()), buf.m_130242_(), buf.readFloat());
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        // The type id goes after the rotations here; Minecraft writes it right after the UUID.
        buf.m_130130_(id);
        buf.m_130077_(uuid);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(xRot);
        buf.writeFloat(yRot);
        buf.m_130130_(BuiltInRegistries.f_256780_.m_7447_(type));
        buf.m_130130_(data);
        buf.writeFloat(yHeadRot);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5729_(this);
    }

}
