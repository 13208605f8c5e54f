// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity;


import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, size and whether commands/plates may summon it; vanilla ones register themselves. */
public class EntityType<T extends Entity> {
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    /** PLAYER (players are made by the host, not by the factory) */
    public static final EntityType<Player> f_20532_ = register("player",
            Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F));
    // Plain mobs an entity plate may spawn (no AI).
    public static final EntityType<Mob> ZOMBIE = mob("zombie", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> SKELETON = mob("skeleton", MobCategory.MONSTER, 0.6F, 1.99F);
    public static final EntityType<Mob> SPIDER = mob("spider", MobCategory.MONSTER, 1.4F, 0.9F);
    public static final EntityType<Mob> CREEPER = mob("creeper", MobCategory.MONSTER, 0.6F, 1.7F);
    public static final EntityType<Mob> PIG = mob("pig", MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<Mob> COW = mob("cow", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<Mob> SHEEP = mob("sheep", MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<Mob> CHICKEN = mob("chicken", MobCategory.CREATURE, 0.4F, 0.7F);

    @Nullable
    private final EntityFactory<T> factory;
    private final boolean summon;
    private final float width;
    private final float height;
    @Nullable
    private String descriptionId;

    public EntityType(@Nullable EntityFactory<T> factory, boolean summon, float width, float height) {
        this.factory = factory;
        this.summon = summon;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.m_122961_(BuiltInRegistries.f_256780_, new ResourceLocation("minecraft", id), builder.m_20712_(id));
    }

    /**
     * Each mob type here builds a plain anonymous Mob with no AI, unlike the game, where zombies,
     * pigs and the rest have their own entity classes.
     */
    private static EntityType<Mob> mob(String id, MobCategory category, float width, float height) {
        return register(id, Builder.<Mob>m_20704_((type, level) -> new Mob(type, level) {
        }, category).m_20699_(width, height));
    }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.f_256780_.m_7981_(type);
    }

    /** create */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** canSummon */
    public boolean m_20654_() {
        return summon;
    }

    /** getDescriptionId */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            descriptionId = key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_();
        }
        return descriptionId;
    }

    /** getWidth */
    public float m_20678_() {
        return width;
    }

    /** getHeight */
    public float m_20679_() {
        return height;
    }

    @Override
    public String toString() {
        return String.valueOf(m_20613_(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        @Nullable
        private final EntityFactory<T> factory;
        private boolean summon = true;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(@Nullable EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is ignored in this stub; the game's builder keeps it on the type.
            return new Builder<>(factory);
        }

        /** createNothing */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** noSummon */
        public Builder<T> m_20698_() {
            this.summon = false;
            return this;
        }

        /** fireImmune (no fire here) */
        public Builder<T> m_20719_() {
            // Fire immunity is not recorded here, unlike the game, where it makes the type immune
            // to fire damage.
            return this;
        }

        /** clientTrackingRange (every entity reaches the one client) */
        public Builder<T> m_20702_(int range) {
            // Ignored in this stub; the game keeps it as the client tracking range.
            return this;
        }

        /** updateInterval (the client copy is updated every tick) */
        public Builder<T> m_20717_(int interval) {
            // Ignored in this stub; the game keeps it as the update interval.
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, summon, width, height);
        }
    }
}
