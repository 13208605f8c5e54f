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
    public static final int SLOT_COUNT = 27;
    public static final int MAX_RESPAWN_SECONDS = 604_800;
    public static final int DEFAULT_RESPAWN_SECONDS = 3_600;

    private final int[] chances = SpawnChance.array(SLOT_COUNT);
    private final int[] countMin = SpawnChance.counts(SLOT_COUNT);
    private final int[] countMax = SpawnChance.counts(SLOT_COUNT);
    private final boolean[] randomDamage = new boolean[SLOT_COUNT];
    private final boolean[] randomEnchant = new boolean[SLOT_COUNT];
    private final ItemStackHandler template = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            if (getStackInSlot(slot).isEmpty()) {
                chances[slot] = 100;
                countMin[slot] = 1;
                countMax[slot] = 1;
                randomDamage[slot] = false;
                randomEnchant[slot] = false;
            }
            // Spawning and block-state changes run only on the server. Clients only store and
            // re-sync.
            if (level != null && !level.isClientSide) {
                spawnIfNeeded();
                updateConfiguredState();
            }
            setChanged();
            syncToClient();
        }
    };

    private ItemStack displayedItem = ItemStack.EMPTY;
    private String lootTableId = "";
    private Mode mode = Mode.ITEMS;
    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    private int cooldownTicks;
    private long refillAt;
    private float spin;
    private boolean perPlayerLoot;
    private final Map<UUID, Integer> playerCooldown = new LinkedHashMap<>();
    private final Map<UUID, Long> playerReadyAt = new LinkedHashMap<>();

    public LootPlateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOOT_PLATE.get(), pos, state);
        // The configured default replaces DEFAULT_RESPAWN_SECONDS for new plates.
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

    public void placeTemplate(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SLOT_COUNT) return;
        if (stack.isEmpty()) {
            chances[slot] = 100;
            countMin[slot] = 1;
            countMax[slot] = 1;
            randomDamage[slot] = false;
            randomEnchant[slot] = false;
            template.setStackInSlot(slot, ItemStack.EMPTY);
            return;
        }
        boolean damageable = stack.isDamageableItem();
        // Damageable items always spawn one at a time. For other items the count goes into
        // countMin/countMax and the template holds a single copy.
        int count = damageable ? 1 : SpawnChance.clampCount(stack.getCount());
        chances[slot] = 100;
        countMin[slot] = count;
        countMax[slot] = count;
        randomDamage[slot] = false;
        randomEnchant[slot] = false;
        // A copy is stored, so the caller's stack is not changed by setCount.
        ItemStack visual = stack.copy();
        visual.setCount(1);
        template.setStackInSlot(slot, visual);
    }

    public void setEntry(int slot, int min, int max, int chance, boolean randomDurability, boolean randomEnchants,
            String tag, String pick) {
        if (slot < 0 || slot >= SLOT_COUNT) return;
        ItemStack stack = template.getStackInSlot(slot);
        if (stack.isEmpty()) return;
        if (stack.isDamageableItem()) {
            randomDamage[slot] = randomDurability;
            countMin[slot] = 1;
            countMax[slot] = 1;
        } else {
            randomDamage[slot] = false;
            // Reversed bounds are swapped. For example, min 5 and max 2 are stored as 2..5.
            countMin[slot] = SpawnChance.clampCount(Math.min(min, max));
            countMax[slot] = SpawnChance.clampCount(Math.max(min, max));
        }
        // The random-enchant flag is kept only where SpawnChance.canRandomEnchant allows it for
        // this stack.
        randomEnchant[slot] = randomEnchants && SpawnChance.canRandomEnchant(stack);
        chances[slot] = SpawnChance.clamp(chance);
        // The slot's own stack is changed in place and then set again, so onContentsChanged runs
        // and the plate respawns and syncs.
        stack.setCount(1);
        TagSlipItem.apply(stack, tag, pick);
        template.setStackInSlot(slot, stack);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.cts.loot_plate");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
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

    public boolean isConfigured() {
        // LOOT_TABLE mode needs a non-blank id, and ITEMS mode needs at least one filled template
        // slot.
        return mode == Mode.LOOT_TABLE ? !lootTableId.isBlank() : hasTemplateItems();
    }

    private boolean hasTemplateItems() {
        for (int i = 0; i < template.getSlots(); i++) {
            if (!template.getStackInSlot(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This overload keeps the current per-player setting.
     */
    public void applySettings(Mode mode, String lootTableId, int respawnSeconds) {
        applySettings(mode, lootTableId, respawnSeconds, this.perPlayerLoot);
    }

    public void applySettings(Mode mode, String lootTableId, int respawnSeconds, boolean perPlayerLoot) {
        this.mode = mode;
        // The id is replaced only in LOOT_TABLE mode, so switching to ITEMS keeps the previous
        // table id.
        this.lootTableId = mode == Mode.LOOT_TABLE ? sanitizeLootTable(lootTableId) : this.lootTableId;
        // Clamped to 0..604800, so respawnSeconds * 20 cannot overflow an int.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
        this.perPlayerLoot = perPlayerLoot;
        spawnIfNeeded();
        updateConfiguredState();
        setChanged();
        syncToClient();
    }

    public void spawnIfNeeded() {
        if (level == null || level.isClientSide) return;
        // A negative cooldown means the plate never refills, so an armed plate is not refilled
        // here.
        if (displayedItem.isEmpty() && isConfigured() && cooldownTicks >= 0) {
            spawnFromSource(null, false);
        } else if (!isConfigured()) {
            displayedItem = ItemStack.EMPTY;
            cooldownTicks = 0;
        }
    }

    /**
     * Only players with instant-build (creative) abilities may configure.
     */
    public static boolean canConfigure(Player player) {
        return player.getAbilities().instabuild;
    }

    public boolean isPerPlayerLoot() {
        return perPlayerLoot;
    }

    public void forceRefill(@Nullable Player player) {
        if (level == null || level.isClientSide) return;
        // Only the given player's own timer is cleared. The shared display is rerolled in either
        // mode.
        if (perPlayerLoot && player != null) {
            playerCooldown.remove(player.getUUID());
            playerReadyAt.remove(player.getUUID());
        }
        cooldownTicks = 0;
        refillAt = 0L;
        spawnFromSource(player, true);
        syncToClient();
    }

    /**
     * In per-player mode each player rolls fresh loot and displayedItem is left untouched. In
     * shared mode the displayed item itself is handed over. Returns false when nothing was given.
     */
    public boolean tryPickup(Player player) {
        if (perPlayerLoot) {
            int wait = playerCooldown.getOrDefault(player.getUUID(), 0);
            if (wait > 0) {
                return false;
            }
            ItemStack loot = rollLoot(player);
            if (loot.isEmpty()) return false;
            CtsKubeBridge.lootRolled(player, worldPosition, false);
            // If the inventory is full, the stack is dropped at the player with no pickup delay,
            // so it can be collected at once.
            if (!player.getInventory().add(loot)) {
                ItemEntity itemEntity = player.drop(loot, false);
                if (itemEntity != null) {
                    itemEntity.setNoPickUpDelay();
                }
            }
            // Converts seconds to ticks. 0 seconds becomes -1, so each player gets one pickup
            // only. The maximum, 604800 s, is 12096000 ticks, which fits in an int.
            armPlayer(player.getUUID(), respawnSeconds <= 0 ? -1 : respawnSeconds * 20);
            if (level != null) {
                // The difference of two floats in 0..1 lies in (-1, 1), which gives a pitch in
                // (0.3, 1.7). Doubling it gives (0.6, 3.4).
                float pitch = (level.getRandom().nextFloat() - level.getRandom().nextFloat()) * 0.7F + 1.0F;
                level.playSound(null, worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, pitch * 2.0F);
            }
            setChanged();
            syncToClient();
            return true;
        }
        if (displayedItem.isEmpty()) {
            return false;
        }
        ItemStack result = displayedItem.copy();
        displayedItem = ItemStack.EMPTY;
        armShared(respawnSeconds <= 0 ? -1 : respawnSeconds * 20);
        if (!player.getInventory().add(result)) {
            ItemEntity itemEntity = player.drop(result, false);
            if (itemEntity != null) {
                itemEntity.setNoPickUpDelay();
            }
        }
        if (level != null) {
            float pitch = (level.getRandom().nextFloat() - level.getRandom().nextFloat()) * 0.7F + 1.0F;
            level.playSound(null, worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, pitch * 2.0F);
        }
        setChanged();
        syncToClient();
        return true;
    }

    /**
     * Player timers are advanced even on shared plates, so they stay current if the mode is
     * switched. Per-player plates never advance the shared countdown.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, LootPlateBlockEntity plate) {
        plate.catchUpPlayers();
        if (plate.perPlayerLoot) {
            return;
        }
        if (plate.displayedItem.isEmpty() && plate.isConfigured() && plate.cooldownTicks >= 0) {
            plate.catchUpShared();
        }
    }

    // Negative ticks mean the shared plate never refills on its own.
    private void armShared(int ticks) {
        cooldownTicks = ticks;
        if (ticks > 0 && level != null) {
            refillAt = level.getGameTime() + ticks;
        } else {
            refillAt = 0L;
        }
    }

    private void armPlayer(UUID id, int ticks) {
        playerCooldown.put(id, ticks);
        if (ticks > 0 && level != null) {
            playerReadyAt.put(id, level.getGameTime() + ticks);
        } else {
            playerReadyAt.remove(id);
        }
    }

    private void catchUpShared() {
        if (level == null) return;
        // A positive countdown with no absolute deadline, as when it was armed with no level, is
        // anchored to the current game time here.
        if (cooldownTicks > 0 && refillAt == 0L) {
            refillAt = level.getGameTime() + cooldownTicks;
        }
        if (refillAt > 0L) {
            long remaining = refillAt - level.getGameTime();
            if (remaining > 0L) {
                cooldownTicks = (int) Math.min(Integer.MAX_VALUE, remaining);
                // The countdown is recomputed every tick, but the entity is marked dirty only on
                // whole seconds, so it is not saved every tick.
                if (cooldownTicks % 20 == 0) {
                    setChanged();
                }
                return;
            }
            cooldownTicks = 0;
            refillAt = 0L;
        }
        if (cooldownTicks == 0) {
            spawnFromSource(null, true);
            setChanged();
            syncToClient();
        }
    }

    private void catchUpPlayers() {
        if (level == null || playerCooldown.isEmpty()) return;
        long gameTime = level.getGameTime();
        // An entry at 0 is ready and one at -1 never refills, so only positive waits are
        // recounted. Entries are kept, not removed, once they reach 0.
        for (Map.Entry<UUID, Integer> entry : playerCooldown.entrySet()) {
            int wait = entry.getValue();
            if (wait <= 0) {
                continue;
            }
            Long readyAt = playerReadyAt.get(entry.getKey());
            // A positive wait with no deadline, as when ReadyAt was absent in saved data, is
            // anchored to the current game time and recounted from the next tick.
            if (readyAt == null) {
                playerReadyAt.put(entry.getKey(), gameTime + wait);
                continue;
            }
            long remaining = readyAt - gameTime;
            // Changing values during iteration is allowed because it does not change the map's
            // structure.
            entry.setValue(remaining <= 0L ? 0 : (int) Math.min(Integer.MAX_VALUE, remaining));
        }
    }

    private void spawnFromSource(@Nullable Player opener, boolean refilled) {
        ItemStack chosen = rollLoot(opener);
        displayedItem = chosen.copy();
        CtsKubeBridge.lootRolled(opener, worldPosition, refilled);
        if (displayedItem.isEmpty()) {
            // An empty roll retries after at least 20 ticks (one second) instead of rerolling
            // every tick. With respawnSeconds <= 0 it is armed at -1 and never retries by itself.
            armShared(respawnSeconds <= 0 ? -1 : Math.max(20, respawnSeconds * 20));
        } else {
            // A successful roll clears both the countdown and the deadline.
            armShared(0);
            if (level != null) {
                // A random yaw angle in degrees for the displayed item.
                spin = level.random.nextFloat() * 360.0F;
            }
        }
    }

    private ItemStack rollLoot(@Nullable Player opener) {
        if (mode == Mode.LOOT_TABLE) {
            if (!lootTableId.isBlank() && level instanceof ServerLevel server) {
                ResourceLocation id = ResourceLocation.tryParse(lootTableId);
                if (id != null) {
                    LootTable table = server.getServer().getLootData().getLootTable(id);
                    // LootTable.EMPTY is returned when no table matches the id, and that yields
                    // nothing. Only one random non-empty stack is kept from the roll, and the rest
                    // are discarded.
                    if (table != LootTable.EMPTY) {
                        LootParams.Builder builder = new LootParams.Builder(server)
                                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition));
                        // The looting entity and luck are added only when a player triggered the
                        // roll, since the CHEST set lets them be absent.
                        if (opener != null) {
                            builder.withParameter(LootContextParams.THIS_ENTITY, opener);
                            builder.withLuck(opener.getLuck());
                        }
                        LootParams params = builder.create(LootContextParamSets.CHEST);
                        List<ItemStack> loot = table.getRandomItems(params);
                        List<ItemStack> candidates = new ArrayList<>();
                        for (ItemStack stack : loot) {
                            if (!stack.isEmpty()) {
                                candidates.add(stack);
                            }
                        }
                        if (!candidates.isEmpty()) {
                            return candidates.get(server.random.nextInt(candidates.size()));
                        }
                    }
                }
            }
            return ItemStack.EMPTY;
        }
        return pickRandomTemplate();
    }

    private ItemStack pickRandomTemplate() {
        if (level == null) return ItemStack.EMPTY;
        int slot = SpawnChance.pickWeighted(level.random, SLOT_COUNT,
                i -> !template.getStackInSlot(i).isEmpty(), i -> chances[i]);
        // A negative slot means no filled slot was picked.
        if (slot < 0) return ItemStack.EMPTY;
        return SpawnChance.spawnStack(template.getStackInSlot(slot), level.random, countMin[slot], countMax[slot],
                randomDamage[slot], randomEnchant[slot]);
    }

    private void updateConfiguredState() {
        if (level == null || level.isClientSide) return;
        BlockState state = getBlockState();
        boolean configured = isConfigured();
        // The block is updated only when the flag actually differs, which avoids needless block
        // updates.
        if (state.hasProperty(LootPlateBlock.CONFIGURED)
                && state.getValue(LootPlateBlock.CONFIGURED) != configured) {
            level.setBlock(worldPosition, state.setValue(LootPlateBlock.CONFIGURED, configured), Block.UPDATE_CLIENTS);
        }
    }

    private static String sanitizeLootTable(String value) {
        return LootTableIds.normalize(value);
    }

    private void syncToClient() {
        if (level != null && !level.isClientSide) {
            // Sending the same old and new state only asks clients to refresh, which pulls
            // getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.put("Template", template.serializeNBT());
        tag.putIntArray("Chances", chances);
        tag.putIntArray("CountMin", countMin);
        tag.putIntArray("CountMax", countMax);
        tag.putIntArray("RandomDamage", SpawnChance.flagArray(randomDamage));
        tag.putIntArray("RandomEnchant", SpawnChance.flagArray(randomEnchant));
        tag.put("Displayed", displayedItem.save(new CompoundTag()));
        tag.putString("LootTable", lootTableId);
        tag.putString("Mode", mode.name());
        tag.putInt("RespawnSeconds", respawnSeconds);
        tag.putInt("Cooldown", cooldownTicks);
        tag.putLong("RefillAt", refillAt);
        tag.putFloat("Spin", spin);
        tag.putBoolean("PerPlayer", perPlayerLoot);
        ListTag players = new ListTag();
        for (var entry : playerCooldown.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putUUID("Id", entry.getKey());
            playerTag.putInt("Cooldown", entry.getValue());
            Long readyAt = playerReadyAt.get(entry.getKey());
            if (readyAt != null) {
                playerTag.putLong("ReadyAt", readyAt);
            }
            players.add(playerTag);
        }
        tag.put("PlayerCooldown", players);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains("Template")) {
            template.deserializeNBT(tag.getCompound("Template"));
        }
        SpawnChance.load(tag, chances);
        SpawnChance.loadCounts(tag, countMin, countMax, template);
        SpawnChance.loadFlags(tag, randomDamage);
        SpawnChance.loadFlags(tag, "RandomEnchant", randomEnchant);
        displayedItem = ItemStack.of(tag.getCompound("Displayed"));
        lootTableId = tag.getString("LootTable");
        try {
            // An unknown stored mode name falls back to ITEMS instead of failing the load.
            mode = tag.contains("Mode") ? Mode.valueOf(tag.getString("Mode")) : Mode.ITEMS;
        } catch (IllegalArgumentException ignored) {
            mode = Mode.ITEMS;
        }
        respawnSeconds = tag.contains("RespawnSeconds") ? tag.getInt("RespawnSeconds") : CtsConfig.defaultLootRespawnSeconds();
        cooldownTicks = tag.getInt("Cooldown");
        refillAt = tag.getLong("RefillAt");
        spin = tag.getFloat("Spin");
        perPlayerLoot = tag.getBoolean("PerPlayer");
        playerCooldown.clear();
        playerReadyAt.clear();
        if (tag.contains("PlayerCooldown", Tag.TAG_LIST)) {
            ListTag players = tag.getList("PlayerCooldown", Tag.TAG_COMPOUND);
            for (int i = 0; i < players.size(); i++) {
                CompoundTag playerTag = players.getCompound(i);
                // Entries with no Id are skipped. ReadyAt is optional and is rebuilt by
                // catchUpPlayers.
                if (playerTag.hasUUID("Id")) {
                    playerCooldown.put(playerTag.getUUID("Id"), playerTag.getInt("Cooldown"));
                    if (playerTag.contains("ReadyAt")) {
                        playerReadyAt.put(playerTag.getUUID("Id"), playerTag.getLong("ReadyAt"));
                    }
                }
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag() {
        // The update tag is the full saved state, so clients get the template, the settings and
        // the player timers.
        return saveWithoutMetadata();
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // The client state is fully replaced from the server tag.
        load(tag);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) {
            load(tag);
        }
    }

    public enum Mode {
        ITEMS,
        LOOT_TABLE
    }
}
