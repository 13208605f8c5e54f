/*
 * Runs a mob spawner block with nine entity-id slots, each with a spawn chance. A plate spawns a
 * wave of mobs and tags each with its packed position, then waits until every tracked mob has
 * died, been removed or wandered more than 100 blocks away. It then waits out respawnSeconds
 * before spawning the next wave. Each tick, serverTick first counts down the grace and cooldown
 * timers and then asks hasBlockingEntities whether spawned mobs are still around. armCooldown is
 * set by a wave, by a blocked tick or by a death reported from EntityPlateEvents, and restarts the
 * cooldown on the first free tick. All settings, timers and tracked UUIDs are saved and sent to
 * clients in the update tag.
 */
package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.EntityPlateBlock;
import cts.yblk.cts.menu.EntityPlateMenu;
import cts.yblk.cts.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Spawns mobs from nine configurable entity slots, either every configured slot at once or weighted
 * random picks among them. A new wave only follows after the tracked mobs have died or moved more
 * than 100 blocks away and the respawn cooldown has run out. Spawned mobs are tagged with the
 * plate's position.
 */
public class EntityPlateBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Number of entity-id slots. Both arrays and the saved list are sized by it.
     */
    public static final int ID_COUNT = 9;
    /**
     * Upper bound for count, the number of mobs per wave or per slot.
     */
    public static final int MAX_COUNT = 8;
    public static final int MAX_RADIUS = 32;
    /**
     * Seven days in seconds: 604800, which is about 12 million ticks.
     */
    public static final int MAX_RESPAWN_SECONDS = 7 * 24 * 60 * 60;
    /**
     * Mobs farther than this from the plate's block center stop blocking the next wave. The check
     * compares squared distance against 10000.
     */
    public static final int RELEASE_DISTANCE = 100;
    /** Persistent-data key holding the spawning plate's position. */
    public static final String ENTITY_TAG = "CtsEntityPlate";

    private final String[] entityIds = new String[ID_COUNT];
    /**
     * Spawn weights per slot. Their clamping, default and loading are handled by SpawnChance.
     */
    private final int[] chances = SpawnChance.array(ID_COUNT);
    /** True: weighted random pick per spawn. False: every configured slot with a non-zero chance spawns. */
    private boolean randomize = true;
    /**
     * Mobs spawned per wave when randomize is true, or per eligible slot when randomize is false.
     * Kept in 1..MAX_COUNT by applySettings.
     */
    private int count = 1;
    private int respawnSeconds = 60;
    /** Horizontal scatter radius (blocks) around the plate. 0 spawns everything on the plate. */
    private int radius = 4;
    /**
     * Ticks left before a new wave may spawn. It still counts down while mobs block, but arming
     * overwrites it.
     */
    private int cooldownTicks;
    /**
     * When true, the first tick with no blocking mobs and no grace sets cooldownTicks to a full
     * respawn period.
     */
    private boolean armCooldown;
    /** Ticks after a wave during which tracked mobs that cannot be found yet are kept. */
    private int spawnGraceTicks;
    /**
     * UUIDs of mobs from this plate that currently count as blocking. Pruned and re-filled in
     * hasBlockingEntities.
     */
    private final List<UUID> tracked = new ArrayList<>();

    public EntityPlateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENTITY_PLATE.get(), pos, state);
        // Filled with empty strings so slots are never null. resolve treats an empty string as an
        // unset slot.
        for (int i = 0; i < entityIds.length; i++) {
            entityIds[i] = "";
        }
    }

    public String getEntityId(int slot) {
        return entityIds[slot];
    }

    public int getChance(int slot) {
        return chances[slot];
    }

    public boolean isRandomize() {
        return randomize;
    }

    public int getCount() {
        return count;
    }

    public int getRespawnSeconds() {
        return respawnSeconds;
    }

    public int getRadius() {
        return radius;
    }

    public static boolean canConfigure(Player player) {
        return player.m_150110_().f_35937_;
    }

    /**
     * True when at least one slot holds an id that resolve accepts. serverTick does nothing while
     * this is false.
     */
    public boolean isConfigured() {
        for (String id : entityIds) {
            if (resolve(id) != null) {
                return true;
            }
        }
        return false;
    }

    public void applySettings(String[] ids, int[] chances, boolean randomize, int count, int seconds, int radius) {
        for (int i = 0; i < ID_COUNT; i++) {
            // Missing or null ids become "" and others are trimmed. A null or short chances array
            // gives SpawnChance.DEFAULT for the missing slots.
            this.entityIds[i] = i < ids.length && ids[i] != null ? ids[i].trim() : "";
            this.chances[i] = chances != null && i < chances.length ? SpawnChance.clamp(chances[i]) : SpawnChance.DEFAULT;
        }
        this.randomize = randomize;
        this.count = Math.max(1, Math.min(MAX_COUNT, count));
        // 0 is allowed and means no wait, so the next wave spawns on the first tick after the last
        // mob is gone.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, seconds));
        this.radius = Math.max(0, Math.min(MAX_RADIUS, radius));
        this.m_6596_();
        // Must follow the field updates because it reads isConfigured to set the block's
        // CONFIGURED property.
        updateConfiguredState();
        syncToClient();
    }

    public void onSpawnedMobDeath(UUID id) {
        // Called from EntityPlateEvents. Clearing the grace lets the next tick prune and re-arm at
        // once instead of waiting out the 40 ticks.
        tracked.remove(id);
        spawnGraceTicks = 0;
        // A countdown that is already running is not restarted by a death.
        if (cooldownTicks <= 0) {
            armCooldown = true;
        }
        this.m_6596_();
    }

    /**
     * Order matters. Timers count down first. Then any guarding mob re-arms the cooldown and
     * returns, so the cooldown restarts in full once the last mob leaves. Example with
     * respawnSeconds 60: the first free tick sets 1200 ticks and returns; a wave follows when the
     * count reaches 0.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, EntityPlateBlockEntity plate) {
        if (!(level instanceof ServerLevel server) || !plate.isConfigured()) {
            return;
        }

        if (plate.spawnGraceTicks > 0) {
            plate.spawnGraceTicks--;
        }
        if (plate.cooldownTicks > 0) {
            plate.cooldownTicks--;
            if (plate.cooldownTicks == 0) {
                plate.m_6596_();
            }
        }

        if (plate.hasBlockingEntities(server)) {
            plate.armCooldown = true;
            plate.spawnGraceTicks = 0;
            return;
        }

        if (plate.spawnGraceTicks > 0) {
            return;
        }

        // With respawnSeconds 0, arming sets the cooldown to 0 and does not return, so the wave
        // spawns on this same tick.
        if (plate.armCooldown) {
            plate.armCooldown = false;
            plate.cooldownTicks = plate.respawnSeconds * 20;
            plate.m_6596_();
            if (plate.cooldownTicks > 0) {
                return;
            }
        }
        if (plate.cooldownTicks > 0) {
            return;
        }

        plate.spawnWave(server);
    }

    /**
     * Works in two passes. First it drops tracked ids whose mob no longer guards. Ids whose lookup
     * finds nothing are dropped too, but only after the spawn grace. Then it scans nearby entities
     * carrying this plate's tag and adopts any that still guard but are not yet tracked. Returns
     * true if any mob still guards.
     */
    private boolean hasBlockingEntities(ServerLevel level) {
        boolean blocked = false;
        boolean changed = false;
        for (var it = tracked.iterator(); it.hasNext();) {
            Entity entity = level.m_8791_(it.next());
            if (entity == null) {
                if (spawnGraceTicks <= 0) {
                    it.remove();
                    changed = true;
                }
            } else if (!stillGuarding(entity)) {
                it.remove();
                changed = true;
            } else {
                blocked = true;
            }
        }

        // A cube extending 100 blocks on each axis. stillGuarding then applies the spherical
        // 100-block limit to each entity found.
        AABB box = new AABB(f_58858_).m_82400_(RELEASE_DISTANCE);
        for (Entity entity : level.m_6443_(Entity.class, box, this::belongsToThisPlate)) {
            if (stillGuarding(entity) && !tracked.contains(entity.m_20148_())) {
                tracked.add(entity.m_20148_());
                changed = true;
                blocked = true;
            }
        }
        if (changed) {
            this.m_6596_();
        }
        return blocked;
    }

    private boolean belongsToThisPlate(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        // Compares the stored long with this block's packed position, so mobs from a plate at
        // another position never match.
        return tag.m_128441_(ENTITY_TAG) && tag.m_128454_(ENTITY_TAG) == f_58858_.m_121878_();
    }

    private boolean stillGuarding(Entity entity) {
        if (entity == null || entity.m_213877_()) {
            return false;
        }
        // Catches living entities whose health has reached zero but which are still present, such
        // as during their death animation.
        if (entity instanceof LivingEntity living && living.m_21223_() <= 0.0F) {
            return false;
        }
        return entity.m_6084_() && entity.m_20238_(Vec3.m_82512_(f_58858_)) <= RELEASE_DISTANCE * RELEASE_DISTANCE;
    }

    /**
     * When randomize is true, it draws up to count*8 weighted picks and stops after count
     * successes or when no slot is eligible. Otherwise every resolvable slot with a non-zero
     * chance spawns count mobs; for example, 3 slots with count 2 give 6 mobs.
     */
    private void spawnWave(ServerLevel level) {
        List<Integer> configured = configuredSlots();
        if (configured.isEmpty()) {
            return;
        }
        RandomSource random = level.m_213780_();
        boolean spawnedAny = false;

        if (randomize) {
            // One weighted pick among the eligible slots per spawn.
            int spawned = 0;
            for (int attempt = 0; attempt < count * 8 && spawned < count; attempt++) {
                // A negative result means no slot is both resolvable and weighted above zero,
                // which ends the loop.
                int slot = SpawnChance.pickWeighted(random, ID_COUNT,
                        i -> chances[i] > 0 && resolve(entityIds[i]) != null,
                        i -> chances[i]);
                if (slot < 0) {
                    break;
                }
                if (spawnOne(level, resolve(entityIds[slot]), random)) {
                    spawnedAny = true;
                    spawned++;
                }
            }
        } else {
            // Every configured slot with chance > 0 spawns count mobs per wave.
            for (int slot : configured) {
                if (chances[slot] <= 0) {
                    continue;
                }
                EntityType<?> type = resolve(entityIds[slot]);
                if (type == null) {
                    continue;
                }
                for (int i = 0; i < count; i++) {
                    spawnedAny |= spawnOne(level, type, random);
                }
            }
        }

        if (spawnedAny) {
            level.m_5594_(null, f_58858_, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.25F, 0.8F);
            // Arming together with 40 ticks of grace keeps newly spawned mobs tracked until the
            // entity lookup can find them. The next wave then waits for them.
            armCooldown = true;
            spawnGraceTicks = 40;
        } else {
            armCooldown = false;
            // Waits at least 20 ticks before retrying a failed wave, so with respawnSeconds 0 it
            // does not attempt a spawn every tick.
            cooldownTicks = Math.max(20, respawnSeconds * 20);
        }
        this.m_6596_();
    }

    private boolean spawnOne(ServerLevel level, EntityType<?> type, RandomSource random) {
        // Tries up to eight random positions. It gives up at once if the type cannot create an
        // entity.
        for (int attempt = 0; attempt < 8; attempt++) {
            Entity entity = type.m_20615_(level);
            if (entity == null) {
                return false;
            }
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The square root spreads positions evenly over the disc's area. For example, radius 4
            // and a random value of 0.25 give a distance of 2 blocks.
            double distance = radius <= 0 ? 0.0D : Math.sqrt(random.m_188500_()) * radius;
            double x = f_58858_.m_123341_() + 0.5D + Math.cos(angle) * distance;
            double z = f_58858_.m_123343_() + 0.5D + Math.sin(angle) * distance;
            int y = findSpawnY(level, x, z);
            entity.m_7678_(x, y, z, random.m_188501_() * 360.0F, 0.0F);
            if (entity instanceof Mob mob) {
                mob.m_6518_(level, level.m_6436_(BlockPos.m_274561_(x, y, z)), MobSpawnType.SPAWNER,
                        null, null);
                mob.m_21530_();
            }
            // Tagged before the entity is added, so it can be matched to this plate by
            // belongsToThisPlate and EntityPlateEvents from its first tick.
            entity.getPersistentData().m_128356_(ENTITY_TAG, f_58858_.m_121878_());
            if (level.m_7967_(entity)) {
                tracked.add(entity.m_20148_());
                return true;
            }
        }
        return false;
    }

    /**
     * Checks heights from two above the plate down to four below it, seven in all. It picks the
     * first spot whose block below has a sturdy top face and whose own collision shape is empty,
     * and falls back to the plate's own y.
     */
    private int findSpawnY(ServerLevel level, double x, double z) {
        int startY = f_58858_.m_123342_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int offset = 2; offset >= -4; offset--) {
            pos.m_122169_(x, startY + offset, z);
            BlockPos below = pos.m_7495_();
            if (level.m_8055_(below).m_60783_(level, below, Direction.UP)
                    && level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                return pos.m_123342_();
            }
        }
        return startY;
    }

    private List<Integer> configuredSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < entityIds.length; i++) {
            if (resolve(entityIds[i]) != null) {
                slots.add(i);
            }
        }
        return slots;
    }

    @Nullable
    private static EntityType<?> resolve(String id) {
        if (id == null || id.isBlank()) {
            return null;
        }
        String trimmed = id.trim();
        ResourceLocation rl = trimmed.contains(":") ? ResourceLocation.m_135820_(trimmed)
                : ResourceLocation.m_135820_("minecraft:" + trimmed);
        if (rl == null) {
            return null;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl);
        return type == null || !type.m_20654_() || !ForgeRegistries.ENTITY_TYPES.containsKey(rl) ? null : type;
    }

    private void updateConfiguredState() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        BlockState state = m_58900_();
        boolean configured = isConfigured();
        if (state.m_61138_(EntityPlateBlock.CONFIGURED)
                && state.m_61143_(EntityPlateBlock.CONFIGURED) != configured) {
            // Changes the block state only when the block has the property and the value actually
            // differs.
            f_58857_.m_7731_(f_58858_, state.m_61124_(EntityPlateBlock.CONFIGURED, configured), Block.f_152394_);
        }
    }

    @Override
    public Component m_5446_() {
        return m_58900_().m_60734_().m_49954_();
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new EntityPlateMenu(containerId, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag ids = new ListTag();
        for (String id : entityIds) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Id", id);
            ids.add(entry);
        }
        tag.m_128365_("EntityIds", ids);
        tag.m_128385_("Chances", chances);
        tag.m_128379_("Randomize", randomize);
        tag.m_128405_("Count", count);
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("Radius", radius);
        tag.m_128405_("Cooldown", cooldownTicks);
        tag.m_128379_("ArmCooldown", armCooldown);
        tag.m_128405_("SpawnGrace", spawnGraceTicks);
        ListTag trackedList = new ListTag();
        for (UUID id : this.tracked) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Id", id);
            trackedList.add(entry);
        }
        tag.m_128365_("Tracked", trackedList);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // All slots are cleared first, so a shorter saved list leaves the remaining slots empty.
        // Entries beyond ID_COUNT are ignored.
        for (int i = 0; i < entityIds.length; i++) {
            entityIds[i] = "";
        }
        ListTag ids = tag.m_128437_("EntityIds", Tag.f_178203_);
        for (int i = 0; i < Math.min(ID_COUNT, ids.size()); i++) {
            entityIds[i] = ids.m_128728_(i).m_128461_("Id");
        }
        SpawnChance.load(tag, chances);
        // Missing keys fall back to the constructor defaults: randomize true, count 1, respawn 60
        // and radius 4. Loaded values are not re-clamped.
        randomize = !tag.m_128441_("Randomize") || tag.m_128471_("Randomize");
        count = tag.m_128441_("Count") ? tag.m_128451_("Count") : 1;
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : 60;
        radius = tag.m_128441_("Radius") ? tag.m_128451_("Radius") : 4;
        cooldownTicks = tag.m_128451_("Cooldown");
        armCooldown = tag.m_128471_("ArmCooldown");
        spawnGraceTicks = tag.m_128451_("SpawnGrace");
        tracked.clear();
        ListTag list = tag.m_128437_("Tracked", Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            // Entries without a UUID under Id are skipped.
            if (list.m_128728_(i).m_128403_("Id")) {
                tracked.add(list.m_128728_(i).m_128342_("Id"));
            }
        }
    }

    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full save, including timers and tracked UUIDs, so the client copy
        // matches the server's.
        return this.m_187482_();
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        this.m_142466_(tag);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        // A null tag leaves the client copy unchanged.
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            this.m_142466_(tag);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
