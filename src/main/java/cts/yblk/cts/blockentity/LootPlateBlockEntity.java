/*
 * Keeps loot settings for one plate and hands out rolled item stacks. The item comes from 27
 * template slots, each with a weight, a count range and random damage or enchant flags, or from a
 * loot table id. In shared mode one rolled stack sits in displayedItem. tryPickup takes it and
 * arms a tick cooldown, and serverTick then runs catchUpShared to roll a new stack once the
 * deadline on the level's m_46467_() clock passes. In per-player mode each pickup rolls a fresh
 * stack, and the cooldown is tracked per UUID in two maps. After each settings or template change
 * the displayed item and CONFIGURED state are rebuilt, then the full tag is re-sent to clients,
 * which read it with the same loader used for saves.
 */
package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.LootPlateBlock;
import cts.yblk.cts.compat.kubejs.CtsKubeBridge;
import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.item.TagSlipItem;
import cts.yblk.cts.menu.LootPlateMenu;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.util.LootTableIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class LootPlateBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Size of every per-slot array and of the template handler; the slot guards in placeTemplate
     * and setEntry compare against it.
     */
    public static final int SLOT_COUNT = 27;
    /**
     * Upper bound that applySettings clamps to; 604800 seconds times 20 gives 12096000 ticks,
     * which fits easily in an int cooldown.
     */
    public static final int MAX_RESPAWN_SECONDS = 604_800;
    public static final int DEFAULT_RESPAWN_SECONDS = 3_600;

    /**
     * Parallel per-slot arrays indexed like the template slots; each slot's chance, count range
     * and flags must be reset whenever that slot's stack is cleared, or stale settings would carry
     * over to the next item placed there.
     */
    private final int[] chances = SpawnChance.array(SLOT_COUNT);
    private final int[] countMin = SpawnChance.counts(SLOT_COUNT);
    private final int[] countMax = SpawnChance.counts(SLOT_COUNT);
    private final boolean[] randomDamage = new boolean[SLOT_COUNT];
    private final boolean[] randomEnchant = new boolean[SLOT_COUNT];
    /**
     * The template handler resets the settings of a slot whose stack became m_41619_. When a level
     * is attached and f_46443_ is false, it also re-rolls and updates the block state, then saves
     * and resyncs, so edits made through the menu take effect at once.
     */
    private final ItemStackHandler template = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            if (getStackInSlot(slot).m_41619_()) {
                chances[slot] = SpawnChance.DEFAULT;
                countMin[slot] = 1;
                countMax[slot] = 1;
                randomDamage[slot] = false;
                randomEnchant[slot] = false;
            }
            if (f_58857_ != null && !f_58857_.f_46443_) {
                spawnIfNeeded();
                updateConfiguredState();
            }
            m_6596_();
            syncToClient();
        }
    };

    /**
     * The stack shown on a shared plate; it is replaced by spawnFromSource and cleared by
     * tryPickup.
     */
    private ItemStack displayedItem = ItemStack.f_41583_;
    private String lootTableId = "";
    private Mode mode = Mode.ITEMS;
    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    /**
     * Remaining shared cooldown in ticks: 0 means ready to roll, a positive value is counting
     * down, and -1 means the plate never refills on its own.
     */
    private int cooldownTicks;
    /**
     * Absolute m_46467_() tick at which the shared cooldown ends, or 0 when no deadline is set.
     */
    private long refillAt;
    /**
     * Random angle in degrees, picked each time a non-empty stack is rolled and saved so clients
     * get the same value.
     */
    private float spin;
    private boolean perPlayerLoot;
    /**
     * Per-player remaining ticks with the same meaning as cooldownTicks (0 ready, -1 never); a
     * player with no entry counts as ready.
     */
    private final Map<UUID, Integer> playerCooldown = new LinkedHashMap<>();
    /**
     * Per-player absolute deadlines; an entry is missing when the cooldown is 0 or -1 or has not
     * yet been anchored to the clock.
     */
    private final Map<UUID, Long> playerReadyAt = new LinkedHashMap<>();

    public LootPlateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOOT_PLATE.get(), pos, state);
        // The constructor overrides the field default with the configured respawn time, and
        // m_142466_ falls back to the same value when the key is absent.
        this.respawnSeconds = CtsConfig.defaultLootRespawnSeconds();
    }

    public ItemStackHandler getTemplate() {
        return template;
    }

    public int getChance(int slot) {
        return chances[slot];
    }

    public int getCountMin(int slot) {
        return countMin[slot];
    }

    public int getCountMax(int slot) {
        return countMax[slot];
    }

    public boolean isRandomDamage(int slot) {
        return randomDamage[slot];
    }

    public boolean isRandomEnchant(int slot) {
        return randomEnchant[slot];
    }

    /**
     * Sets up a slot from a stack that has just been placed in it. A damageable item always gets a
     * count of 1, and any other item takes its own clamped stack size as both min and max. For
     * example, a stack of 16 gives a range of 16 to 16. The template keeps only a one-item copy,
     * because the count range holds the real quantity.
     */
    public void placeTemplate(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SLOT_COUNT) return;
        if (stack.m_41619_()) {
            chances[slot] = SpawnChance.DEFAULT;
            countMin[slot] = 1;
            countMax[slot] = 1;
            randomDamage[slot] = false;
            randomEnchant[slot] = false;
            template.setStackInSlot(slot, ItemStack.f_41583_);
            return;
        }
        boolean damageable = stack.m_41763_();
        int count = damageable ? 1 : SpawnChance.clampCount(stack.m_41613_());
        chances[slot] = SpawnChance.DEFAULT;
        countMin[slot] = count;
        countMax[slot] = count;
        randomDamage[slot] = false;
        randomEnchant[slot] = false;
        ItemStack visual = stack.m_41777_();
        visual.m_41764_(1);
        template.setStackInSlot(slot, visual);
    }

    /**
     * Edits an occupied slot and ignores empty or out-of-range slots. Damageable items always get
     * a count of 1 and keep their durability flag. Any other item loses that flag and gets a
     * sorted, clamped range, so min 8 and max 3 are stored as 3 to 8. The enchant flag is kept
     * only where SpawnChance allows it for this stack.
     */
    public void setEntry(int slot, int min, int max, int chance, boolean randomDurability, boolean randomEnchants,
            String tag, String pick) {
        if (slot < 0 || slot >= SLOT_COUNT) return;
        ItemStack stack = template.getStackInSlot(slot);
        if (stack.m_41619_()) return;
        if (stack.m_41763_()) {
            randomDamage[slot] = randomDurability;
            countMin[slot] = 1;
            countMax[slot] = 1;
        } else {
            randomDamage[slot] = false;
            countMin[slot] = SpawnChance.clampCount(Math.min(min, max));
            countMax[slot] = SpawnChance.clampCount(Math.max(min, max));
        }
        randomEnchant[slot] = randomEnchants && SpawnChance.canRandomEnchant(stack);
        chances[slot] = SpawnChance.clamp(chance);
        // The live slot stack is changed in place and then set again, which fires
        // onContentsChanged so the plate re-rolls and resyncs.
        stack.m_41764_(1);
        TagSlipItem.apply(stack, tag, pick);
        template.setStackInSlot(slot, stack);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.cts.loot_plate");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new LootPlateMenu(id, inventory, this);
    }

    public ItemStack getDisplayedItem() {
        return displayedItem;
    }

    public String getLootTableId() {
        return lootTableId;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getRespawnSeconds() {
        return respawnSeconds;
    }

    public float getSpin() {
        return spin;
    }

    /**
     * In LOOT_TABLE mode only a non-blank table id counts, whatever the template holds; in ITEMS
     * mode at least one template slot must be occupied.
     */
    public boolean isConfigured() {
        return mode == Mode.LOOT_TABLE ? !lootTableId.isBlank() : hasTemplateItems();
    }

    private boolean hasTemplateItems() {
        for (int i = 0; i < template.getSlots(); i++) {
            if (!template.getStackInSlot(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the current per-player setting while applying the other three values.
     */
    public void applySettings(Mode mode, String lootTableId, int respawnSeconds) {
        applySettings(mode, lootTableId, respawnSeconds, this.perPlayerLoot);
    }

    public void applySettings(Mode mode, String lootTableId, int respawnSeconds, boolean perPlayerLoot) {
        this.mode = mode;
        // The stored table id changes only in LOOT_TABLE mode, so switching to ITEMS keeps the old
        // id for a later switch back.
        this.lootTableId = mode == Mode.LOOT_TABLE ? sanitizeLootTable(lootTableId) : this.lootTableId;
        // Clamps to 0..MAX_RESPAWN_SECONDS; for example 700000 becomes 604800 and -5 becomes 0,
        // and 0 later arms a -1 cooldown that never refills.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
        this.perPlayerLoot = perPlayerLoot;
        spawnIfNeeded();
        updateConfiguredState();
        m_6596_();
        syncToClient();
    }

    /**
     * Rolls a displayed stack only when none is shown, the plate is configured and the cooldown is
     * not -1; an unconfigured plate has its display and cooldown cleared instead.
     */
    public void spawnIfNeeded() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (displayedItem.m_41619_() && isConfigured() && cooldownTicks >= 0) {
            spawnFromSource(null, false);
        } else if (!isConfigured()) {
            displayedItem = ItemStack.f_41583_;
            cooldownTicks = 0;
        }
    }

    public static boolean canConfigure(Player player) {
        return player.m_150110_().f_35937_;
    }

    public boolean isPerPlayerLoot() {
        return perPlayerLoot;
    }

    /**
     * Clears the shared cooldown, and also the given player's own cooldown when per-player mode is
     * on, then rolls at once, passing the player to loot-table context and to the KubeJS hook as a
     * refill.
     */
    public void forceRefill(@Nullable Player player) {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (perPlayerLoot && player != null) {
            playerCooldown.remove(player.m_20148_());
            playerReadyAt.remove(player.m_20148_());
        }
        cooldownTicks = 0;
        refillAt = 0L;
        spawnFromSource(player, true);
        syncToClient();
    }

    /**
     * Returns false when nothing was given. In per-player mode the player's own cooldown must be
     * 0, and a fresh stack is rolled for them. In shared mode the displayed stack is taken. Either
     * way, a stack that does not fit in the inventory is dropped as an item entity through
     * m_36176_, then the cooldown is armed and a sound is played.
     */
    public boolean tryPickup(Player player) {
        if (perPlayerLoot) {
            int wait = playerCooldown.getOrDefault(player.m_20148_(), 0);
            if (wait != 0) {
                return false;
            }
            ItemStack loot = rollLoot(player);
            if (loot.m_41619_()) return false;
            CtsKubeBridge.lootRolled(player, f_58858_, false);
            if (!player.m_150109_().m_36054_(loot)) {
                ItemEntity itemEntity = player.m_36176_(loot, false);
                if (itemEntity != null) {
                    itemEntity.m_32061_();
                }
            }
            // Per-player cooldown in ticks: 3600 seconds gives 72000, and 0 seconds gives -1, so
            // that player can pick up only once.
            armPlayer(player.m_20148_(), respawnSeconds <= 0 ? -1 : respawnSeconds * 20);
            if (f_58857_ != null) {
                // The difference of two random floats, scaled by 0.7 and offset by 1, lies between
                // 0.3 and 1.7; after doubling, the pitch is 0.6 to 3.4.
                float pitch = (f_58857_.m_213780_().m_188501_() - f_58857_.m_213780_().m_188501_()) * 0.7F + 1.0F;
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, pitch * 2.0F);
            }
            m_6596_();
            syncToClient();
            return true;
        }
        if (displayedItem.m_41619_()) {
            return false;
        }
        // The stack is copied and the display cleared before arming the cooldown, so the next tick
        // sees an empty plate with a positive cooldown and does not roll again at once.
        ItemStack result = displayedItem.m_41777_();
        displayedItem = ItemStack.f_41583_;
        armShared(respawnSeconds <= 0 ? -1 : respawnSeconds * 20);
        if (!player.m_150109_().m_36054_(result)) {
            ItemEntity itemEntity = player.m_36176_(result, false);
            if (itemEntity != null) {
                itemEntity.m_32061_();
            }
        }
        if (f_58857_ != null) {
            float pitch = (f_58857_.m_213780_().m_188501_() - f_58857_.m_213780_().m_188501_()) * 0.7F + 1.0F;
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, pitch * 2.0F);
        }
        m_6596_();
        syncToClient();
        return true;
    }

    /**
     * Static ticker: per-player deadlines are always refreshed, but the shared refill logic runs
     * only in shared mode and only while the plate is empty, configured and not set to -1.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, LootPlateBlockEntity plate) {
        plate.catchUpPlayers();
        if (plate.perPlayerLoot) {
            return;
        }
        if (plate.displayedItem.m_41619_() && plate.isConfigured() && plate.cooldownTicks >= 0) {
            plate.catchUpShared();
        }
    }

    // Negative ticks mean the shared plate never refills on its own.
    private void armShared(int ticks) {
        // A positive cooldown is anchored to the current m_46467_() tick; 0 and negative values
        // clear the deadline.
        cooldownTicks = ticks;
        if (ticks > 0 && f_58857_ != null) {
            refillAt = f_58857_.m_46467_() + ticks;
        } else {
            refillAt = 0L;
        }
    }

    /**
     * Same anchoring as armShared, kept per UUID; the cooldown entry is kept even when the
     * deadline is removed, so -1 keeps blocking that player.
     */
    private void armPlayer(UUID id, int ticks) {
        playerCooldown.put(id, ticks);
        if (ticks > 0 && f_58857_ != null) {
            playerReadyAt.put(id, f_58857_.m_46467_() + ticks);
        } else {
            playerReadyAt.remove(id);
        }
    }

    /**
     * Rebuilds cooldownTicks from the absolute deadline rather than counting down by one each
     * tick. For example, a deadline of 1000 read at tick 940 leaves 60. Once the deadline passes,
     * the cooldown becomes 0 and the plate rolls again.
     */
    private void catchUpShared() {
        if (f_58857_ == null) return;
        // A positive cooldown with no deadline, such as one read from a tag without RefillAt, is
        // anchored to the current tick here.
        if (cooldownTicks > 0 && refillAt == 0L) {
            refillAt = f_58857_.m_46467_() + cooldownTicks;
        }
        if (refillAt > 0L) {
            long remaining = refillAt - f_58857_.m_46467_();
            if (remaining > 0L) {
                cooldownTicks = (int) Math.min(Integer.MAX_VALUE, remaining);
                // Calls m_6596_ only when the remaining ticks are a multiple of 20, so the saved
                // cooldown is refreshed about once per second rather than every tick.
                if (cooldownTicks % 20 == 0) {
                    m_6596_();
                }
                return;
            }
            cooldownTicks = 0;
            refillAt = 0L;
        }
        if (cooldownTicks == 0) {
            spawnFromSource(null, true);
            m_6596_();
            syncToClient();
        }
    }

    /**
     * Updates each pending per-player cooldown from its deadline; entries at 0 or -1 are left as
     * they are, so a -1 lockout is never lifted here.
     */
    private void catchUpPlayers() {
        if (f_58857_ == null || playerCooldown.isEmpty()) return;
        long gameTime = f_58857_.m_46467_();
        for (Map.Entry<UUID, Integer> entry : playerCooldown.entrySet()) {
            int wait = entry.getValue();
            if (wait <= 0) {
                continue;
            }
            Long readyAt = playerReadyAt.get(entry.getKey());
            // A pending cooldown without a deadline is anchored now and counted down from the next
            // tick.
            if (readyAt == null) {
                playerReadyAt.put(entry.getKey(), gameTime + wait);
                continue;
            }
            long remaining = readyAt - gameTime;
            // A passed deadline sets the cooldown to 0, which tryPickup reads as ready; the
            // deadline entry is left in place and replaced on the next armPlayer.
            entry.setValue(remaining <= 0L ? 0 : (int) Math.min(Integer.MAX_VALUE, remaining));
        }
    }

    /**
     * Rolls into displayedItem and reports the roll to the KubeJS hook. An empty roll arms a retry
     * cooldown of at least 20 ticks, so 1 second gives 20 ticks. A respawn time of 0 gives -1, and
     * the plate then stops retrying. A non-empty roll clears the cooldown and picks a new spin
     * angle.
     */
    private void spawnFromSource(@Nullable Player opener, boolean refilled) {
        displayedItem = rollLoot(opener).m_41777_();
        CtsKubeBridge.lootRolled(opener, f_58858_, refilled);
        if (displayedItem.m_41619_()) {
            armShared(respawnSeconds <= 0 ? -1 : Math.max(20, respawnSeconds * 20));
        } else {
            armShared(0);
            if (f_58857_ != null) {
                spin = f_58857_.f_46441_.m_188501_() * 360.0F;
            }
        }
    }

    /**
     * In LOOT_TABLE mode an unparseable id, a table equal to f_79105_, a non-server level or an
     * all-empty result gives f_41583_. Otherwise one non-empty stack from the table's output is
     * chosen with equal odds, so extra stacks the table produced are dropped.
     */
    private ItemStack rollLoot(@Nullable Player opener) {
        if (mode == Mode.LOOT_TABLE) {
            if (!lootTableId.isBlank() && f_58857_ instanceof ServerLevel server) {
                ResourceLocation id = ResourceLocation.m_135820_(lootTableId);
                if (id != null) {
                    LootTable table = server.m_7654_().m_278653_().m_278676_(id);
                    if (table != LootTable.f_79105_) {
                        LootParams.Builder builder = new LootParams.Builder(server)
                                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
                        // The opener is added to the loot context only when known; shared refills
                        // roll with the position alone.
                        if (opener != null) {
                            builder.m_287286_(LootContextParams.f_81455_, opener);
                            builder.m_287239_(opener.m_36336_());
                        }
                        LootParams params = builder.m_287235_(LootContextParamSets.f_81411_);
                        List<ItemStack> loot = table.m_287195_(params);
                        List<ItemStack> candidates = new ArrayList<>();
                        for (ItemStack stack : loot) {
                            if (!stack.m_41619_()) {
                                candidates.add(stack);
                            }
                        }
                        if (!candidates.isEmpty()) {
                            return candidates.get(server.f_46441_.m_188503_(candidates.size()));
                        }
                    }
                }
            }
            return ItemStack.f_41583_;
        }
        return pickRandomTemplate();
    }

    /**
     * Chooses one occupied slot by its chance weight through SpawnChance.pickWeighted, which
     * reports -1 when none qualifies, then builds the output stack from that slot's count range
     * and flags.
     */
    private ItemStack pickRandomTemplate() {
        if (f_58857_ == null) return ItemStack.f_41583_;
        int slot = SpawnChance.pickWeighted(f_58857_.f_46441_, SLOT_COUNT,
                i -> !template.getStackInSlot(i).m_41619_(), i -> chances[i]);
        if (slot < 0) return ItemStack.f_41583_;
        return SpawnChance.spawnStack(template.getStackInSlot(slot), f_58857_.f_46441_, countMin[slot], countMax[slot],
                randomDamage[slot], randomEnchant[slot]);
    }

    /**
     * Writes the CONFIGURED property only when the state has it and its value differs, which
     * avoids a block update when nothing changed.
     */
    private void updateConfiguredState() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        BlockState state = m_58900_();
        boolean configured = isConfigured();
        if (state.m_61138_(LootPlateBlock.CONFIGURED)
                && state.m_61143_(LootPlateBlock.CONFIGURED) != configured) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(LootPlateBlock.CONFIGURED, configured), Block.f_152394_);
        }
    }

    private static String sanitizeLootTable(String value) {
        return LootTableIds.normalize(value);
    }

    /**
     * Calls m_7260_ with the same old and new state, so clients receive the block entity data
     * without a state change.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    /**
     * Boolean arrays are stored as int arrays through SpawnChance.flagArray, and each player entry
     * stores ReadyAt only when a deadline exists, matching what the loader accepts.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Template", template.serializeNBT());
        tag.m_128385_("Chances", chances);
        tag.m_128385_("CountMin", countMin);
        tag.m_128385_("CountMax", countMax);
        tag.m_128385_("RandomDamage", SpawnChance.flagArray(randomDamage));
        tag.m_128385_("RandomEnchant", SpawnChance.flagArray(randomEnchant));
        tag.m_128365_("Displayed", displayedItem.m_41739_(new CompoundTag()));
        tag.m_128359_("LootTable", lootTableId);
        tag.m_128359_("Mode", mode.name());
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("Cooldown", cooldownTicks);
        tag.m_128356_("RefillAt", refillAt);
        tag.m_128350_("Spin", spin);
        tag.m_128379_("PerPlayer", perPlayerLoot);
        ListTag players = new ListTag();
        for (var entry : playerCooldown.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("Id", entry.getKey());
            playerTag.m_128405_("Cooldown", entry.getValue());
            Long readyAt = playerReadyAt.get(entry.getKey());
            if (readyAt != null) {
                playerTag.m_128356_("ReadyAt", readyAt);
            }
            players.add(playerTag);
        }
        tag.m_128365_("PlayerCooldown", players);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Template")) {
            template.deserializeNBT(tag.m_128469_("Template"));
        }
        // Chance, count and flag arrays are filled in place by SpawnChance helpers; the template
        // is read first because loadCounts receives it.
        SpawnChance.load(tag, chances);
        SpawnChance.loadCounts(tag, countMin, countMax, template);
        SpawnChance.loadFlags(tag, randomDamage);
        SpawnChance.loadFlags(tag, "RandomEnchant", randomEnchant);
        displayedItem = ItemStack.m_41712_(tag.m_128469_("Displayed"));
        lootTableId = tag.m_128461_("LootTable");
        // An unknown or missing mode name falls back to ITEMS instead of failing the load.
        try {
            mode = tag.m_128441_("Mode") ? Mode.valueOf(tag.m_128461_("Mode")) : Mode.ITEMS;
        } catch (IllegalArgumentException ignored) {
            mode = Mode.ITEMS;
        }
        // A missing RespawnSeconds key takes the configured default, while a missing Cooldown or
        // RefillAt reads as 0.
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : CtsConfig.defaultLootRespawnSeconds();
        cooldownTicks = tag.m_128451_("Cooldown");
        refillAt = tag.m_128454_("RefillAt");
        spin = tag.m_128457_("Spin");
        perPlayerLoot = tag.m_128471_("PerPlayer");
        // Both maps are cleared first so a client update or reload never keeps players from an
        // earlier tag.
        playerCooldown.clear();
        playerReadyAt.clear();
        if (tag.m_128425_("PlayerCooldown", Tag.f_178202_)) {
            ListTag players = tag.m_128437_("PlayerCooldown", Tag.f_178203_);
            for (int i = 0; i < players.size(); i++) {
                CompoundTag playerTag = players.m_128728_(i);
                // Player entries without a UUID under Id are skipped; ReadyAt is optional, and
                // catchUpPlayers anchors entries that lack it.
                if (playerTag.m_128403_("Id")) {
                    playerCooldown.put(playerTag.m_128342_("Id"), playerTag.m_128451_("Cooldown"));
                    if (playerTag.m_128441_("ReadyAt")) {
                        playerReadyAt.put(playerTag.m_128342_("Id"), playerTag.m_128454_("ReadyAt"));
                    }
                }
            }
        }
    }

    /**
     * The initial client tag is the same full tag used for saves, so clients can read every field
     * with m_142466_.
     */
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * The client applies updates with the same loader as world loads, so client and server share
     * one decoding path.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * A packet without a tag is ignored and leaves the client copy as it was.
     */
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    /**
     * Chooses where rollLoot gets items: ITEMS uses the template slots and LOOT_TABLE uses the
     * stored table id.
     */
    public enum Mode {
        ITEMS,
        LOOT_TABLE
    }
}
