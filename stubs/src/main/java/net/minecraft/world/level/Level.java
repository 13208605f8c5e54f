// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * A world: block states and block entities kept per chunk (the flat world where nothing was set), entities by
 * id, game time and ticking. The server's ServerLevel and the client's ClientLevel extend it.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld");

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private final ChunkSource chunkSource = new ChunkSource() {
        @Override
        public LevelChunk m_7131_(int chunkX, int chunkZ) {
            return chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
        }

        @Override
        public int m_6895_() {
            return chunks.size();
        }
    };

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** A level of the overworld. */
    protected Level(boolean isClientSide) {
        this(f_46428_, isClientSide);
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    // ---- time ----

    /** getGameTime */
    @Override
    public long m_46467_() {
        return gameTime;
    }

    /** Host: sets the game time (the client's copy follows the server's). */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    /**
     * Host: one game tick: time advances, entities tick (removed ones leave the level), then block-entity
     * tickers run.
     */
    public void tick() {
        gameTime++;
        tickEntities();
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) chunk.tickBlockEntities();
    }

    /** Host: ticks every entity of this level once; removed entities leave it. */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.m_213877_()) entity.hostTick();
        }
        purgeRemovedEntities();
    }

    /** Host: takes removed entities out of the level. */
    public void purgeRemovedEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (entity.m_213877_()) removeEntityInternal(entity);
        }
    }

    // ---- chunks and blocks ----

    /** getChunkSource */
    public ChunkSource m_7726_() {
        return chunkSource;
    }

    /** getChunk(x, z): the chunk, made (loaded) when first asked for. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.m_45589_(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    /** getChunkAt(pos) */
    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Host: the chunks loaded so far. */
    public Collection<LevelChunk> loadedChunks() {
        return chunks.values();
    }

    /** Host: the chunk at those chunk coordinates if loaded, else null. */
    @Nullable
    public LevelChunk chunkIfLoaded(int chunkX, int chunkZ) {
        return chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    @Nullable
    private LevelChunk chunkIfLoaded(BlockPos pos) {
        return chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151562_(pos.m_123342_())) return Blocks.f_50016_.m_49966_();
        LevelChunk chunk = chunkIfLoaded(pos);
        return chunk == null ? LevelChunk.flatState(pos.m_123342_()) : chunk.m_8055_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151562_(pos.m_123342_())) return null;
        LevelChunk chunk = chunkIfLoaded(pos);
        return chunk == null ? null : chunk.m_7702_(pos);
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        LevelChunk chunk = chunkIfLoaded(pos);
        if (chunk != null) chunk.m_8114_(pos.m_7949_());
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return m_6933_(pos, state, flags, 512);
    }

    @Override
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (m_151562_(pos.m_123342_())) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_6978_(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        BlockState now = m_8055_(pos);
        if (now == state) {
            if ((flags & 2) != 0 && (!f_46443_ || (flags & 4) == 0)) m_7260_(pos, old, state, flags);
            if ((flags & 1) != 0) m_6289_(pos, old.m_60734_());
            if ((flags & 16) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags & ~34, recursionLeft - 1);
            onBlockStateChange(pos, old, now);
        }
        return true;
    }

    /** The six neighbours re-check their shape against the new state; a neighbour turning to air is destroyed. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : new Direction[]{Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP}) {
            BlockPos neighbourPos = pos.m_121945_(direction);
            BlockState neighbour = m_8055_(neighbourPos);
            BlockState updated = neighbour.m_60728_(direction.m_122424_(), state, this, neighbourPos, pos);
            if (updated == neighbour) continue;
            if (updated.m_60795_()) {
                if (!f_46443_) m_7740_(neighbourPos, (flags & 32) == 0, null, recursionLeft);
            } else {
                m_6933_(neighbourPos, updated, flags & ~32, recursionLeft);
            }
        }
    }

    /** onBlockStateChange: a hook after a state changed. */
    public void m_6559_(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    private void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
        m_6559_(pos, oldState, newState);
    }

    /** sendBlockUpdated: the server level sends the block (and its block entity's update) to the client. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        if (dropBlock) {
            BlockEntity be = state.m_155947_() ? m_7702_(pos) : null;
            Block.m_49881_(state, this, pos, be, entity, net.minecraft.world.item.ItemStack.f_41583_);
        }
        return m_6933_(pos, Blocks.f_50016_.m_49966_(), 3, recursionLeft);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(x >> 4, z >> 4));
        int top = m_141937_();
        if (chunk == null) return 64;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            pos.m_122178_(x, y, z);
            if (type.counts(chunk.m_8055_(pos), this, pos)) return y + 1;
        }
        return top;
    }

    // ---- entities ----

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        addEntityInternal(entity);
        return true;
    }

    /** Host: puts an entity in this level (players, client copies); no events. */
    public void addEntityInternal(Entity entity) {
        entity.m_284535_(this);
        entities.put(entity.m_19879_(), entity);
        onEntityAdded(entity);
    }

    /** Host: takes an entity out of this level. */
    public void removeEntityInternal(Entity entity) {
        if (entities.remove(entity.m_19879_()) != null) onEntityRemoved(entity);
    }

    /** Hook: an entity entered this level. */
    protected void onEntityAdded(Entity entity) {
    }

    /** Hook: an entity left this level. */
    protected void onEntityRemoved(Entity entity) {
    }

    /** Host: every entity of this level, in the order added. */
    public Collection<Entity> allEntities() {
        return entities.values();
    }

    @Override
    @Nullable
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /** Host: the entity with that UUID, if in this level. */
    @Nullable
    public Entity entityByUuid(UUID uuid) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- sounds and particles (logged one line each) ----

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    /** playSound(player, x, y, z, ...) */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.m_11660_() + " " + source + " at " + fmt(x) + " " + fmt(y) + " " + fmt(z)
                + " vol " + volume + " pitch " + pitch + (f_46443_ ? " (client)" : ""));
    }

    /** playLocalSound: client only; the server plays nothing. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** destroyBlockProgress: crack overlay (client), nothing here. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        logParticle(particle, x, y, z, 1);
    }

    /** addAlwaysVisibleParticle(particle, ignoreRange, x, y, z, dx, dy, dz) */
    public void m_6485_(ParticleOptions particle, boolean ignoreRange, double x, double y, double z, double dx, double dy, double dz) {
        m_7106_(particle, x, y, z, dx, dy, dz);
    }

    protected void logParticle(ParticleOptions particle, double x, double y, double z, int count) {
        System.out.println("[particle] " + particle.m_5942_() + (count != 1 ? " x" + count : "") + " at " + fmt(x) + " "
                + fmt(y) + " " + fmt(z) + (f_46443_ ? " (client)" : ""));
    }

    protected static String fmt(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    // ---- misc ----

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return (f_46443_ ? "ClientLevel" : "ServerLevel") + "[" + dimension.m_135782_() + "]";
    }
}
