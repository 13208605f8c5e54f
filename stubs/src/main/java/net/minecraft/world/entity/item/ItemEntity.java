// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity.item;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A dropped stack: falls by gravity onto the first block with a collision shape, is picked up by a
 * player who comes within a block once the pickup delay is over, and despawns after 5 minutes.
 */
public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private int age;
    private int pickupDelay;
    @Nullable
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D,
                level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return f_19804_.m_135370_(DATA_ITEM);
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        f_19804_.m_135381_(DATA_ITEM, stack);
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** setDefaultPickUpDelay */
    public void m_32060_() {
        this.pickupDelay = 10;
    }

    /** setNoPickUpDelay */
    public void m_32061_() {
        this.pickupDelay = 0;
    }

    /** setTarget: only this player may pick it up. */
    public void m_266426_(@Nullable UUID target) {
        this.target = target;
    }

    @Override
    public void m_8119_() {
        // This stub never merges nearby stacks of the same item, which the game does.
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0) --pickupDelay;
        if (!m_20068_()) {
            // Only a fall onto the block below is checked, not the game's full collision.
            Vec3 motion = m_20184_().m_82520_(0.0D, -0.04D, 0.0D);
            double x = m_20185_() + motion.f_82479_;
            double y = m_20186_() + motion.f_82480_;
            double z = m_20189_() + motion.f_82481_;
            BlockPos below = BlockPos.m_274561_(x, y, z);
            if (motion.f_82480_ < 0 && !m_9236_().m_8055_(below).m_60812_(m_9236_(), below).m_83281_()) {
                y = below.m_123342_() + 1.0D;
                motion = new Vec3(motion.f_82479_ * 0.5D, 0.0D, motion.f_82481_ * 0.5D);
                m_6853_(true);
            } else {
                motion = new Vec3(motion.f_82479_ * 0.98D, motion.f_82480_ * 0.98D, motion.f_82481_ * 0.98D);
                m_6853_(false);
            }
            m_20256_(motion);
            m_6034_(x, y, z);
        }
        if (m_9236_().f_46443_) return;
        if (++age >= 6000) {
            m_146870_();
            return;
        }
        if (pickupDelay == 0) {
            for (Player player : m_9236_().m_6907_()) {
                // 2.25 is the squared distance, so a player within 1.5 blocks picks it up; the
                // game uses bounding-box contact instead.
                if (player.m_6084_() && player.m_20280_(this) <= 2.25D) {
                    m_6123_(player);
                    if (m_213877_()) return;
                }
            }
        }
    }

    /** playerTouch: the player takes what fits. */
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0) return;
        if (target != null && !target.equals(player.m_20148_())) return;
        ItemStack stack = m_32055_().m_41777_();
        int before = stack.m_41613_();
        // No Forge pickup event or pickup stat is fired here, unlike the game.
        if (player.m_150109_().m_36054_(stack) || stack.m_41613_() < before) {
            if (stack.m_41619_()) {
                m_146870_();
            } else {
                m_32045_(stack);
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128448_("Age");
        pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128425_("Owner", 8)) target = UUID.fromString(tag.m_128461_("Owner"));
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (m_32055_().m_41619_()) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        // Kept as text here, while the game writes the owner as a UUID int array.
        if (target != null) tag.m_128359_("Owner", target.toString());
        if (!m_32055_().m_41619_()) tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }
}
