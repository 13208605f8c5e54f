// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.syncher;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * These serializers get no numeric ids, unlike Minecraft, which registers each one.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.m_238095_(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
        @Override public void m_6856_(FriendlyByteBuf buf, ItemStack value) { buf.m_130055_(value); }
        @Override public ItemStack m_6709_(FriendlyByteBuf buf) { return buf.m_130267_(); }
        @Override public ItemStack m_7020_(ItemStack value) { return value.m_41777_(); }
    };

    private EntityDataSerializers() {}
}
