/*
 * Runs an ore block that is mined with a pickaxe-tagged main-hand item, switches its BROKEN state
 * property on, throws a random number of drop items toward the player, and later restores itself.
 * tryMine starts a countdown of respawnSeconds times 20 ticks. serverTick counts it down and sets
 * BROKEN back to false at zero. applySettings, called with the value chosen in the config menu,
 * clamps the respawn period and may start a countdown. respawnSeconds and cooldownTicks are saved
 * to NBT, and syncToClient sends them to clients after each change.
 */
package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.MetalOreBlock;
import cts.yblk.cts.menu.MetalOreConfigMenu;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class MetalOreBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Values are in seconds: the default is 30*60 = 1800 (thirty minutes) and the maximum is
     * 10*60*60 = 36000 (ten hours).
     */
    public static final int DEFAULT_RESPAWN_SECONDS = 30 * 60;
    public static final int DEFAULT_BREAK_SECONDS = 5;
    public static final int MAX_RESPAWN_SECONDS = 10 * 60 * 60;

    /**
     * This item comes from another mod, so resolveDropItem checks that its namespace is loaded
     * before looking it up in the registry.
     */
    private static final ResourceLocation MATERIALS_FORGED_IRON_NUGGET = new ResourceLocation("roleplay_materials", "forged_iron_nugget");

    /**
     * A value of 0 turns respawning off: tryMine sets no countdown and serverTick returns early,
     * so the ore stays broken.
     */
    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    /**
     * Ticks left until respawn, at 20 per second; it only counts down while BROKEN is true.
     */
    private int cooldownTicks;

    public MetalOreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.METAL_ORE.get(), pos, state);
    }

    public static boolean canConfigure(Player player) {
        return player != null && player.m_150110_().f_35937_;
    }

    public int getRespawnSeconds() {
        return respawnSeconds;
    }

    public int getBreakSeconds() {
        return DEFAULT_BREAK_SECONDS;
    }

    public void applySettings(int respawnSeconds) {
        // Clamps the input to the range 0 to MAX_RESPAWN_SECONDS, so -5 becomes 0 and 40000
        // becomes 36000.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
        // Starts a countdown only for ore that is already broken with none running, for example
        // after changing 0 to 60 seconds (1200 ticks). A countdown already running keeps its
        // remaining ticks.
        if (m_58900_().m_61143_(MetalOreBlock.BROKEN) && this.respawnSeconds > 0 && cooldownTicks <= 0) {
            cooldownTicks = this.respawnSeconds * 20;
        }
        m_6596_();
        syncToClient();
    }

    public static boolean holdsPickaxe(Player player) {
        if (player == null) {
            return false;
        }
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            return false;
        }
        // Either the vanilla item tag or the mod's own PICKAXES tag is enough.
        return stack.m_204117_(ItemTags.f_271360_) || stack.m_204117_(ModTags.PICKAXES);
    }

    public boolean tryMine(ServerPlayer player) {
        // Mining is resolved only on the server; a client-side call or an entity with no level
        // returns false.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return false;
        }
        BlockState state = m_58900_();
        // Rejects states without the BROKEN property and ore that is already broken, so each
        // respawn cycle yields one round of drops.
        if (!state.m_61138_(MetalOreBlock.BROKEN) || state.m_61143_(MetalOreBlock.BROKEN)) {
            return false;
        }
        if (!holdsPickaxe(player)) {
            return false;
        }
        ItemStack tool = player.m_21205_();
        // Only damageable tools lose durability; the callback runs on the main hand if the tool
        // breaks.
        if (tool.m_41763_()) {
            tool.m_41622_(1, player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
        }

        f_58857_.m_7731_(f_58858_, state.m_61124_(MetalOreBlock.BROKEN, true), 18);
        // With the default period, 1800 seconds becomes 36000 ticks.
        cooldownTicks = respawnSeconds <= 0 ? 0 : respawnSeconds * 20;
        dropLoot(f_58857_, f_58858_, player);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.0f, 1.0f);
        m_6596_();
        syncToClient();
        return true;
    }

    private static void dropLoot(Level level, BlockPos pos, ServerPlayer player) {
        RandomSource random = level.m_213780_();
        Item dropItem = resolveDropItem();
        int drops = 1 + random.m_188503_(3);

        // The horizontal vector from the block centre to the player aims the thrown drops at the
        // player.
        double toPlayerX = player.m_20185_() - (pos.m_123341_() + 0.5);
        double toPlayerZ = player.m_20189_() - (pos.m_123343_() + 0.5);
        double horizontalDistance = Math.sqrt((toPlayerX * toPlayerX) + (toPlayerZ * toPlayerZ));
        // If the player stands over the block centre, this falls back to the horizontal part of
        // the player's look vector. If that is also near zero, it falls back to the +X direction.
        if (horizontalDistance < 0.0001) {
            toPlayerX = player.m_20154_().f_82479_;
            toPlayerZ = player.m_20154_().f_82481_;
            horizontalDistance = Math.sqrt((toPlayerX * toPlayerX) + (toPlayerZ * toPlayerZ));
        }
        if (horizontalDistance < 0.0001) {
            toPlayerX = 1.0;
            toPlayerZ = 0.0;
            horizontalDistance = 1.0;
        }

        // Normalising gives unit length, so the 0.65 spawn offset and the speed are measured in
        // blocks along that direction.
        toPlayerX /= horizontalDistance;
        toPlayerZ /= horizontalDistance;

        for (int i = 0; i < drops; i++) {
            // Each drop spawns 0.65 blocks from the centre toward the player, with a small random
            // jitter.
            double spawnX = pos.m_123341_() + 0.5 + (toPlayerX * 0.65) + ((random.m_188500_() - 0.5) * 0.15);
            double spawnY = pos.m_123342_() + 0.55 + (random.m_188500_() * 0.25);
            double spawnZ = pos.m_123343_() + 0.5 + (toPlayerZ * 0.65) + ((random.m_188500_() - 0.5) * 0.15);

            ItemEntity item = new ItemEntity(level, spawnX, spawnY, spawnZ, new ItemStack(dropItem));
            item.m_32060_();
            double speed = 0.22 + (random.m_188500_() * 0.10);
            item.m_20334_(
                    (toPlayerX * speed) + ((random.m_188500_() - 0.5) * 0.06),
                    0.18 + (random.m_188500_() * 0.10),
                    (toPlayerZ * speed) + ((random.m_188500_() - 0.5) * 0.06)
            );
            level.m_7967_(item);
        }
    }

    private static Item resolveDropItem() {
        // Falls back to Items.f_42749_ when the mod is absent or the lookup gives null or
        // Items.f_41852_.
        if (ModList.get().isLoaded(MATERIALS_FORGED_IRON_NUGGET.m_135827_())) {
            Item item = ForgeRegistries.ITEMS.getValue(MATERIALS_FORGED_IRON_NUGGET);
            if (item != null && item != Items.f_41852_) {
                return item;
            }
        }
        return Items.f_42749_;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MetalOreBlockEntity ore) {
        // Unbroken ore clears any leftover countdown.
        if (!state.m_61143_(MetalOreBlock.BROKEN)) {
            if (ore.cooldownTicks != 0) {
                ore.cooldownTicks = 0;
                ore.m_6596_();
            }
            return;
        }

        // With respawn turned off, broken ore stays broken until applySettings sets a positive
        // period.
        if (ore.respawnSeconds <= 0) {
            return;
        }

        if (ore.cooldownTicks > 0) {
            ore.cooldownTicks--;
            // Marks the entity dirty every 20 ticks, so the saved countdown follows in one-second
            // steps rather than every tick.
            if (ore.cooldownTicks % 20 == 0) {
                ore.m_6596_();
            }
        }
        // Also reached when the countdown was already zero on entry, so broken ore with no
        // countdown left restores on the next tick.
        if (ore.cooldownTicks <= 0) {
            level.m_7731_(pos, state.m_61124_(MetalOreBlock.BROKEN, false), 18);
            ore.cooldownTicks = 0;
            level.m_5594_(null, pos, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.8f, 1.0f);
            ore.m_6596_();
            ore.syncToClient();
        }
    }

    /**
     * Passing the same state as old and new asks for a block update, which lets clients receive
     * the entity's update packet with the current fields.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.cts.metal_ore");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new MetalOreConfigMenu(id, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("Cooldown", cooldownTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing RespawnSeconds key falls back to the default; loaded values are not clamped
        // again.
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : DEFAULT_RESPAWN_SECONDS;
        cooldownTicks = tag.m_128451_("Cooldown");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag reuses the full saved data, so clients get both the respawn period and
        // the countdown.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
