// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.host.Packets;
import standin.host.Sides;

/**
 * Messages by index: sending encodes the message (index byte first) into a FriendlyByteBuf; the
 * host delivers it to the other side of the same JVM, where it is decoded and handed to the
 * handler with a NetworkEvent.Context (see standin.host.Packets).
 */
public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        Codec<MSG> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    public <MSG> void sendToServer(MSG message) {
        FriendlyByteBuf buf = encode(message);
        Packets.toServer(name + " " + message.getClass().getSimpleName(), () -> {
            UUID id = Sides.clientPlayerId();
            ServerPlayer sender = id == null ? null : Sides.serverPlayer(id);
            if (sender == null) return;
            deliver(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
        });
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        List<ServerPlayer> players = target.players();
        UUID clientId = Sides.clientPlayerId();
        boolean toClient = false;
        for (ServerPlayer p : players) {
            if (p != null && p.m_20148_().equals(clientId)) toClient = true;
        }
        // Only one client runs in this JVM, so the message is encoded and delivered at most once,
        // and only when that client's player is among the targets. Forge instead sends a packet to
        // the connection of each target player.
        if (!toClient) return;
        FriendlyByteBuf buf = encode(message);
        Packets.toClient(name + " " + message.getClass().getSimpleName(),
                () -> deliver(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
    }

    @SuppressWarnings("unchecked")
    private <MSG> FriendlyByteBuf encode(MSG message) {
        Codec<MSG> codec = (Codec<MSG>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void deliver(FriendlyByteBuf buf, NetworkEvent.Context context) {
        int index = buf.readUnsignedByte();
        Codec<Object> codec = (Codec<Object>) byIndex.get(index);
        if (codec == null) throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        Object message = codec.decoder().apply(buf);
        codec.handler().accept(message, () -> context);
    }
}
