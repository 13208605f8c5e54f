/*
 * Holds the state of a lootable container block: the rollable template or loot table settings, the
 * items on offer, respawn cooldowns, a tool requirement and the airdrop lifetime. Loot lives in
 * one shared pool, or in one stock per player when per-player loot is on and no airdrop is armed.
 * Rolls go through generateInto, which mutes the contents listeners while it fills a pool. Changes
 * to the contents arm the respawn clock; the server tick turns each clock into a game-time
 * deadline and refills once it passes. State is saved and synced to clients as one tag through the
 * same load path.
 */
package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.AirdropBlock;
import cts.yblk.cts.block.BrickCacheBlock;
import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.CorpseBlock;
import cts.yblk.cts.block.DresserBlock;
import cts.yblk.cts.block.KitchenDrawerBlock;
import cts.yblk.cts.block.MedicalCrateBlock;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.compat.kubejs.CtsKubeBridge;
import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.item.TagSlipItem;
import cts.yblk.cts.menu.CanStashConfigMenu;
import cts.yblk.cts.menu.CanStashMenu;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModSounds;
import cts.yblk.cts.util.AirdropSmoke;
import cts.yblk.cts.util.LootTableIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class CanStashBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_COUNT = 27;
    public static final int TOOL_SLOTS = 9;
    public static final int DEFAULT_SEARCH_SECONDS = 3;
    public static final int SAFE_SEARCH_SECONDS = 12;
    public static final int AIRDROP_SEARCH_SECONDS = 20;
    public static final int MAX_SEARCH_SECONDS = 60 * 60;
    /**
     * Default search length in ticks at 20 ticks per second: 3 × 20 = 60.
     */
    public static final int SEARCH_TICKS = DEFAULT_SEARCH_SECONDS * 20;
    /**
     * Upper bound for respawnSeconds, one week (604800 seconds). Converted to ticks it is
     * 12096000, which still fits in an int.
     */
    public static final int MAX_RESPAWN_SECONDS = 7 * 24 * 60 * 60;
    /**
     * Field initial value only; the constructor replaces it with the configured default.
     */
    public static final int DEFAULT_RESPAWN_SECONDS = 60 * 60;
    /** Despawn an untouched airdrop after 30 minutes (on the server). */
    public static final int AIRDROP_FULL_DESPAWN_TICKS = 30 * 60 * 20;
    /** After a single item is taken, the remaining loot self-destructs after 5 minutes. */
    public static final int AIRDROP_PARTIAL_DESPAWN_TICKS = 5 * 60 * 20;

    /** Spawn chance per template slot, 0–100. */
    private final int[] chances = SpawnChance.array(SLOT_COUNT);
    /** Base rolled count per template stack. */
    private final int[] countMin = SpawnChance.counts(SLOT_COUNT);
    /**
     * Upper end of the rolled count per template stack; countMin holds the lower end, and
     * rollCount draws between the two.
     */
    private final int[] countMax = SpawnChance.counts(SLOT_COUNT);
    /** Per template stack: randomize durability. Ignored for non-damageable items. */
    private final boolean[] randomDamage = new boolean[SLOT_COUNT];
    /** Per template stack: random enchantment. Ignored for non-enchantable items. */
    private final boolean[] randomEnchant = new boolean[SLOT_COUNT];
    /** Configuration only: one template item per slot. */
    private final ItemStackHandler template = new ItemStackHandler(SLOT_COUNT) {
        // Emptying a template slot resets that slot's chance, counts and flags, so a later item
        // put there starts from the defaults instead of inheriting old settings.
        @Override
        protected void onContentsChanged(int slot) {
            if (getStackInSlot(slot).m_41619_()) {
                chances[slot] = SpawnChance.DEFAULT;
                countMin[slot] = 1;
                countMax[slot] = 1;
                randomDamage[slot] = false;
                randomEnchant[slot] = false;
            }
            m_6596_();
        }
    };
    /**
     * True while a pool is being filled by a roll or read from a tag; the contents listeners skip
     * the cooldown and airdrop logic while it is set.
     */
    private boolean filling;
    /**
     * Set only when setupAirdrop produced loot. While set, the container uses the shared pool,
     * cannot be refilled and is torn down when empty or when its timer ends.
     */
    private boolean airdropArmed;
    /**
     * Ticks until an armed airdrop is destroyed. Counted down in serverTick only while positive.
     */
    private int airdropDespawnTicks;
    private boolean airdropPartiallyLooted;
    /**
     * Total item count right after the airdrop roll; any lower count later means a player has
     * taken something.
     */
    private int airdropInitialItemCount;
    /**
     * Shared loot pool. Its listener reacts only on the server to real player changes, never to
     * fills or loads.
     */
    private final ItemStackHandler contents = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // The filling guard keeps a roll or a load from starting a cooldown or tearing down
            // the airdrop it just created.
            if (!filling && f_58857_ != null && !f_58857_.f_46443_) {
                // Shared-pool containers: the refill clock starts on the first change to the
                // contents, and later taking/depositing never reschedules it.
                if (!perPlayerLoot && cooldownTicks <= 0 && respawnSeconds > 0) {
                    armShared(respawnSeconds * 20);
                }
                // Example: a drop rolled with 40 items falls to 39 after one pickup, so the
                // 30-minute timer is replaced once by the 5-minute one (6000 ticks), whatever was
                // left of it.
                if (airdropArmed && m_58900_().m_60734_() instanceof AirdropBlock) {
                    if (CanStashBlockEntity.isEmpty(this)) {
                        AirdropBlock.destroyStructure(f_58857_, f_58858_);
                        // The structure is gone, so marking this entity changed is skipped.
                        return;
                    }
                    int remaining = CanStashBlockEntity.countItems(this);
                    if (!airdropPartiallyLooted && remaining < airdropInitialItemCount) {
                        airdropPartiallyLooted = true;
                        airdropDespawnTicks = AIRDROP_PARTIAL_DESPAWN_TICKS;
                    }
                }
            }
            m_6596_();
        }
    };
    /**
     * Tool templates, one item per slot; only their identity is used for matching.
     */
    private final ItemStackHandler tools = new ItemStackHandler(TOOL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };
    /**
     * Normalized loot table id; blank means a LOOT_TABLE container counts as unconfigured.
     */
    private String lootTableId = "";
    private Mode mode = Mode.ITEMS;
    private boolean requiresTool;
    /**
     * Respawn delay in seconds; 0 means looted containers never rearm a cooldown.
     */
    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    private int searchSeconds = DEFAULT_SEARCH_SECONDS;
    /**
     * Remaining shared cooldown in ticks; refillAt is the absolute deadline that catchUpShared
     * derives it from.
     */
    private int cooldownTicks;
    /** World game-time when the shared pool respawns; 0 = not armed. */
    private long refillAt;
    /** Each player gets their own loot stock and cooldown instead of one shared pool. */
    private boolean perPlayerLoot;
    /** How a cooldown respawn replaces the previous roll. */
    private RefillMode refillMode = RefillMode.REPLACE;
    /** {@link RefillMode#WHEN_EMPTY} and the shared cooldown already elapsed. */
    private boolean refillPending;
    /** Number of menus currently open on this container; see {@link #refillDeferred}. */
    private int openMenus;
    /** A refill waiting for the last open menu to close. */
    private boolean refillDeferred;
    private boolean deferredSound;
    @Nullable
    private UUID deferredPlayer;
    /**
     * Keyed by player UUID. Insertion order is kept, so the saved list follows the order of first
     * visits.
     */
    private final Map<UUID, PlayerStock> playerStocks = new LinkedHashMap<>();
    /**
     * Lid animation values for the current and previous client tick, blended by getLidOpenness.
     */
    private float lidOpenness;
    private float oLidOpenness;

    /**
     * The block entity type is chosen from the placed state, so every container block shares this
     * class. The search time depends on the block, and the respawn delay comes from the config
     * rather than DEFAULT_RESPAWN_SECONDS.
     */
    public CanStashBlockEntity(BlockPos pos, BlockState state) {
        super(blockEntityType(state), pos, state);
        searchSeconds = defaultSearchSeconds(state);
        respawnSeconds = CtsConfig.defaultLootRespawnSeconds();
    }

    /**
     * Linear blend of the previous and current lid value by the partial tick. Example: previous
     * 0.5, current 0.625, partial 0.5 gives 0.5625.
     */
    public float getLidOpenness(float partialTicks) {
        return Mth.m_14179_(partialTicks, oLidOpenness, lidOpenness);
    }

    /**
     * Safes take 12 seconds to search; every other block takes 3.
     */
    public static int defaultSearchSeconds(BlockState state) {
        return state.m_60713_(ModBlocks.SAFE.get()) ? SAFE_SEARCH_SECONDS : DEFAULT_SEARCH_SECONDS;
    }

    /**
     * Checks exact blocks and block families in order; the first match wins and any state matching
     * none gets the generic can-stash type.
     */
    private static BlockEntityType<?> blockEntityType(BlockState state) {
        if (state.m_60713_(ModBlocks.MEDKIT.get())) {
            return ModBlockEntities.MEDKIT.get();
        }
        if (state.m_60713_(ModBlocks.WASTE_DRUM.get())) {
            return ModBlockEntities.WASTE_DRUM.get();
        }
        if (state.m_60713_(ModBlocks.BOXES.get())) {
            return ModBlockEntities.BOXES.get();
        }
        if (state.m_60713_(ModBlocks.AMMO_BOX.get())) {
            return ModBlockEntities.AMMO_BOX.get();
        }
        if (state.m_60713_(ModBlocks.DIRTY_BACKPACK.get())) {
            return ModBlockEntities.DIRTY_BACKPACK.get();
        }
        if (state.m_60713_(ModBlocks.CLOTHES.get())) {
            return ModBlockEntities.CLOTHES.get();
        }
        if (state.m_60713_(ModBlocks.TOOLBOX.get())) {
            return ModBlockEntities.TOOLBOX.get();
        }
        if (state.m_60713_(ModBlocks.CRATE.get())) {
            return ModBlockEntities.CRATE.get();
        }
        if (state.m_60713_(ModBlocks.WEAPON_CASE.get())) {
            return ModBlockEntities.WEAPON_CASE.get();
        }
        if (state.m_60713_(ModBlocks.SAFE.get())) {
            return ModBlockEntities.SAFE.get();
        }
        if (state.m_60713_(ModBlocks.METAL_SCRAP.get())) {
            return ModBlockEntities.METAL_SCRAP.get();
        }
        if (state.m_60713_(ModBlocks.TRASH_CAN.get())) {
            return ModBlockEntities.TRASH_CAN.get();
        }
        if (state.m_60713_(ModBlocks.LITTER.get())) {
            return ModBlockEntities.LITTER.get();
        }
        if (state.m_60734_() instanceof DresserBlock) {
            return ModBlockEntities.DRESSER.get();
        }
        if (state.m_60734_() instanceof KitchenDrawerBlock) {
            return ModBlockEntities.KITCHEN_DRAWER.get();
        }
        if (state.m_60734_() instanceof BrickCacheBlock) {
            return ModBlockEntities.BRICK_CACHE.get();
        }
        if (state.m_60713_(ModBlocks.NEST.get())) {
            return ModBlockEntities.NEST.get();
        }
        if (state.m_60734_() instanceof ShelvingBlock) {
            return ModBlockEntities.SHELVING.get();
        }
        if (state.m_60713_(ModBlocks.CASH_REGISTER.get())) {
            return ModBlockEntities.CASH_REGISTER.get();
        }
        if (state.m_60734_() instanceof MedicalCrateBlock) {
            return ModBlockEntities.MEDICAL_CRATE.get();
        }
        if (state.m_60713_(ModBlocks.LAUNDRY_BASKET.get())) {
            return ModBlockEntities.LAUNDRY_BASKET.get();
        }
        if (state.m_60713_(ModBlocks.TOILET.get())) {
            return ModBlockEntities.TOILET.get();
        }
        if (state.m_60713_(ModBlocks.FRIDGE.get())) {
            return ModBlockEntities.FRIDGE.get();
        }
        if (state.m_60713_(ModBlocks.WASHING_MACHINE.get())) {
            return ModBlockEntities.WASHING_MACHINE.get();
        }
        if (state.m_60713_(ModBlocks.MICROWAVE.get())) {
            return ModBlockEntities.MICROWAVE.get();
        }
        if (state.m_60713_(ModBlocks.CHEST.get())) {
            return ModBlockEntities.CHEST.get();
        }
        if (state.m_60713_(ModBlocks.CORPSE.get())) {
            return ModBlockEntities.CORPSE.get();
        }
        if (state.m_60713_(ModBlocks.AIRDROP.get())) {
            return ModBlockEntities.AIRDROP.get();
        }
        if (state.m_60713_(ModBlocks.CONVERTED_CONTAINER.get())) {
            return ModBlockEntities.CONVERTED_CONTAINER.get();
        }
        return ModBlockEntities.CAN_STASH.get();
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
     * Out-of-range slots are ignored. An empty stack clears the slot and resets its settings.
     */
    public void placeTemplate(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SLOT_COUNT) {
            return;
        }
        if (stack.m_41619_()) {
            chances[slot] = SpawnChance.DEFAULT;
            countMin[slot] = 1;
            countMax[slot] = 1;
            randomDamage[slot] = false;
            randomEnchant[slot] = false;
            template.setStackInSlot(slot, ItemStack.f_41583_);
            syncToClient();
            return;
        }
        boolean damageable = stack.m_41763_();
        // Damageable items always roll as single items. Other items take the placed stack size,
        // clamped, as both the lowest and highest count.
        int count = damageable ? 1 : SpawnChance.clampCount(stack.m_41613_());
        chances[slot] = SpawnChance.DEFAULT;
        countMin[slot] = count;
        countMax[slot] = count;
        randomDamage[slot] = false;
        randomEnchant[slot] = false;
        // The template holds a one-item copy, since the count lives in countMin and countMax, not
        // in the stack.
        ItemStack visual = stack.m_41777_();
        visual.m_41764_(1);
        template.setStackInSlot(slot, visual);
        syncToClient();
    }

    /** Applies the settings of one template slot; values are clamped. */
    public void setEntry(int slot, int min, int max, int chance, boolean randomDurability, boolean randomEnchants, String tag, String pick) {
        if (slot < 0 || slot >= SLOT_COUNT) {
            return;
        }
        ItemStack stack = template.getStackInSlot(slot);
        if (stack.m_41619_()) {
            return;
        }
        // Damageable templates keep a fixed count of 1, and only they can randomize durability.
        if (stack.m_41763_()) {
            this.randomDamage[slot] = randomDurability;
            this.countMin[slot] = 1;
            this.countMax[slot] = 1;
        } else {
            this.randomDamage[slot] = false;
            this.countMin[slot] = SpawnChance.clampCount(Math.min(min, max));
            this.countMax[slot] = SpawnChance.clampCount(Math.max(min, max));
        }
        // The enchant flag sticks only if SpawnChance reports that the item can be randomly
        // enchanted.
        this.randomEnchant[slot] = randomEnchants && SpawnChance.canRandomEnchant(stack);
        this.chances[slot] = SpawnChance.clamp(chance);
        stack.m_41764_(1);
        // The tag and pick strings go through TagSlipItem onto the one-item stack, which is
        // written back so the change is saved and synced.
        TagSlipItem.apply(stack, tag, pick);
        template.setStackInSlot(slot, stack);
        syncToClient();
    }

    public ItemStackHandler getContents() {
        return contents;
    }

    /** The pool this player opens; without a player (or per-player loot) the shared pool. */
    public ItemStackHandler contentsFor(@Nullable Player player) {
        if (!perPlayerLoot || airdropArmed || player == null) {
            return contents;
        }
        return playerStock(player.m_20148_()).contents;
    }

    /**
     * An armed airdrop reports shared loot even if the per-player flag is saved as true.
     */
    public boolean isPerPlayerLoot() {
        return perPlayerLoot && !airdropArmed;
    }

    public RefillMode getRefillMode() {
        return refillMode;
    }

    /** Instant refill regardless of cooldown; loot is rolled for {@code actor}. */
    public void forceRefill(@Nullable Player actor) {
        if (airdropArmed || f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        if (perPlayerLoot) {
            if (playerStocks.isEmpty()) {
                if (actor != null) {
                    tryStockRefill(playerStock(actor.m_20148_()), actor, true);
                }
            } else {
                // Every known stock is rerolled directly through generateInto, so WHEN_EMPTY is
                // bypassed and any pending flag and cooldown are cleared.
                for (PlayerStock stock : playerStocks.values()) {
                    stock.refillPending = false;
                    generateInto(stock.contents, actor, true, false);
                    stock.cooldownTicks = 0;
                    stock.refillAt = 0;
                    stock.touched = true;
                }
            }
            syncToClient();
            return;
        }
        // The shared pool is rerolled with the block re-skinned, and any cooldown or pending
        // refill is dropped.
        generateInto(contents, actor, true, true);
        cooldownTicks = 0;
        refillAt = 0;
        refillPending = false;
        syncToClient();
    }

    /** Counts open menus; a deferred refill runs once the last one closes. */
    public void onMenuOpened() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        // Counted only on the server, so client menus never hold back a refill.
        openMenus++;
    }

    /**
     * The counter is clamped at 0, so an extra close cannot make it negative.
     */
    public void onMenuClosed() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        openMenus = Math.max(0, openMenus - 1);
        if (openMenus == 0 && refillDeferred) {
            refillDeferred = false;
            Player deferredOpener = null;
            // The deferred player is looked up by UUID and may no longer be in the level, in which
            // case deferredOpener stays null.
            if (deferredPlayer != null && f_58857_ instanceof ServerLevel server) {
                deferredOpener = server.m_46003_(deferredPlayer);
            }
            deferredPlayer = null;
            boolean sound = deferredSound;
            // A per-player refill needs the player to find their stock, so it is dropped when they
            // cannot be found. A shared refill still runs without an opener.
            if (perPlayerLoot && !airdropArmed) {
                if (deferredOpener != null) {
                    tryStockRefill(playerStock(deferredOpener.m_20148_()), deferredOpener, sound);
                }
            } else {
                trySharedRefill(deferredOpener, sound);
            }
        }
    }

    /** The player's own loot stock, created on first use. */
    private PlayerStock playerStock(UUID player) {
        // Creates the stock on first access. Any call with a new UUID adds an entry that is then
        // saved.
        return playerStocks.computeIfAbsent(player, ignored -> new PlayerStock());
    }

    /** Held items the player must match (one of them) to open this container to search/loot it. */
    public ItemStackHandler getTools() {
        return tools;
    }

    public boolean requiresTool() {
        return requiresTool;
    }

    public void setRequiresTool(boolean requiresTool) {
        this.requiresTool = requiresTool;
    }

    /**
     * Out-of-range slots are ignored; non-empty stacks are stored as one-item copies.
     */
    public void placeTool(int slot, ItemStack stack) {
        if (slot < 0 || slot >= TOOL_SLOTS) {
            return;
        }
        if (stack.m_41619_()) {
            tools.setStackInSlot(slot, ItemStack.f_41583_);
        } else {
            ItemStack visual = stack.m_41777_();
            visual.m_41764_(1);
            tools.setStackInSlot(slot, visual);
        }
        syncToClient();
    }

    /**
     * Whether the held item satisfies the tool requirement: the same item as any of the tool
     * slots with the same tag, ignoring wear and repair cost, so any durability level works
     * but other metadata (rename, enchantments) must match.
     */
    public boolean matchesTool(ItemStack held) {
        if (held.m_41619_()) {
            return false;
        }
        for (int i = 0; i < TOOL_SLOTS; i++) {
            ItemStack required = tools.getStackInSlot(i);
            if (!required.m_41619_() && matchesToolIgnoringDamage(required, held)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items must pass the item comparison first. Then the tags are compared after wear data is
     * removed.
     */
    private static boolean matchesToolIgnoringDamage(ItemStack required, ItemStack held) {
        if (!ItemStack.m_41656_(required, held)) {
            return false;
        }
        return Objects.equals(
                tagWithoutDurability(required.m_41783_()),
                tagWithoutDurability(held.m_41783_())
        );
    }

    @Nullable
    private static CompoundTag tagWithoutDurability(@Nullable CompoundTag tag) {
        if (tag == null || tag.m_128456_()) {
            return null;
        }
        CompoundTag copy = tag.m_6426_();
        copy.m_128473_("Damage");   // vanilla wear
        copy.m_128473_("RepairCost"); // anvil uses
        return copy.m_128456_() ? null : copy;
    }

    /** Whether {@code player} may search this container. */
    public boolean allowsSearch(Player player) {
        // Only the main-hand item is checked, and nothing is used up here; consumeTool does that
        // when the chest opens.
        return !requiresTool || matchesTool(player.m_21205_());
    }

    /** The required tool(s) joined for display ("Pickaxe" / "Crowbar, Pickaxe"). */
    public Component toolRequirementName() {
        MutableComponent joined = Component.m_237119_();
        int found = 0;
        for (int i = 0; i < TOOL_SLOTS; i++) {
            ItemStack stack = tools.getStackInSlot(i);
            if (stack.m_41619_()) {
                continue;
            }
            if (found++ > 0) {
                joined.m_130946_(", ");
            }
            joined.m_7220_(stack.m_41786_());
        }
        return found == 0 ? Component.m_237115_("gui.cts.need_tool") : joined;
    }

    public boolean isContentsEmpty() {
        return isEmpty(contents);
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

    public int getSearchSeconds() {
        return searchSeconds;
    }

    /** Halved when the container is already open and still holds loot; 1 second when there is nothing to find. */
    public int getEffectiveSearchSeconds() {
        if (!hasLootAvailable()) {
            return 1;
        }
        BlockState state = m_58900_();
        boolean opened = state.m_61138_(CanStashBlock.LOOTED) && state.m_61143_(CanStashBlock.LOOTED);
        if (opened && !isContentsEmpty()) {
            return Math.max(1, (searchSeconds + 1) / 2);
        }
        return Math.max(1, searchSeconds);
    }

    /** Whether a player has any loot left available to search for. */
    public boolean hasLootAvailable() {
        if (!isContentsEmpty()) {
            return true;
        }
        return isConfigured() && cooldownTicks <= 0;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public void setCooldownTicks(int cooldownTicks) {
        this.cooldownTicks = cooldownTicks;
    }

    public int getAirdropDespawnTicks() {
        return airdropDespawnTicks;
    }

    public void setAirdropDespawnTicks(int airdropDespawnTicks) {
        this.airdropDespawnTicks = airdropDespawnTicks;
    }

    public void setAirdropArmedClient(boolean airdropArmed) {
        this.airdropArmed = airdropArmed;
    }

    public boolean isAirdropArmed() {
        return airdropArmed;
    }

    /**
     * The same player ability check that lets openChest skip the tool requirement.
     */
    public static boolean canConfigure(Player player) {
        return player.m_150110_().f_35937_;
    }

    /**
     * A loot table container needs a non-blank id; an item container needs at least one template
     * item.
     */
    public boolean isConfigured() {
        return mode == Mode.LOOT_TABLE ? !lootTableId.isBlank() : hasTemplateItems();
    }

    /**
     * Keeps the current per-player and refill-mode settings.
     */
    public void applySettings(Mode mode, String lootTableId, int respawnSeconds, int searchSeconds, boolean requiresTool) {
        applySettings(mode, lootTableId, respawnSeconds, searchSeconds, requiresTool, perPlayerLoot, refillMode);
    }

    /**
     * Respawn is clamped to 0..604800 seconds and search to 0..3600. The loot table id changes
     * only in LOOT_TABLE mode, so switching to ITEMS keeps the old id. Per-player cannot be
     * changed on an armed airdrop.
     */
    public void applySettings(Mode mode, String lootTableId, int respawnSeconds, int searchSeconds,
                              boolean requiresTool, boolean perPlayerLoot, RefillMode refillMode) {
        this.mode = mode;
        this.lootTableId = mode == Mode.LOOT_TABLE ? sanitizeLootTable(lootTableId) : this.lootTableId;
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
        this.searchSeconds = Math.max(0, Math.min(MAX_SEARCH_SECONDS, searchSeconds));
        this.requiresTool = requiresTool;
        if (!airdropArmed) {
            this.perPlayerLoot = perPlayerLoot;
        }
        this.refillMode = refillMode == null ? RefillMode.REPLACE : refillMode;
        // A running cooldown on an empty pool restarts from the new delay. Example: 5000 ticks
        // left, respawn set to 60 seconds, now 1200 ticks; a delay of 0 disarms it.
        if (isEmpty(contents) && cooldownTicks > 0) {
            armShared(this.respawnSeconds <= 0 ? 0 : this.respawnSeconds * 20);
        }
        m_6596_();
        syncToClient();
    }

    /**
     * Respawn 0 and shared loot are set before the roll, so the contents listener can never start
     * a refill clock for the drop. The roll uses no player.
     */
    public void setupAirdrop(String lootTableId) {
        mode = Mode.LOOT_TABLE;
        this.lootTableId = sanitizeLootTable(lootTableId);
        respawnSeconds = 0;
        cooldownTicks = 0;
        refillAt = 0;
        requiresTool = false;
        searchSeconds = AIRDROP_SEARCH_SECONDS;
        perPlayerLoot = false;
        generateInto(contents, null, false, true);
        // The drop is armed only if the table produced items; an empty roll leaves it unarmed,
        // with no despawn timer.
        airdropArmed = !isEmpty(contents);
        airdropPartiallyLooted = false;
        // Taken after the roll, which ran with filling set, so the partial-loot check compares
        // against the full rolled amount.
        airdropInitialItemCount = countItems(contents);
        airdropDespawnTicks = airdropArmed ? AIRDROP_FULL_DESPAWN_TICKS : 0;
        // Shows the lid closed on the freshly dropped crate.
        setLooted(false);
        m_6596_();
        syncToClient();
    }

    /**
     * Players without the configure ability must pass consumeTool first; a failed check returns
     * without any feedback here.
     */
    public void openChest(ServerPlayer player) {
        if (!player.m_150110_().f_35937_) {
            if (!consumeTool(player)) {
                return;
            }
        }
        if (perPlayerLoot && !airdropArmed) {
            PlayerStock stock = playerStock(player.m_20148_());
            // Roll on a player's first visit, or when their stock is empty and its cooldown is over.
            if (!stock.touched || (isEmpty(stock.contents) && stock.cooldownTicks <= 0 && respawnSeconds > 0)) {
                tryStockRefill(stock, player, false);
            }
        } else {
            refillIfReady(player);
        }
        // Opening marks the block as looted, which the client uses to open the lid.
        setLooted(true);
        CtsKubeBridge.opened(player, f_58858_);
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, openSound(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        // A separate provider is used because this entity's own menu factory builds the
        // configuration menu; players searching get CanStashMenu instead.
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return CanStashBlockEntity.this.m_5446_();
            }

            @Nullable
            @Override
            public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player openingPlayer) {
                return new CanStashMenu(containerId, inventory, CanStashBlockEntity.this);
            }
        }, f_58858_);
    }

    /**
     * The first matching block or block family picks the sound; anything unmatched uses the
     * can-stash sound.
     */
    private SoundEvent openSound() {
        BlockState state = m_58900_();
        if (state.m_60713_(ModBlocks.CRATE.get())
                || state.m_60713_(ModBlocks.AMMO_BOX.get())
                || state.m_60713_(ModBlocks.WEAPON_CASE.get())) {
            return ModSounds.WOOD_SOUND.get();
        }
        if (state.m_60713_(ModBlocks.MEDKIT.get())) {
            return ModSounds.ZIP.get();
        }
        if (state.m_60713_(ModBlocks.BOXES.get())) {
            return ModSounds.BOXES.get();
        }
        if (state.m_60713_(ModBlocks.CLOTHES.get())
                || state.m_60713_(ModBlocks.DIRTY_BACKPACK.get())
                || state.m_60713_(ModBlocks.LAUNDRY_BASKET.get())) {
            return ModSounds.CLOTH.get();
        }
        if (state.m_60713_(ModBlocks.TOOLBOX.get())) {
            return ModSounds.TOOLBOX.get();
        }
        if (state.m_60713_(ModBlocks.SAFE.get())) {
            return ModSounds.SAFE.get();
        }
        if (state.m_60713_(ModBlocks.METAL_SCRAP.get())) {
            return ModSounds.METAL_SCRAP.get();
        }
        if (state.m_60713_(ModBlocks.WASTE_DRUM.get())) {
            return ModSounds.WASTE_DRUM.get();
        }
        if (state.m_60713_(ModBlocks.TRASH_CAN.get())) {
            return ModSounds.PLASTIC.get();
        }
        if (state.m_60713_(ModBlocks.LITTER.get())) {
            return ModSounds.PAPER.get();
        }
        if (state.m_60734_() instanceof DresserBlock
                || state.m_60734_() instanceof MedicalCrateBlock) {
            return ModSounds.DRESSER.get();
        }
        if (state.m_60734_() instanceof KitchenDrawerBlock) {
            return ModSounds.DRAWER.get();
        }
        if (state.m_60734_() instanceof BrickCacheBlock) {
            return ModSounds.CACHE.get();
        }
        if (state.m_60713_(ModBlocks.NEST.get())) {
            return ModSounds.NEST.get();
        }
        if (state.m_60734_() instanceof ShelvingBlock) {
            return ModSounds.SHELVING.get();
        }
        if (state.m_60713_(ModBlocks.CASH_REGISTER.get())) {
            return ModSounds.CASH_REGISTER.get();
        }
        if (state.m_60713_(ModBlocks.TOILET.get())) {
            return ModSounds.TOILET.get();
        }
        if (state.m_60713_(ModBlocks.FRIDGE.get()) || state.m_60713_(ModBlocks.WASHING_MACHINE.get())) {
            return ModSounds.PLASTIC_LID.get();
        }
        if (state.m_60713_(ModBlocks.MICROWAVE.get())) {
            return ModSounds.MICROWAVE.get();
        }
        if (state.m_60713_(ModBlocks.CHEST.get())) {
            return SoundEvents.f_11749_;
        }
        if (state.m_60713_(ModBlocks.CORPSE.get())) {
            return ModSounds.OPEN.get();
        }
        if (state.m_60713_(ModBlocks.AIRDROP.get())) {
            return SoundEvents.f_12635_;
        }
        // Converted containers sound like the block they mimic, but only when this entity really
        // is a ConvertedContainerBlockEntity.
        if (state.m_60713_(ModBlocks.CONVERTED_CONTAINER.get())
                && this instanceof ConvertedContainerBlockEntity converted) {
            return openSoundForMimic(converted.getMimic());
        }
        return ModSounds.CANSTASH.get();
    }

    /** The mimicked container opens with the converted block's own vanilla sound. */
    private static SoundEvent openSoundForMimic(BlockState mimic) {
        if (mimic.m_60734_() instanceof BarrelBlock) {
            return SoundEvents.f_11725_;
        }
        if (mimic.m_60734_() instanceof ShulkerBoxBlock) {
            return SoundEvents.f_12409_;
        }
        if (mimic.m_60713_(Blocks.f_50265_)) {
            return SoundEvents.f_11889_;
        }
        if (mimic.m_60734_() instanceof ChestBlock) {
            return SoundEvents.f_11749_;
        }
        return ModSounds.CANSTASH.get();
    }

    /**
     * Cooldowns are settled first, for each player stock or for the shared pool, and a client sync
     * is sent only when a stock refilled.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, CanStashBlockEntity canStash) {
        if (canStash.perPlayerLoot && !canStash.airdropArmed) {
            boolean changed = false;
            for (PlayerStock stock : canStash.playerStocks.values()) {
                if (canStash.catchUpStock(stock)) {
                    changed = true;
                }
            }
            if (changed) {
                canStash.syncToClient();
            }
        } else {
            canStash.catchUpShared();
        }

        // The airdrop part runs only on the server, on an airdrop block that is still armed.
        if (level.f_46443_ || !state.m_60713_(ModBlocks.AIRDROP.get()) || !canStash.airdropArmed || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Emptied between ticks, the whole airdrop structure is removed.
        if (isEmpty(canStash.contents)) {
            AirdropBlock.destroyStructure(level, pos);
            return;
        }
        // The timer only counts while positive. Saving is requested once every 20 ticks so the
        // remaining time persists without marking the entity dirty each tick.
        if (canStash.airdropDespawnTicks > 0) {
            canStash.airdropDespawnTicks--;
            if (canStash.airdropDespawnTicks == 0) {
                AirdropBlock.destroyStructure(level, pos);
                return;
            }
            if (canStash.airdropDespawnTicks % 20 == 0) {
                canStash.m_6596_();
            }
        }
        // Smoke is emitted on every tick while the drop is armed and not yet destroyed.
        AirdropSmoke.serverColumnAtCrate(serverLevel, pos, level.f_46441_);
    }

    /**
     * The lid moves toward open when LOOTED is true and toward closed otherwise. Steps of 0.125
     * take 8 ticks to open fully; the weapon case's 0.1 takes 10.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, CanStashBlockEntity canStash) {
        canStash.oLidOpenness = canStash.lidOpenness;
        float target = state.m_61138_(CanStashBlock.LOOTED) && state.m_61143_(CanStashBlock.LOOTED) ? 1.0F : 0.0F;
        float step = state.m_60713_(ModBlocks.WEAPON_CASE.get()) ? 0.1F : 0.125F;
        if (canStash.lidOpenness < target) {
            canStash.lidOpenness = Math.min(target, canStash.lidOpenness + step);
        } else if (canStash.lidOpenness > target) {
            canStash.lidOpenness = Math.max(target, canStash.lidOpenness - step);
        }
    }

    /** (Re)arms the shared container's cooldown; on the server this fixes the game-time respawn moment. */
    private void armShared(int ticks) {
        if (ticks > 0 && f_58857_ != null && !f_58857_.f_46443_) {
            cooldownTicks = ticks;
            refillAt = f_58857_.m_46467_() + ticks;
        } else {
            cooldownTicks = Math.max(0, ticks);
            refillAt = 0;
        }
    }

    /**
     * Same arming rule as armShared, applied to one player's stock.
     */
    private void armStock(PlayerStock stock, int ticks) {
        if (ticks > 0 && f_58857_ != null && !f_58857_.f_46443_) {
            stock.cooldownTicks = ticks;
            stock.refillAt = f_58857_.m_46467_() + ticks;
        } else {
            stock.cooldownTicks = Math.max(0, ticks);
            stock.refillAt = 0;
        }
    }

    // ---- cooldown catch-up, run from serverTick ----

    /** Settle the shared pool: finish a due cooldown, resolve "when empty". */
    private void catchUpShared() {
        if (f_58857_ == null) {
            return;
        }
        if (cooldownTicks > 0 && refillAt == 0L) {
            refillAt = f_58857_.m_46467_() + cooldownTicks;
        }
        // Once the deadline passes, the cooldown is cleared and a refill is attempted with sound
        // but without an opener.
        if (refillAt > 0L && f_58857_.m_46467_() >= refillAt) {
            cooldownTicks = 0;
            refillAt = 0;
            trySharedRefill(null, true);
            syncToClient();
        } else if (refillAt > 0L) {
            int left = (int) Math.min(Integer.MAX_VALUE, refillAt - f_58857_.m_46467_());
            if (left != cooldownTicks) {
                cooldownTicks = left;
                if (cooldownTicks % 20 == 0) {
                    m_6596_();
                }
            }
        } else if (refillPending && isEmpty(contents)) {
            trySharedRefill(null, true);
            syncToClient();
        }
    }

    /** Settle one player's stock; returns whether it was refilled. */
    private boolean catchUpStock(PlayerStock stock) {
        if (f_58857_ == null) {
            return false;
        }
        if (stock.cooldownTicks > 0 && stock.refillAt == 0L) {
            stock.refillAt = f_58857_.m_46467_() + stock.cooldownTicks;
        }
        if (stock.refillAt > 0L && f_58857_.m_46467_() >= stock.refillAt) {
            stock.cooldownTicks = 0;
            stock.refillAt = 0;
            tryStockRefill(stock, null, true);
            return true;
        }
        if (stock.refillAt > 0L) {
            int left = (int) Math.min(Integer.MAX_VALUE, stock.refillAt - f_58857_.m_46467_());
            if (left != stock.cooldownTicks) {
                stock.cooldownTicks = left;
                if (stock.cooldownTicks % 20 == 0) {
                    m_6596_();
                }
            }
        } else if (stock.refillPending && isEmpty(stock.contents)) {
            tryStockRefill(stock, null, true);
            return true;
        }
        return false;
    }

    /**
     * Only the shared pool refills on open, and only when configured, off cooldown, with respawn
     * enabled and empty.
     */
    private void refillIfReady(Player opener) {
        if (airdropArmed) {
            return;
        }
        if (perPlayerLoot) {
            return; // personal stocks regenerate through the catch-up, never on others' opens
        }
        if (isConfigured() && cooldownTicks <= 0 && respawnSeconds > 0 && isEmpty(contents)) {
            trySharedRefill(opener, false);
        }
    }

    /**
     * Applies a shared refill per the mode policy. Replace mode rolls a new pool right away;
     * when-empty mode rolls only if the pool is empty, otherwise it flags the refill as
     * pending until the loot has been taken.
     */
    private void trySharedRefill(@Nullable Player opener, boolean sound) {
        if (airdropArmed || !isConfigured()) {
            return;
        }
        if (refillMode == RefillMode.WHEN_EMPTY && !isEmpty(contents)) {
            // Loot still in place: keep it and mark the refill as pending.
            refillPending = true;
            // The cooldown is cleared so catchUpShared's pending branch can roll once the loot is
            // gone.
            armShared(0);
            m_6596_();
            return;
        }
        generateInto(contents, opener, sound, true);
        armShared(0);
        refillPending = false;
        // An item roll where every chance failed leaves the pool empty. The listener never fires
        // during the fill, so a full cooldown is armed here to try again later.
        if (mode == Mode.ITEMS && isEmpty(contents) && hasTemplateItems() && respawnSeconds > 0) {
            armShared(respawnSeconds * 20);
        }
    }

    /**
     * Same policy as trySharedRefill for one player's stock, without re-skinning the block. A real
     * roll marks the stock as visited.
     */
    private void tryStockRefill(PlayerStock stock, @Nullable Player opener, boolean sound) {
        if (!isConfigured()) {
            return;
        }
        if (refillMode == RefillMode.WHEN_EMPTY && !isEmpty(stock.contents)) {
            stock.refillPending = true;
            armStock(stock, 0);
            m_6596_();
            return;
        }
        generateInto(stock.contents, opener, sound, false);
        armStock(stock, 0);
        stock.refillPending = false;
        stock.touched = true;
        if (mode == Mode.ITEMS && isEmpty(stock.contents) && hasTemplateItems() && respawnSeconds > 0) {
            armStock(stock, respawnSeconds * 20);
        }
    }

    /** Fills a pool. {@code sharedAppearance} marks the shared pool, whose refill re-skins the block. */
    private void generateInto(ItemStackHandler dest, @Nullable Player opener, boolean sound, boolean sharedAppearance) {
        if (!isConfigured()) {
            return;
        }
        // The filling flag is reset in finally, so an exception during the roll cannot leave the
        // contents listeners muted.
        filling = true;
        try {
            if (mode == Mode.LOOT_TABLE) {
                fillFromLootTable(dest, opener);
            } else {
                fillRandomTemplates(dest);
            }
        } finally {
            filling = false;
        }
        // Only shared refills change the block state; per-player rolls leave the world appearance
        // alone.
        if (sharedAppearance) {
            refreshAppearance();
        }
        if (sound) {
            playRefillSound();
        }
        m_6596_();
        // Notifies the KubeJS bridge even when there is no opener, with the sound flag passed
        // along.
        CtsKubeBridge.lootRolled(opener, f_58858_, sound);
    }

    /** Respawn sound, played on the server when enabled in the config. */
    private void playRefillSound() {
        if (!CtsConfig.refillSound() || f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        f_58857_.m_5594_(null, f_58858_, openSound(), SoundSource.BLOCKS, 0.9F, 1.0F);
    }

    /**
     * All 27 slots are cleared first; with no level the pool simply stays empty.
     */
    private void fillRandomTemplates(ItemStackHandler dest) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            dest.setStackInSlot(i, ItemStack.f_41583_);
        }
        if (f_58857_ == null) {
            return;
        }
        // Chooses among non-empty template slots, using each slot's chance.
        List<Integer> chosen = SpawnChance.pickGroup(f_58857_.f_46441_, SLOT_COUNT,
                i -> !template.getStackInSlot(i).m_41619_(), i -> chances[i]);
        if (chosen.isEmpty()) {
            return;
        }
        // The chosen items get DISTINCT random slots (shuffled) so the container both looks
        // natural and empties gradually: one pickup is never "all the loot".
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots.add(i);
        }
        // The 27 slot indexes are shuffled and handed out in order through cursor, so no two
        // stacks share a slot and at most 27 are placed.
        shuffle(slots);
        int cursor = 0;
        for (int templateSlot : chosen) {
            int room = slots.size() - cursor;
            if (room <= 0) {
                break;
            }
            ItemStack templateStack = template.getStackInSlot(templateSlot);
            if (TagSlipItem.isSlip(templateStack)) {
                // Each selected item of the slip rolls the slip's chance on its own.
                int memberChance = chances[templateSlot];
                for (Item item : TagSlipItem.selected(templateStack)) {
                    if (cursor >= slots.size()) {
                        break;
                    }
                    // A random number from 0 to 99 must be below the chance. Example: a chance of
                    // 30 passes for 30 of the 100 values; 0 never passes and 100 always does.
                    if (memberChance <= 0 || f_58857_.f_46441_.m_188503_(100) >= memberChance) {
                        continue;
                    }
                    ItemStack one = new ItemStack(item);
                    // Damageable slip members always get random durability, whatever the slot's
                    // flag. Other members roll their count into a single stack.
                    if (one.m_41763_()) {
                        dest.setStackInSlot(slots.get(cursor++), SpawnChance.spawnStack(one, f_58857_.f_46441_, 1, 1, true, randomEnchant[templateSlot]));
                    } else {
                        int total = SpawnChance.rollCount(f_58857_.f_46441_, countMin[templateSlot], countMax[templateSlot]);
                        one.m_41764_(total);
                        if (randomEnchant[templateSlot]) {
                            SpawnChance.applyRandomEnchantment(one, f_58857_.f_46441_);
                        }
                        dest.setStackInSlot(slots.get(cursor++), one);
                    }
                }
                continue;
            }
            // A non-slip template resolves to one concrete stack; an empty result is skipped
            // without using a slot.
            ItemStack concrete = TagSlipItem.resolve(templateStack, f_58857_.f_46441_);
            if (concrete.m_41619_()) {
                continue;
            }
            // Damageable items take one slot as a single item, using the slot's durability and
            // enchant flags.
            if (concrete.m_41763_()) {
                dest.setStackInSlot(slots.get(cursor++), SpawnChance.spawnStack(concrete, f_58857_.f_46441_, 1, 1, randomDamage[templateSlot], randomEnchant[templateSlot]));
                continue;
            }
            int total = SpawnChance.rollCount(f_58857_.f_46441_, countMin[templateSlot], countMax[templateSlot]);
            // The rolled total is split into at most room piles. Each pile takes its own slot and
            // rolls its own enchantment.
            for (int pile : SpawnChance.splitCount(f_58857_.f_46441_, total, room)) {
                if (cursor >= slots.size()) {
                    break;
                }
                ItemStack stack = concrete.m_41777_();
                stack.m_41764_(pile);
                if (randomEnchant[templateSlot]) {
                    SpawnChance.applyRandomEnchantment(stack, f_58857_.f_46441_);
                }
                dest.setStackInSlot(slots.get(cursor++), stack);
            }
        }
    }

    /**
     * Fisher–Yates shuffle using the level's random source. Callers have already confirmed a level
     * exists.
     */
    private void shuffle(List<?> list) {
        for (int i = list.size() - 1; i > 0; i--) {
            int swap = f_58857_.f_46441_.m_188503_(i + 1);
            Collections.swap(list, i, swap);
        }
    }

    /**
     * Clears the pool first, so a blank id, a client level, an unparsable id or a missing table
     * all leave it empty.
     */
    private void fillFromLootTable(ItemStackHandler dest, @Nullable Player opener) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            dest.setStackInSlot(i, ItemStack.f_41583_);
        }
        if (lootTableId.isBlank() || !(f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(lootTableId);
        if (id == null) {
            return;
        }
        LootTable table = serverLevel.m_7654_().m_278653_().m_278676_(id);
        // An unknown id resolves to the shared empty table, which is treated as no loot.
        if (table == LootTable.f_79105_) {
            return;
        }
        LootParams.Builder builder = new LootParams.Builder(serverLevel)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
        // The opener is included in the loot parameters only when known; automatic refills roll
        // without one.
        if (opener != null) {
            builder.m_287286_(LootContextParams.f_81455_, opener);
            builder.m_287239_(opener.m_36336_());
        }
        LootParams lootParams = builder.m_287235_(LootContextParamSets.f_81411_);
        List<ItemStack> stacks = table.m_287195_(lootParams);
        // Scatter the rolls across the 3×9 grid (shuffled distinct slots) instead of packing
        // them top-left — one pickup on empty should never be "everything".
        List<ItemStack> options = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                options.add(stack);
            }
        }
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots.add(i);
        }
        shuffle(slots);
        int cursor = 0;
        for (ItemStack stack : options) {
            int room = slots.size() - cursor;
            if (room <= 0) {
                break;
            }
            // Stackables split into several piles so stacks look natural (not always full
            // 64s); the split never exceeds the roll's original total nor the grid capacity.
            if (stack.m_41613_() > 1 && !stack.m_41763_()) {
                int maxPile = Math.max(1, stack.m_41741_());
                for (int pile : SpawnChance.splitCount(f_58857_.f_46441_, stack.m_41613_(), room)) {
                    int left = pile;
                    while (left > 0 && cursor < slots.size()) {
                        ItemStack part = stack.m_41777_();
                        int give = Math.min(left, maxPile);
                        part.m_41764_(give);
                        left -= give;
                        dest.setStackInSlot(slots.get(cursor++), part);
                    }
                }
            } else {
                // Single or damageable rolls take one slot as a copy of the rolled stack.
                dest.setStackInSlot(slots.get(cursor++), stack.m_41777_());
            }
        }
    }

    private boolean hasTemplateItems() {
        return !isEmpty(template);
    }

    /**
     * True only if every slot is empty, including for a handler with no slots.
     */
    private static boolean isEmpty(ItemStackHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums stack sizes, not slots. Example: stacks of 10, 5 and 1 give 16.
     */
    private static int countItems(ItemStackHandler handler) {
        int total = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private static String sanitizeLootTable(String id) {
        return LootTableIds.normalize(id);
    }

    /**
     * The container title is the block's own name.
     */
    @Override
    public Component m_5446_() {
        return m_58900_().m_60734_().m_49954_();
    }

    /**
     * Builds the configuration menu; players searching the container get a different menu through
     * openChest.
     */
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new CanStashConfigMenu(containerId, inventory, this);
    }

    /**
     * Copies only the configuration onto the item, not contents, cooldowns, player stocks or
     * airdrop state, so a placed copy starts unlooted with the same settings.
     */
    @Override
    public void m_187476_(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Template", template.serializeNBT());
        tag.m_128385_("Chances", chances);
        tag.m_128385_("CountMin", countMin);
        tag.m_128385_("CountMax", countMax);
        tag.m_128385_("RandomDamage", SpawnChance.flagArray(randomDamage));
        tag.m_128385_("RandomEnchant", SpawnChance.flagArray(randomEnchant));
        tag.m_128359_("LootTable", lootTableId);
        tag.m_128359_("Mode", mode.name());
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("SearchSeconds", searchSeconds);
        tag.m_128379_("RequiresTool", requiresTool);
        tag.m_128379_("PerPlayer", perPlayerLoot);
        tag.m_128359_("RefillMode", refillMode.name());
        tag.m_128365_("Tools", tools.serializeNBT());
        BlockItem.m_186338_(stack, m_58903_(), tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Template", template.serializeNBT());
        tag.m_128385_("Chances", chances);
        tag.m_128385_("CountMin", countMin);
        tag.m_128385_("CountMax", countMax);
        tag.m_128385_("RandomDamage", SpawnChance.flagArray(randomDamage));
        tag.m_128385_("RandomEnchant", SpawnChance.flagArray(randomEnchant));
        tag.m_128365_("Contents", contents.serializeNBT());
        tag.m_128359_("LootTable", lootTableId);
        tag.m_128359_("Mode", mode.name());
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("SearchSeconds", searchSeconds);
        tag.m_128379_("RequiresTool", requiresTool);
        tag.m_128379_("PerPlayer", perPlayerLoot);
        tag.m_128359_("RefillMode", refillMode.name());
        tag.m_128379_("RefillPending", refillPending);
        tag.m_128365_("Tools", tools.serializeNBT());
        tag.m_128405_("Cooldown", cooldownTicks);
        tag.m_128356_("RefillAt", refillAt);
        ListTag players = new ListTag();
        for (Map.Entry<UUID, PlayerStock> entry : playerStocks.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("Id", entry.getKey());
            playerTag.m_128365_("Contents", entry.getValue().contents.serializeNBT());
            playerTag.m_128405_("Cooldown", entry.getValue().cooldownTicks);
            playerTag.m_128356_("RefillAt", entry.getValue().refillAt);
            playerTag.m_128379_("Pending", entry.getValue().refillPending);
            playerTag.m_128379_("Touched", entry.getValue().touched);
            players.add(playerTag);
        }
        tag.m_128365_("PlayerLoot", players);
        tag.m_128379_("AirdropArmed", airdropArmed);
        tag.m_128405_("AirdropDespawnTicks", airdropDespawnTicks);
        tag.m_128379_("AirdropPartiallyLooted", airdropPartiallyLooted);
        tag.m_128405_("AirdropInitialItemCount", airdropInitialItemCount);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Template")) {
            template.deserializeNBT(tag.m_128469_("Template"));
        }
        SpawnChance.load(tag, chances);
        // Counts are loaded after the template so the template can be passed to loadCounts.
        SpawnChance.loadCounts(tag, countMin, countMax, template);
        SpawnChance.loadFlags(tag, randomDamage);
        SpawnChance.loadFlags(tag, "RandomEnchant", randomEnchant);
        // Contents are read with filling set, so loading neither arms a cooldown nor triggers
        // airdrop teardown.
        if (tag.m_128441_("Contents")) {
            filling = true;
            contents.deserializeNBT(tag.m_128469_("Contents"));
            filling = false;
        }
        lootTableId = tag.m_128461_("LootTable");
        try {
            // A missing or unknown mode name falls back to ITEMS.
            mode = tag.m_128441_("Mode") ? Mode.valueOf(tag.m_128461_("Mode")) : Mode.ITEMS;
        } catch (IllegalArgumentException ignored) {
            mode = Mode.ITEMS;
        }
        // Missing values fall back to the configured respawn default and the block's default
        // search time.
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : CtsConfig.defaultLootRespawnSeconds();
        searchSeconds = tag.m_128441_("SearchSeconds") ? tag.m_128451_("SearchSeconds") : defaultSearchSeconds(m_58900_());
        requiresTool = tag.m_128471_("RequiresTool");
        perPlayerLoot = tag.m_128471_("PerPlayer");
        refillPending = tag.m_128471_("RefillPending");
        // 8 = string tag
        if (tag.m_128425_("RefillMode", 8)) {
            try {
                refillMode = RefillMode.valueOf(tag.m_128461_("RefillMode"));
            } catch (IllegalArgumentException ignored) {
                refillMode = RefillMode.REPLACE;
            }
        } else {
            // saves without a refill mode keep the replace behavior
            refillMode = RefillMode.REPLACE;
        }
        // Stocks are rebuilt from scratch, so players missing from the tag lose their stock.
        // Entries without a UUID are skipped.
        playerStocks.clear();
        if (tag.m_128425_("PlayerLoot", Tag.f_178202_)) {
            ListTag players = tag.m_128437_("PlayerLoot", Tag.f_178203_);
            for (int i = 0; i < players.size(); i++) {
                CompoundTag playerTag = players.m_128728_(i);
                if (!playerTag.m_128403_("Id")) {
                    continue;
                }
                PlayerStock stock = playerStock(playerTag.m_128342_("Id"));
                if (playerTag.m_128441_("Contents")) {
                    filling = true;
                    stock.contents.deserializeNBT(playerTag.m_128469_("Contents"));
                    filling = false;
                }
                stock.cooldownTicks = playerTag.m_128451_("Cooldown");
                stock.refillAt = playerTag.m_128454_("RefillAt");
                stock.refillPending = playerTag.m_128471_("Pending");
                stock.touched = playerTag.m_128471_("Touched");
            }
        }
        if (tag.m_128441_("Tools")) {
            tools.deserializeNBT(tag.m_128469_("Tools"));
        }
        // Missing keys read as 0, meaning no cooldown and no deadline; catchUpShared derives a
        // deadline for a loaded countdown.
        cooldownTicks = tag.m_128451_("Cooldown");
        // Game time of the next shared refill; 0 when not armed.
        refillAt = tag.m_128454_("RefillAt");
        airdropArmed = tag.m_128471_("AirdropArmed");
        airdropPartiallyLooted = tag.m_128471_("AirdropPartiallyLooted");
        airdropInitialItemCount = tag.m_128451_("AirdropInitialItemCount");
        // An armed drop saved without a timer gets a fresh 30 minutes. If its initial count is
        // also missing, it is taken from the loaded contents.
        if (airdropArmed && !tag.m_128441_("AirdropDespawnTicks")) {
            airdropDespawnTicks = AIRDROP_FULL_DESPAWN_TICKS;
            if (airdropInitialItemCount <= 0) {
                airdropInitialItemCount = countItems(contents);
            }
        } else {
            airdropDespawnTicks = tag.m_128451_("AirdropDespawnTicks");
        }
    }

    /**
     * Returns true without any check when no tool is required. A damageable tool loses one
     * durability per open and breaks in the main hand; any other matching item is used up one per
     * open.
     */
    private boolean consumeTool(ServerPlayer player) {
        if (!requiresTool) {
            return true;
        }
        ItemStack held = player.m_21205_();
        if (!matchesTool(held)) {
            return false;
        }
        if (held.m_41763_()) {
            held.m_41622_(1, player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
        } else {
            held.m_41774_(1);
        }
        return true;
    }

    /**
     * Re-skins the block on the server after a shared refill: LOOTED follows whether the
     * pool is empty, the facing is rerolled for blocks that don't keep the placer's facing,
     * and the variant is rerolled when loot is present.
     */
    private void refreshAppearance() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        BlockState state = m_58900_();
        if (!state.m_61138_(CanStashBlock.FACING) || !state.m_61138_(CanStashBlock.LOOTED)) {
            return;
        }
        Direction facing = state.m_61143_(CanStashBlock.FACING);
        // Blocks that use the placer's facing keep it; all others get a different random horizontal facing.
        if (!(state.m_60734_() instanceof CanStashBlock cs) || !cs.usesPlayerFacing()) {
            // (index + 1 + 0..2) & 3 always yields one of the other three horizontal facings.
            // Example: index 2 gives 3, 4 or 5, masked to 3, 0 or 1.
            facing = Direction.m_122407_(facing.m_122416_() + 1 + f_58857_.m_213780_().m_188503_(3) & 3);
        }
        boolean empty = isEmpty(contents);
        BlockState next = state.m_61124_(CanStashBlock.FACING, facing).m_61124_(CanStashBlock.LOOTED, empty);
        // Variants are rerolled only when the pool holds loot, so emptied shelving and corpses
        // keep their look.
        if (!empty && state.m_61138_(ShelvingBlock.VARIANT)) {
            next = next.m_61124_(ShelvingBlock.VARIANT, ShelvingBlock.randomVariant(f_58857_.m_213780_()));
        }
        if (!empty && state.m_61138_(CorpseBlock.VARIANT)) {
            next = next.m_61124_(CorpseBlock.VARIANT, CorpseBlock.randomVariant(f_58857_.m_213780_()));
        }
        // 18: notify clients, skip neighbour shape updates
        f_58857_.m_7731_(f_58858_, next, 18);
    }

    /**
     * Server only; the state is written only when LOOTED exists and differs, which avoids needless
     * block updates.
     */
    private void setLooted(boolean looted) {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        BlockState state = m_58900_();
        if (state.m_61138_(CanStashBlock.LOOTED) && state.m_61143_(CanStashBlock.LOOTED) != looted) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(CanStashBlock.LOOTED, looted), 18);
        }
    }

    /**
     * Sends a block update with unchanged state so clients receive the update packet, which
     * carries the full saved tag.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    /**
     * Sends the whole saved state, player stocks included, to clients.
     */
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * The client applies the initial chunk tag through the same load path as saving.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    public enum Mode {
        ITEMS,
        LOOT_TABLE
    }

    /** How a cooldown respawn treats loot that is still in the container. */
    public enum RefillMode {
        /** The roll replaces whatever is there. */
        REPLACE,
        /** The roll applies once everything has been taken, until then the cooldown waits. */
        WHEN_EMPTY
    }

    /** One player's respawning stock in a per-player pool: contents plus its own clock. */
    private final class PlayerStock {
        /**
         * Inside this handler, cooldownTicks refers to this stock's own field, while
         * respawnSeconds, filling and the level belong to the block entity. Like the shared pool,
         * this handler arms on the first change to the stock.
         */
        private final ItemStackHandler contents = new ItemStackHandler(SLOT_COUNT) {
            @Override
            protected void onContentsChanged(int slot) {
                // The first change to the stock starts this player's own respawn clock; while it
                // runs, later deposits and takes never rearm it.
                if (!filling && f_58857_ != null && !f_58857_.f_46443_
                        && cooldownTicks <= 0 && respawnSeconds > 0) {
                    armStock(PlayerStock.this, respawnSeconds * 20);
                }
                m_6596_();
            }
        };
        /**
         * Remaining cooldown for this stock, kept in step with refillAt by catchUpStock.
         */
        private int cooldownTicks;
        /**
         * Game-time deadline for this stock's respawn; 0 means not armed.
         */
        private long refillAt;
        private boolean refillPending;
        /**
         * Set after the first real roll; until then any open rolls for this player.
         */
        private boolean touched;
    }
}
