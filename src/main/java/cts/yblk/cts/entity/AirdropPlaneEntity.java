/*
 * A plane that flies a straight line across the sky and releases an AirdropEntity crate over a
 * target column. create places it 36 blocks before the target along a random unit heading. Each
 * server tick moves it 0.33 blocks along that heading and spawns the crate once the target is
 * within one step. It is removed 23 blocks past the target, or after 1600 ticks without a release.
 * The server also derives a fade value from the distance travelled and, after release, from the
 * distance past the target, and syncs it; the client smooths both that fade and network position
 * updates instead of simulating the flight.
 */
package cts.yblk.cts.entity;

import cts.yblk.cts.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AirdropPlaneEntity extends Entity {

    private static final EntityDataAccessor<Float> DATA_FADE =
            SynchedEntityData.m_135353_(AirdropPlaneEntity.class, EntityDataSerializers.f_135029_);

    private static final double SPEED = 0.33d;
    private static final double APPROACH = 36d; // run-in distance before release
    private static final double DEPART = 23d;   // run-out distance after release

    /**
     * Target and heading are saved so a reloaded plane resumes the same line; fade is not saved
     * but is recomputed from position each server tick.
     */
    private double targetX;
    private double targetZ;
    private double headingX = 1;
    private double headingZ;
    private String lootTable = "";
    private boolean released;

    /**
     * Client-only interpolation state: the destination from the last position update, the ticks
     * left to reach it, and the smoothed fade shown to renderers.
     */
    private double clientX;
    private double clientY;
    private double clientZ;
    private int clientSteps;
    private float shownFade;

    public AirdropPlaneEntity(EntityType<? extends AirdropPlaneEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
        this.f_19794_ = true;
    }

    /** Spawn a plane that crosses the sky and releases a crate over (x, z). */
    public static AirdropPlaneEntity create(Level level, double x, double y, double z, String lootTable) {
        // Returns null if no instance is created, and the caller adds it to the level. A heading
        // angle of π/2 gives heading (0, 1), so the plane starts at (x, y, z - 36) and flies
        // toward +Z.
        AirdropPlaneEntity plane = ModEntities.AIRDROP_PLANE.get().m_20615_(level);
        if (plane == null) return null;
        double heading = level.f_46441_.m_188500_() * Math.PI * 2d;
        plane.headingX = Math.cos(heading);
        plane.headingZ = Math.sin(heading);
        plane.targetX = x;
        plane.targetZ = z;
        // A null loot table is stored as empty; AirdropEntity.setLootTable later replaces an empty
        // normalized name with the configured default.
        plane.lootTable = lootTable == null ? "" : lootTable;
        plane.m_6034_(x - plane.headingX * APPROACH, y, z - plane.headingZ * APPROACH);
        plane.faceHeading();
        return plane;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_FADE, 0f);
    }

    public float fade() {
        // On the client this returns the smoothed value, which lags the synced one.
        return this.m_9236_().f_46443_ ? this.shownFade : this.f_19804_.m_135370_(DATA_FADE);
    }

    /** Smooths network position updates over at least five ticks. */
    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        this.clientX = x;
        this.clientY = y;
        this.clientZ = z;
        // Each client tick covers 1/steps of the remaining gap, so the plane reaches the update
        // position after exactly clientSteps ticks. A 3-step update is stretched to 5 and moves
        // 1/5, 1/4, 1/3, 1/2, then all that is left.
        this.clientSteps = Math.max(steps, 5);
        this.m_146922_(yaw);
    }

    @Override
    public void m_8119_() {
        if (this.m_9236_().f_46443_) {
            // The current position and yaw are copied into the previous-tick fields before moving,
            // so interpolation between them spans only this tick's step.
            this.f_19854_ = m_20185_();
            this.f_19855_ = m_20186_();
            this.f_19856_ = m_20189_();
            this.f_19859_ = m_146908_();
            if (this.clientSteps > 0) {
                m_6034_(m_20185_() + (this.clientX - m_20185_()) / this.clientSteps,
                        m_20186_() + (this.clientY - m_20186_()) / this.clientSteps,
                        m_20189_() + (this.clientZ - m_20189_()) / this.clientSteps);
                --this.clientSteps;
            }
            float target = this.f_19804_.m_135370_(DATA_FADE);
            // The client fade moves 20% of the remaining gap each tick, so rising from 0 toward 1
            // it shows 0.2, 0.36, 0.488.
            this.shownFade += (target - this.shownFade) * 0.2f;
            return;
        }

        super.m_8119_();

        // Velocity is set and then applied to X and Z by hand, so Y stays at the spawn altitude.
        m_20334_(this.headingX * SPEED, 0, this.headingZ * SPEED);
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_(), m_20189_() + m_20184_().f_82481_);
        faceHeading();

        // Distance travelled from the start point drives the fade-in.
        double along = (m_20185_() - (this.targetX - this.headingX * APPROACH)) * this.headingX
                + (m_20189_() - (this.targetZ - this.headingZ * APPROACH)) * this.headingZ;
        // Fade reaches 1 after 16 blocks of travel, about 49 ticks at 0.33 blocks per tick.
        float fade = Mth.m_14036_((float) (along / 16d), 0f, 1f);
        float envelope = 1f;

        // toTarget is the signed distance still to fly along the heading. Releasing at or below
        // SPEED spawns one crate on the step that reaches the target, about 36 / 0.33 ≈ 109 ticks
        // after spawn, at the target X and Z and the plane's height.
        double toTarget = (this.targetX - m_20185_()) * this.headingX + (this.targetZ - m_20189_()) * this.headingZ;
        if (!this.released && toTarget <= SPEED) {
            this.released = true;
            AirdropEntity crate = AirdropEntity.create(this.m_9236_(), this.targetX, m_20186_(), this.targetZ, this.lootTable);
            if (crate != null) this.m_9236_().m_7967_(crate);
        }

        if (this.released) {
            double passed = (m_20185_() - this.targetX) * this.headingX + (m_20189_() - this.targetZ) * this.headingZ;
            // The envelope fades out over 24 blocks past the target, but the plane is removed
            // beyond 23, so its last fade is about 1 - 23/24 ≈ 0.04.
            envelope = Mth.m_14036_(1f - (float) (passed / 24d), 0f, 1f);
            if (passed > DEPART) {
                m_146870_();
                return;
            }
        } else if (this.f_19797_ > 1600) { // safety net if the plane never reaches the release point
            m_146870_();
            return;
        }

        this.f_19804_.m_135381_(DATA_FADE, fade * envelope);
    }

    private void faceHeading() {
        // Takes atan2 of the heading and converts it to degrees: heading (1, 0) gives -90 and (0,
        // 1) gives 0. The same yaw also goes to m_5616_ and the previous-yaw field.
        float yaw = (float) (Mth.m_14136_(-this.headingX, this.headingZ) * 57.2957763671875);
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.f_19859_ = yaw;
    }

    public float yaw() {
        return this.m_146908_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.targetX = tag.m_128459_("TargetX");
        this.targetZ = tag.m_128459_("TargetZ");
        this.headingX = tag.m_128459_("HeadingX");
        this.headingZ = tag.m_128459_("HeadingZ");
        this.lootTable = tag.m_128461_("LootTable");
        this.released = tag.m_128471_("Released");
        // A missing heading reads as (0, 0) and is reset to +X, so movement and yaw stay defined.
        if (this.headingX == 0 && this.headingZ == 0) this.headingX = 1;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("TargetX", this.targetX);
        tag.m_128347_("TargetZ", this.targetZ);
        tag.m_128347_("HeadingX", this.headingX);
        tag.m_128347_("HeadingZ", this.headingZ);
        tag.m_128359_("LootTable", this.lootTable);
        tag.m_128379_("Released", this.released);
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
        return distance < 65536d; // 256 blocks
    }

    public Vec3 heading() {
        return new Vec3(this.headingX, 0, this.headingZ);
    }

    /**
     * Uses the plane's current Y with the saved target X and Z.
     */
    public BlockPos target() {
        return BlockPos.m_274561_(this.targetX, m_20186_(), this.targetZ);
    }
}
