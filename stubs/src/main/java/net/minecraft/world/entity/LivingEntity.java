// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * An entity with health and hands. Death posts Forge's LivingDeathEvent (server side); the body is
 * removed 20 ticks later.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    protected boolean f_20890_;
    public int f_20919_;
    public float f_20883_;
    public float f_20884_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        m_21153_(m_21233_());
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_21224_()) m_6153_();
    }

    /** tickDeath */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    /** getHealth */
    public float m_21223_() {
        return f_19804_.m_135370_(DATA_HEALTH_ID);
    }

    /** setHealth */
    public void m_21153_(float health) {
        f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_())));
    }

    /** getMaxHealth */
    public float m_21233_() {
        // Always 20 in this stub; the game reads the max-health attribute.
        return 20.0F;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /** hurt: takes the amount off the health; at zero the entity dies. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage comes straight off health here, with no armour, effects or invulnerability ticks
        // as in the game.
        if (m_9236_().f_46443_ || m_21224_() || amount <= 0.0F) return false;
        m_21153_(m_21223_() - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: Forge's LivingDeathEvent; a cancelled event keeps the entity alive. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // Health is raised to 1 on a cancelled death in this stub, unlike Forge, which only
            // stops the death and leaves health as it was.
            if (m_21224_()) m_21153_(1.0F);
            return;
        }
        // Only the flag is set; the game also drops loot and experience and broadcasts the death.
        f_20890_ = true;
    }

    /** kill: generic kill damage. */
    @Override
    public void m_6074_() {
        m_6469_(new DamageSource("genericKill", null), Float.MAX_VALUE);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            setMainHand(stack);
        } else {
            setOffHand(stack);
        }
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return mainHand;
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return offHand;
    }

    protected void setMainHand(ItemStack stack) {
        this.mainHand = stack;
    }

    protected void setOffHand(ItemStack stack) {
        this.offHand = stack;
    }

    /** swing(hand) */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /** swing: the arm swing animation (nothing is drawn). */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    /** broadcastBreakEvent: the tool-break effect (logged). */
    public void m_21190_(InteractionHand hand) {
        if (!m_9236_().f_46443_) System.out.println("[sound] item break " + this + " " + hand);
    }

    /** getRandom */
    public net.minecraft.util.RandomSource m_217043_() {
        return f_19796_;
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("DeathTime", (short) f_20919_);
        return super.m_20240_(tag);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20919_ = tag.m_128448_("DeathTime");
    }
}
