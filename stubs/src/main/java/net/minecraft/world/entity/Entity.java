// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anything in the world that is not a block: position, motion, rotation, synced data, NBT.
 * Host: the level ticks an entity with {@link #hostTick()} and forgets it once {@link #m_213877_()} is true.
 */
public abstract class Entity implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19794_;
    public boolean f_19863_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216327_();
        // The two random longs are used as they are, so the version and variant bits are not set,
        // whereas Minecraft marks the UUID as version 4.
        this.f_19820_ = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.f_19804_ = new SynchedEntityData(this);
        // Unlike Minecraft, no base entries (shared flags, air supply, custom name, silent, no
        // gravity, pose, frozen ticks) are defined before the subclass's own, so no-gravity and
        // sneaking are plain fields rather than synced data.
        m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** Host: one game tick as the level runs it (old position kept, tick count up, then tick). */
    public void hostTick() {
        f_19854_ = position.f_82479_;
        f_19855_ = position.f_82480_;
        f_19856_ = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
        ++f_19797_;
        m_8119_();
    }

    /** tick */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: falling out of the world removes the entity. */
    public void m_6075_() {
        // Minecraft's baseTick also handles fire, fluids and portals and puts this floor 64 blocks
        // below the level's minimum build height; here only this fixed test runs.
        if (position.f_82480_ < -128.0D) m_146870_();
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return f_19820_;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.f_19820_ = uuid;
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** Forge: data kept with the entity and saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // --- position and motion ---

    /** getX */
    public final double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public final double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public final double m_20189_() {
        return position.f_82481_;
    }

    /** getEyeY */
    public final double m_20188_() {
        return position.f_82480_ + m_20192_();
    }

    /** getEyeHeight */
    public float m_20192_() {
        return type.m_20679_() * 0.85F;
    }

    /** position */
    public final Vec3 m_20182_() {
        return position;
    }

    /** getEyePosition */
    public final Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** moveTo: position and rotation, old position too. */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        f_19860_ = pitch;
    }

    /** lerpTo: a position update from the server (client side); the default snaps. */
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yaw) {
        // Any value is stored, here and in m_146926_, whereas Minecraft ignores a non-finite
        // rotation and logs a warning.
        this.yRot = yaw;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    /** getYHeadRot */
    public float m_6080_() {
        return 0.0F;
    }

    /** setYHeadRot */
    public void m_5616_(float yaw) {
    }

    /** getDirection: the horizontal direction the entity faces. */
    public Direction m_6350_() {
        int quarter = Mth.m_14107_(yRot / 90.0F + 0.5F) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /** getViewVector: the look direction from pitch and yaw. */
    public final Vec3 m_20252_(float partialTick) {
        // partialTick is ignored and the current rotation is used; Minecraft interpolates from the
        // previous tick's rotation.
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getBoundingBox: from the type's width and height around the feet. */
    public final AABB m_20191_() {
        // The box is built fresh from the type's size on each call, so pose and changed dimensions
        // play no part, unlike Minecraft's stored box.
        float half = type.m_20678_() / 2.0F;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half,
                m_20185_() + half, m_20186_() + type.m_20679_(), m_20189_() + half);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x;
        double dy = m_20186_() - y;
        double dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    // --- state flags ---

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isPickable */
    public boolean m_6097_() {
        return false;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distance) {
        double size = (type.m_20678_() * 2.0D + type.m_20679_()) / 3.0D * 64.0D;
        return distance < size * size;
    }

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // --- names ---

    /** getName */
    public Component m_7755_() {
        return Component.m_237115_(type.m_20675_());
    }

    /** getDisplayName */
    public Component m_5446_() {
        return m_7755_();
    }

    /** sendSystemMessage: only players show it. */
    @Override
    public void m_213846_(Component message) {
    }

    /** acceptsSuccess */
    @Override
    public boolean m_6999_() {
        return true;
    }

    /** acceptsFailure */
    @Override
    public boolean m_7028_() {
        return true;
    }

    /** shouldInformAdmins */
    @Override
    public boolean m_6102_() {
        return true;
    }

    /** Host: the op level commands run with (ServerPlayer: its own). */
    public int getPermissionLevel() {
        return 0;
    }

    /** createCommandSourceStack: commands run by this entity, at its position. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel server ? server : null,
                getPermissionLevel(), m_7755_().getString(), m_5446_(), level.m_7654_(), this);
    }

    // --- removal ---

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public final boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        // Only the reason is recorded here. Minecraft also dismounts riders and tells the level at
        // once, while here the host only notices on its next check.
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public final void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** kill */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    // --- NBT ---

    /** saveWithoutId: position, motion, rotation, UUID, Forge data, then the entity's own data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        // The UUID is written as a string, whereas Minecraft stores it as an int array, so neither
        // can read the other's saves.
        tag.m_128359_("UUID", f_19820_.toString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        // Minecraft clamps the loaded position, zeroes motion components above 10 and rejects
        // non-finite values; none of that is done here.
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
        }
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128425_("UUID", 8)) f_19820_ = UUID.fromString(tag.m_128461_("UUID"));
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.m_128500_(value));
        return list;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s[#%d %.2f %.2f %.2f]", EntityType.m_20613_(type), id,
                m_20185_(), m_20186_(), m_20189_());
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION;
    }
}
