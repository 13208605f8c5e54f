// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Read and write access to a level: blocks, entities, sounds, particles, time. */
public interface LevelAccessor extends LevelReader {
    /** setBlock(pos, state, flags): 1 neighbours, 2 send to clients, 16 no shape updates; true when changed. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** setBlock with a recursion budget for the shape updates it sets off. */
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft);

    /** removeBlock: sets air (flags 3). */
    boolean m_7471_(BlockPos pos, boolean isMoving);

    /** destroyBlock(pos, dropBlock, entity, recursionLeft) */
    boolean m_7740_(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft);

    /** destroyBlock(pos, dropBlock) */
    default boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return m_7740_(pos, dropBlock, null, 512);
    }

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** getEntity(id) */
    @Nullable
    Entity m_6815_(int id);

    /** getEntities(except, box, predicate) */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    /** getEntitiesOfClass(class, box, predicate) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);

    /** players */
    List<? extends Player> m_6907_();

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** playSound(player, pos, sound, source, volume, pitch): heard by all but that player. */
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    /** levelEvent(player, type, pos, data) */
    default void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    default void m_46796_(int type, BlockPos pos, int data) {
        m_5898_(null, type, pos, data);
    }

    /** getRandom */
    RandomSource m_213780_();

    /** getServer */
    @Nullable
    MinecraftServer m_7654_();

    /** getCurrentDifficultyAt */
    default DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(2.0F);
    }

    /** blockUpdated: tells the six neighbours their neighbour changed. */
    default void m_6289_(BlockPos pos, net.minecraft.world.level.block.Block block) {
    }

    /** getGameTime via the level's data */
    long m_46467_();
}
