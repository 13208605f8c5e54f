// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The server's level. With a client copy set ({@link #setClientMirror}), it mirrors to it what the game sends to
 * clients: block changes (with the block entity's update packet or update tag), added and removed entities and,
 * after each tick, the entities' positions and synced data.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkCache = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    @Nullable
    private Level clientMirror;
    /** server entity id -> its client copy */
    private final Map<Integer, Entity> copies = new HashMap<>();
    /** positions whose block changed since the last flush (their block entity data is resent then) */
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        File dir = dimension == Level.f_46428_ ? server.m_129843_(new net.minecraft.world.level.storage.LevelResource("data")).toFile()
                : server.m_129843_(new net.minecraft.world.level.storage.LevelResource("dimensions")).resolve(dimension.m_135782_().m_135827_())
                        .resolve(dimension.m_135782_().m_135815_()).resolve("data").toFile();
        this.dataStorage = new DimensionDataStorage(dir);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public ServerChunkCache m_7726_() {
        return chunkCache;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return new BlockPos(0, 64, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer sp && !sp.m_213877_()) out.add(sp);
        return out;
    }

    /** getEntity(uuid) */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        return entityByUuid(uuid);
    }

    /** addNewPlayer: the player joins this level. */
    public void m_8834_(ServerPlayer player) {
        addEntityInternal(player);
    }

    /** sendParticles(player, type, force, x, y, z, count, dx, dy, dz, speed): to that player only. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y,
                                                        double z, int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        logParticle(particle, x, y, z, Math.max(count, 1));
        if (clientMirror != null && isClientPlayer(player)) showOnClient(particle, x, y, z, count, dx, dy, dz, speed);
        return true;
    }

    /** As the client handles a particle packet: count 0 = one particle moving by (dx, dy, dz) * speed. */
    private void showOnClient(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz,
                              double speed) {
        if (count == 0) {
            clientMirror.m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed);
            return;
        }
        for (int i = 0; i < count; i++) {
            clientMirror.m_7106_(particle, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                    f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
        }
    }

    /**
     * playSound: the clients hear it (all but the player named, as the game sends it), so it goes to the client
     * copy's playLocalSound, which logs it; with no client copy the server logs it.
     */
    @Override
    public void m_6263_(@Nullable Player player, double x, double y, double z, net.minecraft.sounds.SoundEvent sound,
                        net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        if (clientMirror == null) {
            super.m_6263_(player, x, y, z, sound, source, volume, pitch);
        } else if (player == null || !isClientPlayer(player)) {
            clientMirror.m_7785_(x, y, z, sound, source, volume, pitch, false);
        }
    }

    /** levelEvent: sent to the client copy's levelEvent (all but the player named), e.g. 2001 block destroyed. */
    @Override
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        if (clientMirror != null && (player == null || !isClientPlayer(player))) clientMirror.m_5898_(player, type, pos, data);
    }

    private static boolean isClientPlayer(Player player) {
        UUID id = standin.host.Sides.clientPlayerId();
        return id != null && id.equals(player.m_20148_());
    }

    // ---- the client copy ----

    /**
     * Host: sets the client's copy of this level (a ClientLevel) and sends it everything now there: every set
     * block, every block entity's update tag (handleUpdateTag) and every entity but players.
     */
    public void setClientMirror(@Nullable Level client) {
        this.clientMirror = client;
        copies.clear();
        changed.clear();
        if (client == null) return;
        client.setGameTime(m_46467_());
        for (LevelChunk chunk : new ArrayList<>(loadedChunks())) {
            for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(chunk.setStates().entrySet())) {
                client.m_7731_(e.getKey(), e.getValue(), 19);
            }
            for (BlockEntity be : new ArrayList<>(chunk.m_62954_().values())) {
                BlockEntity copy = client.m_7702_(be.m_58899_());
                if (copy != null) copy.handleUpdateTag(be.m_5995_());
            }
        }
        for (Entity entity : new ArrayList<>(allEntities())) copyToClient(entity);
    }

    @Nullable
    public Level clientMirror() {
        return clientMirror;
    }

    /** Host: the client copy of a server entity, or null. */
    @Nullable
    public Entity clientCopyOf(Entity entity) {
        return copies.get(entity.m_19879_());
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientMirror == null) return;
        pos = pos.m_7949_();
        sendBlock(pos);
        changed.add(pos);
    }

    /** The block at pos and its block entity's update packet, as the client gets them. */
    private void sendBlock(BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (clientMirror.m_8055_(pos) != state) clientMirror.m_7731_(pos, state, 19);
        BlockEntity be = m_7702_(pos);
        if (be == null) return;
        Packet<?> packet = be.m_58483_();
        BlockEntity copy = clientMirror.m_7702_(pos);
        if (packet instanceof ClientboundBlockEntityDataPacket data && copy != null && copy.m_58903_() == data.m_195641_()) {
            copy.onDataPacket(null, data);
        }
    }

    /**
     * Host: sends what the game sends at the end of a tick: the block entity data of the blocks changed in it,
     * and each entity's position, rotation, motion and changed synced data; the client's game time follows.
     */
    public void flushToClient() {
        if (clientMirror == null) return;
        List<BlockPos> dirty = new ArrayList<>(changed);
        changed.clear();
        for (BlockPos pos : dirty) sendBlock(pos);
        purgeRemovedEntities();
        for (Entity entity : new ArrayList<>(allEntities())) {
            Entity copy = copies.get(entity.m_19879_());
            if (copy == null) {
                copyToClient(entity);
                continue;
            }
            copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            copy.m_146922_(entity.m_146908_());
            copy.m_146926_(entity.m_146909_());
            copy.m_20256_(entity.m_20184_());
            List<net.minecraft.network.syncher.SynchedEntityData.DataValue<?>> values = entity.m_20088_().m_135378_();
            if (values != null) copy.m_20088_().m_135356_(values);
        }
        clientMirror.setGameTime(m_46467_());
    }

    private void copyToClient(Entity entity) {
        if (clientMirror == null || entity instanceof Player || entity.m_213877_() || copies.containsKey(entity.m_19879_())) return;
        Entity copy = entity.m_6095_().m_20615_(clientMirror);
        if (copy == null) return;
        copy.m_20234_(entity.m_19879_());
        copy.m_20084_(entity.m_20148_());
        copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
        copy.m_20256_(entity.m_20184_());
        copy.m_20088_().m_135356_(entity.m_20088_().m_252804_());
        entity.m_20088_().m_135378_();
        copies.put(entity.m_19879_(), copy);
        clientMirror.addEntityInternal(copy);
    }

    @Override
    protected void onEntityAdded(Entity entity) {
        copyToClient(entity);
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        Entity copy = copies.remove(entity.m_19879_());
        if (copy != null && clientMirror != null) {
            copy.m_142687_(Entity.RemovalReason.DISCARDED);
            clientMirror.removeEntityInternal(copy);
        }
    }
}
