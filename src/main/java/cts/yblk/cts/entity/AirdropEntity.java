/*
 * A falling supply crate that drifts along a slow randomized circle as it descends and, on the
 * server, turns into a placed structure when it touches down. create picks a random start angle
 * and a signed curve rate and keeps both in synced entity data, so client and server compute the
 * same path from the tick count. Each tick moves the entity by curvedFallDelta; the client draws
 * smoke, and the server tests the ground and calls land. land places the structure, gives the loot
 * table to the stash block entity, plays a sound, notifies the script bridge and removes the
 * entity.
 */
package cts.yblk.cts.entity;

import cts.yblk.cts.block.AirdropStructure;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.compat.kubejs.CtsKubeBridge;
import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.registry.ModEntities;
import cts.yblk.cts.util.AirdropSmoke;
import cts.yblk.cts.util.LootTableIds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AirdropEntity extends Entity {

    /**
     * Drift angle and curve rate are synced because the client-side tick moves the entity itself
     * and must trace the same path as the server.
     */
    private static final EntityDataAccessor<String> LOOT_TABLE =
            SynchedEntityData.m_135353_(AirdropEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float> DRIFT_ANGLE =
            SynchedEntityData.m_135353_(AirdropEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CURVE_RATE =
            SynchedEntityData.m_135353_(AirdropEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Per-tick speeds in blocks are 0.1 down and 0.032 sideways, so a 48-block drop takes 480
     * ticks; at a curve rate of 0.01 rad per tick the sideways path bends on a circle of radius
     * 0.032 / 0.01 = 3.2 blocks.
     */
    private static final double FALL_SPEED = -0.1d;
    private static final double DRIFT_SPEED = 0.032d;
    private static final float CURVE_RATE_MIN = 0.006f;
    private static final float CURVE_RATE_MAX = 0.014f;
    private static final int DEFAULT_DROP_HEIGHT = 48;

    public final AnimationState flyAnimationState = new AnimationState();

    private boolean landed;

    public AirdropEntity(EntityType<? extends AirdropEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /**
     * Returns null if the entity type yields no instance, and the caller must still add the entity
     * to the level. The curve magnitude is uniform in [0.006, 0.014) with a coin-flip sign, so a
     * roll of 0.5 gives 0.010 or -0.010, which picks the turning direction.
     */
    public static AirdropEntity create(Level level, double x, double y, double z, String lootTable) {
        AirdropEntity entity = ModEntities.AIRDROP.get().m_20615_(level);
        if (entity == null) return null;
        entity.m_6034_(x, y, z);
        entity.setLootTable(lootTable);
        entity.f_19804_.m_135381_(DRIFT_ANGLE, level.f_46441_.m_188501_() * 6.2831855F);
        float curve = CURVE_RATE_MIN + level.f_46441_.m_188501_() * (CURVE_RATE_MAX - CURVE_RATE_MIN);
        if (level.f_46441_.m_188499_()) curve = -curve;
        entity.f_19804_.m_135381_(CURVE_RATE, curve);
        entity.m_20334_(0, FALL_SPEED, 0);
        return entity;
    }

    public static int dropHeight() {
        return DEFAULT_DROP_HEIGHT;
    }

    @Override
    protected void m_8097_() {
        // These defaults hold until create or NBT loading sets real values, so a fresh entity
        // falls back to the configured loot table.
        this.f_19804_.m_135372_(LOOT_TABLE, CtsConfig.defaultAirdropLootTable());
        this.f_19804_.m_135372_(DRIFT_ANGLE, 0f);
        this.f_19804_.m_135372_(CURVE_RATE, 0.01f);
    }

    public void setLootTable(String lootTable) {
        String normalized = LootTableIds.normalize(lootTable);
        // An input that normalizes to an empty string is replaced by the configured default, so
        // this path never leaves the synced table empty.
        this.f_19804_.m_135381_(LOOT_TABLE, normalized.isEmpty() ? CtsConfig.defaultAirdropLootTable() : normalized);
    }

    public String getLootTable() {
        return this.f_19804_.m_135370_(LOOT_TABLE);
    }

    private Vec3 curvedFallDelta() {
        // The angle grows linearly with the tick count. For example, drift 1.0 and rate -0.01 at
        // tick 50 give 0.5 rad and a horizontal step of (0.0281, 0.0153), while the vertical speed
        // stays constant.
        float angle = this.f_19804_.m_135370_(DRIFT_ANGLE)
                + this.f_19797_ * this.f_19804_.m_135370_(CURVE_RATE);
        return new Vec3(Math.cos(angle) * DRIFT_SPEED, FALL_SPEED, Math.sin(angle) * DRIFT_SPEED);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            this.flyAnimationState.m_216982_(this.f_19797_);
        }

        // A landed crate no longer moves; land normally removes it in the same tick it sets the
        // flag.
        if (landed) return;

        Vec3 move = curvedFallDelta();
        m_20256_(move);
        // Position is set directly from the delta, so the block test below, not movement, is what
        // detects ground.
        m_6034_(m_20185_() + move.f_82479_, m_20186_() + move.f_82480_, m_20189_() + move.f_82481_);

        // The client draws two smoke columns per tick just above the crate and stops here, because
        // only the server decides landing.
        if (this.m_9236_().f_46443_) {
            AirdropSmoke.clientColumn(this.m_9236_(), m_20185_(), m_20186_() + 0.4d, m_20189_(), this.f_19796_);
            AirdropSmoke.clientColumn(this.m_9236_(), m_20185_(), m_20186_() + 0.4d, m_20189_(), this.f_19796_);
            return;
        }
        // Probes the block 0.05 below the crate; any non-empty collision shape there counts as
        // ground, as do the two engine collision flags.
        BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.05d, m_20189_());
        boolean blockedBelow = !this.m_9236_().m_8055_(below)
                .m_60812_(this.m_9236_(), below).m_83281_();
        if (blockedBelow || m_20096_() || f_19863_) {
            land();
        }
    }

    private void land() {
        // landed is set before placement, so a second call does nothing even if placement fails.
        if (landed || this.m_9236_().f_46443_) return;
        landed = true;
        Direction facing = Direction.Plane.HORIZONTAL.m_235690_(this.f_19796_);
        BlockPos masterPos = AirdropStructure.pickMaster(this.m_9236_(), Mth.m_14107_(m_20185_()),
                Mth.m_14107_(m_20189_()), facing, this.f_19796_);
        // If the structure cannot be placed at the random facing, the crate is removed and leaves
        // nothing behind.
        if (!AirdropStructure.canPlace(this.m_9236_(), masterPos, facing)) {
            m_146870_();
            return;
        }
        AirdropStructure.place(this.m_9236_(), masterPos, facing);
        // Loot is assigned only when the block entity at the master position is a
        // CanStashBlockEntity.
        if (this.m_9236_().m_7702_(masterPos) instanceof CanStashBlockEntity stash) {
            stash.setupAirdrop(getLootTable());
        }

        // A null player plays the sound for all nearby listeners.
        this.m_9236_().m_5594_(null, masterPos, SoundEvents.f_12635_, SoundSource.BLOCKS, 1.0f, 0.8f);
        CtsKubeBridge.airdropLanded(masterPos);
        m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing LootTable tag reads as an empty string, which setLootTable turns into the
        // configured default.
        setLootTable(tag.m_128461_("LootTable"));
        landed = tag.m_128471_("Landed");
        if (tag.m_128441_("DriftAngle")) {
            this.f_19804_.m_135381_(DRIFT_ANGLE, tag.m_128457_("DriftAngle"));
        }
        if (tag.m_128441_("CurveRate")) {
            this.f_19804_.m_135381_(CURVE_RATE, tag.m_128457_("CurveRate"));
        } else if (tag.m_128441_("SwayPhase")) {
            float legacyPhase = tag.m_128457_("SwayPhase");
            float curve = CURVE_RATE_MIN + (legacyPhase % 1.0f) * (CURVE_RATE_MAX - CURVE_RATE_MIN);
            this.f_19804_.m_135381_(CURVE_RATE, ((int) legacyPhase & 1) == 0 ? curve : -curve);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("LootTable", getLootTable());
        tag.m_128379_("Landed", landed);
        tag.m_128350_("DriftAngle", this.f_19804_.m_135370_(DRIFT_ANGLE));
        tag.m_128350_("CurveRate", this.f_19804_.m_135370_(CURVE_RATE));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // This is a squared distance, like the plane's limit, so 16384 means 128 blocks.
        return distance < 16384;
    }
}
