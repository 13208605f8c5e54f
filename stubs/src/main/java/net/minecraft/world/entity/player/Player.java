// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: inventory, abilities (game mode), the open menu. The main hand is the selected hotbar slot. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    /** Host: a player named name; its UUID is the offline one for that name (same on both sides). */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    /** The player's name (vanilla reads it from the game profile). */
    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** onUpdateAbilities: the server tells the client. */
    public void m_6885_() {
    }

    /** Host: the game mode as the console's mode verb sets it (creative or survival). */
    public void setCreativeMode(boolean creative) {
        abilities.f_35937_ = creative;
        abilities.f_35936_ = creative;
        abilities.f_35934_ = creative;
        if (!creative) abilities.f_35935_ = false;
        m_6885_();
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.m_36056_();
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.f_35976_.get(0);
    }

    @Override
    protected void setMainHand(ItemStack stack) {
        if (Inventory.m_36045_(inventory.f_35977_)) inventory.f_35974_.set(inventory.f_35977_, stack);
    }

    @Override
    protected void setOffHand(ItemStack stack) {
        inventory.f_35976_.set(0, stack);
    }

    /** addItem */
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** drop: throws the stack from the player's eyes (server side adds the entity). */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack.m_41777_());
        entity.m_32010_(40);
        if (includeThrowerName) entity.m_266426_(m_20148_());
        var look = m_20154_().m_82490_(0.3D);
        entity.m_20334_(look.f_82479_, look.f_82480_ + 0.1D, look.f_82481_);
        stack.m_41764_(0);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(entity);
        return entity;
    }

    /** displayClientMessage: a chat line or (actionBar) the line above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** getLuck */
    public float m_36336_() {
        return 0.0F;
    }

    /** closeContainer */
    public void m_6915_() {
        this.f_36096_ = this.f_36095_;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }
}
