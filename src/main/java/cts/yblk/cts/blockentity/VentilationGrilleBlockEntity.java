package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.VentilationGrilleBlock;
import cts.yblk.cts.menu.VentilationGrilleConfigMenu;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModSounds;
import cts.yblk.cts.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * State holder for the ventilation grille. Its config menu edits one setting:
 * the seconds until a broken grille reseals.
 */
public class VentilationGrilleBlockEntity extends BlockEntity implements MenuProvider {

    public static final int DEFAULT_RESPAWN_SECONDS = 10 * 60;
    public static final int DEFAULT_OPEN_SECONDS = 5;
    /**
     * Ten hours; the timer is counted in ticks, at most 720000, well within int range.
     */
    public static final int MAX_RESPAWN_SECONDS = 10 * 60 * 60;

    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    private int cooldownTicks;

    public VentilationGrilleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VENTILATION_GRILLE.get(), pos, state);
    }

    /** Only creative players may configure a grille. */
    public static boolean canConfigure(Player player) {
        return player != null && player.m_150110_().f_35937_;
    }

    public int getRespawnSeconds() { return respawnSeconds; }

    /** Fixed open time in seconds. */
    public int getOpenSeconds() { return DEFAULT_OPEN_SECONDS; }

    /** Called by the config menu. Stores the clamped reseal time. */
    public void applySettings(int newRespawnSeconds) {
        // Zero is allowed and means the grille never reseals.
        newRespawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, newRespawnSeconds));
        var state = m_58900_();
        if (state.m_61143_(VentilationGrilleBlock.BROKEN)) {
            // A broken grille without a running timer starts counting down now;
            // a running timer keeps its remaining time.
            if (newRespawnSeconds > 0 && cooldownTicks <= 0) {
                // Twenty ticks per second; 600 seconds becomes 12000 ticks.
                cooldownTicks = newRespawnSeconds * 20;
            }
        }
        respawnSeconds = newRespawnSeconds;
        m_6596_();
        syncToClient();
    }

    /** A held item counts as a screwdriver via the screwdriver tag or its registry path. */
    public static boolean holdsScrewdriver(Player player) {
        if (player == null) return false;
        var stack = player.m_21205_();
        if (stack.m_41619_()) return false;
        if (stack.m_204117_(ModTags.SCREWDRIVERS)) return true;
        var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && key.m_135815_().contains("screwdriver");
    }

    /**
     * Breaks a sealed grille with a screwdriver and starts the reseal timer
     * from the configured respawn time. Costs 3 durability outside creative.
     * Returns false when no opening happens.
     */
    public boolean tryOpen(ServerPlayer player) {
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        var state = m_58900_();
        // A block state without the broken property has no grille logic.
        if (!state.m_61138_(VentilationGrilleBlock.BROKEN)) return false;
        if (state.m_61143_(VentilationGrilleBlock.BROKEN)) return false;
        if (!holdsScrewdriver(player)) return false;

        var screwdriver = player.m_21205_();
        if (!player.m_150110_().f_35937_ && screwdriver.m_41763_()) {
            // The callback sends the break event for the main hand when the screwdriver wears out.
            screwdriver.m_41622_(3, player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
        }
        f_58857_.m_7731_(f_58858_,
                state.m_61124_(VentilationGrilleBlock.BROKEN, true), 18);
        // A zero respawn time leaves no timer, and the tick loop then leaves the grille broken.
        cooldownTicks = respawnSeconds <= 0 ? 0 : respawnSeconds * 20;
        f_58857_.m_5594_(null, f_58858_, ModSounds.VENT_OPEN.get(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
        m_6596_();
        syncToClient();
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, VentilationGrilleBlockEntity grille) {
        if (!state.m_61143_(VentilationGrilleBlock.BROKEN)) {
            // Sealed: the timer stays at zero.
            if (grille.cooldownTicks != 0) {
                // Clears a timer left over if the grille was sealed by other means, so a later
                // break starts fresh.
                grille.cooldownTicks = 0;
                grille.m_6596_();
            }
            return;
        }
        // Zero seconds means never reseal.
        if (grille.respawnSeconds <= 0) return;

        if (grille.cooldownTicks > 0) {
            grille.cooldownTicks--;
            // Keep the long countdown durable across world saves.
            if (grille.cooldownTicks % 20 == 0) grille.m_6596_();
        }
        // Also runs when a grille is broken with respawn enabled but no timer, as when loaded with
        // cooldown 0, so it reseals on the next tick.
        if (grille.cooldownTicks <= 0) {
            level.m_7731_(pos, state.m_61124_(VentilationGrilleBlock.BROKEN, false), 18);
            grille.cooldownTicks = 0;
            level.m_5594_(null, pos, ModSounds.VENT_OPEN.get(),
                    SoundSource.BLOCKS, 0.6f, 0.8f);
            grille.m_6596_();
            grille.syncToClient();
        }
    }

    /** Pushes the block entity data to clients. */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Old and new state are the same here; the update only triggers the block entity
            // packet built from the update tag.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    // ---- MenuProvider ----

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.cts.ventilation_grille");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new VentilationGrilleConfigMenu(id, inventory, this);
    }

    // ---- NBT + client sync ----

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("Cooldown", cooldownTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Saves without this key fall back to the ten-minute default; a missing cooldown loads as
        // 0.
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : DEFAULT_RESPAWN_SECONDS;
        cooldownTicks = tag.m_128451_("Cooldown");
    }

    @Override
    public CompoundTag m_5995_() {
        // The full saved data, including the cooldown, is sent to clients.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
