/*
 * Holds the server-side state of a barricade block that a player breaks with an axe or pickaxe and
 * that restores itself after a countdown. tryBreak switches the block state to BROKEN and starts
 * cooldownTicks. serverTick counts it down once per tick and clears BROKEN when it reaches zero.
 * applySettings and the menu change the respawn time. Each change is saved to NBT and pushed to
 * clients through the full-save update tag.
 */
package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.menu.BarricadeConfigMenu;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breakable barricade.
 *
 * <p>A player holding an axe or pickaxe can break an intact barricade. While broken it counts down a
 * configurable cooldown and then restores itself; with a cooldown of zero it stays broken.</p>
 */
public class BarricadeBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Respawn time used when no value has been saved: 600 seconds, which is 12000 ticks at 20
     * ticks per second.
     */
    public static final int DEFAULT_RESPAWN_SECONDS = 600;
    public static final int DEFAULT_BREAK_SECONDS = 5;
    /**
     * Upper bound enforced by applySettings: 36000 seconds, which is ten hours.
     */
    public static final int MAX_RESPAWN_SECONDS = 10 * 60 * 60;

    /**
     * Seconds from breaking to restoring. A value of 0 or less means no automatic restore. It is
     * clamped only in applySettings, and a loaded value is taken as stored.
     */
    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    /** Ticks left until the broken barricade restores. 0 while intact. */
    private int cooldownTicks;

    public BarricadeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BARRICADE.get(), pos, state);
    }

    /**
     * Accepts a null player and returns false for it; otherwise it reads an ability flag from the
     * player's abilities.
     */
    public static boolean canConfigure(Player player) {
        return player != null && player.m_150110_().f_35937_;
    }

    public int getRespawnSeconds() {
        return respawnSeconds;
    }

    /**
     * Always the constant. The break delay is not stored per block or saved.
     */
    public int getBreakSeconds() {
        return DEFAULT_BREAK_SECONDS;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public void applySettings(int respawnSeconds) {
        // Clamps into 0..MAX_RESPAWN_SECONDS: for example -5 becomes 0 and 50000 becomes 36000. A
        // countdown that is already running keeps its remaining ticks.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
        // If it is broken with no countdown running, start the restore countdown from now.
        if (m_58900_().m_61143_(BarricadeBlock.BROKEN) && this.respawnSeconds > 0 && cooldownTicks <= 0) {
            cooldownTicks = this.respawnSeconds * 20;
        }
        m_6596_();
        // Clients read respawnSeconds and cooldownTicks from the update tag, so the menu shows the
        // new values.
        syncToClient();
    }

    /** True when {@code player} is holding a tool that can break a barricade. */
    public static boolean holdsBreakTool(Player player) {
        if (player == null) {
            return false;
        }
        // Only the main-hand stack counts; an empty hand is rejected before any tag lookup.
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            return false;
        }
        // Accepts the two vanilla item tags plus the mod's AXES and PICKAXES tags, so modded tools
        // can be added through data tags.
        return stack.m_204117_(ItemTags.f_271207_)
                || stack.m_204117_(ItemTags.f_271360_)
                || stack.m_204117_(ModTags.AXES)
                || stack.m_204117_(ModTags.PICKAXES);
    }

    /**
     * Breaks an intact barricade if the player holds a break tool. Returns whether a break happened.
     */
    public boolean tryBreak(ServerPlayer player) {
        // Runs only on the server side of a loaded level, so the client never changes the block
        // state or the tool.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return false;
        }
        BlockState state = m_58900_();
        // Fails when the block state lacks the BROKEN property, and also when it is already
        // broken, so a broken barricade cannot be broken again.
        if (!state.m_61138_(BarricadeBlock.BROKEN) || state.m_61143_(BarricadeBlock.BROKEN)) {
            return false;
        }
        if (!holdsBreakTool(player)) {
            return false;
        }

        // Breaking costs the held tool three durability.
        ItemStack tool = player.m_21205_();
        // Items without durability are not damaged. The callback runs when the tool breaks and
        // passes the main hand.
        if (tool.m_41763_()) {
            tool.m_41622_(3, player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
        }

        f_58857_.m_7731_(f_58858_, state.m_61124_(BarricadeBlock.BROKEN, true), 18);
        // For example, respawnSeconds 600 gives 12000 ticks. With 0 the countdown stays 0, and
        // serverTick leaves the barricade broken.
        cooldownTicks = respawnSeconds <= 0 ? 0 : respawnSeconds * 20;
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12601_, SoundSource.BLOCKS, 1.0F, 1.0F);
        m_6596_();
        syncToClient();
        return true;
    }

    /**
     * Called every server tick for this block.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BarricadeBlockEntity barricade) {
        if (!state.m_61143_(BarricadeBlock.BROKEN)) {
            // While intact, any leftover countdown, such as one loaded from NBT, is reset to 0 so
            // the field keeps its intact value.
            if (barricade.cooldownTicks != 0) {
                barricade.cooldownTicks = 0;
                barricade.m_6596_();
            }
            return;
        }
        // Checked before any countdown, so a cooldown of zero leaves the barricade broken forever
        // unless the time is later changed in applySettings.
        if (barricade.respawnSeconds <= 0) {
            // Stays broken; no automatic restore.
            return;
        }

        if (barricade.cooldownTicks > 0) {
            barricade.cooldownTicks--;
            // Marks the entity changed only on whole seconds, so the save keeps the remaining time
            // to within 20 ticks without marking it every tick.
            if (barricade.cooldownTicks % 20 == 0) {
                barricade.m_6596_();
            }
        }
        // Also taken when the barricade is broken with 0 ticks left, for example after loading
        // such a state, so it restores on the first tick.
        if (barricade.cooldownTicks <= 0) {
            level.m_7731_(pos, state.m_61124_(BarricadeBlock.BROKEN, false), 18);
            barricade.cooldownTicks = 0;
            level.m_5594_(null, pos, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.8F, 1.0F);
            barricade.m_6596_();
            barricade.syncToClient();
        }
    }

    /**
     * Re-sends the unchanged block state on the server so clients receive the data packet built by
     * m_58483_.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.cts.barricade");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // The menu receives this block entity, so settings chosen in it can reach applySettings.
        return new BarricadeConfigMenu(containerId, inventory, this);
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
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : DEFAULT_RESPAWN_SECONDS;
        // A missing Cooldown key reads as 0. Combined with a broken state, that makes serverTick
        // restore the block at once.
        cooldownTicks = tag.m_128451_("Cooldown");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full save, so clients get both the respawn time and the remaining
        // countdown.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
