package cts.yblk.cts.blockentity;

import cts.yblk.cts.block.HarvestTreeBlock;
import cts.yblk.cts.block.HarvestTreeStructure;
import cts.yblk.cts.block.HarvestTreeTrunkBlock;
import cts.yblk.cts.menu.HarvestTreeConfigMenu;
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

/**
 * Logique d'un arbre de récolte.
 *
 * <p>Tant qu'il est debout, l'arbre ne fait rien ; un joueur le coupe à la hache pour
 * récolter son bois, puis il repousse tout seul après un délai configuré depuis son GUI.
 * Les réglages ne sont accessibles qu'aux joueurs en mode créatif (voir
 * {@link #canConfigure}) ; le délai est porté par {@link #respawnSeconds}.
 *
 * <p>Deux tailles : le petit arbre (8 s) et le grand (12 s). La taille
 * ({@link #treeSize}) détermine la structure plantée.
 *
 * <p>{@code respawnSeconds} = délai de repousse configurable ; {@code 0} = pas de
 * repousse automatique. {@code cooldownTicks} passe à {@code respawnSeconds * 20} à la
 * coupe puis décroît ; 0 = prêt à repousser.
 */
public class HarvestTreeBlockEntity extends BlockEntity implements MenuProvider {

    /** Repousses automatique par défaut (30 min) si rien n'a été configuré. */
    public static final int DEFAULT_RESPAWN_SECONDS = 30 * 60;
    /** Secondes à tenir pour abattre un petit arbre (valeur par défaut). */
    public static final int DEFAULT_BREAK_SECONDS = 8;
    /** Temps de casse du petit arbre (en secondes). */
    public static final int BREAK_SECONDS_MEDIUM = 8;
    /** Temps de casse du grand arbre (plus grand → un peu plus long). */
    public static final int BREAK_SECONDS_LARGE = 12;
    /** Repousses automatique maximale configurable (10 h). */
    public static final int MAX_RESPAWN_SECONDS = 10 * 60 * 60;

    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    /** Ticks restants avant la prochaine repousses ; 0 = prêt à repousse. */
    private int cooldownTicks;
    /** Taille de l'arbre (structure plantée + temps de casse). */
    private HarvestTreeStructure.Size treeSize = HarvestTreeStructure.Size.MEDIUM;

    public HarvestTreeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HARVEST_TREE.get(), pos, state);
    }

    /** Réglages de l'arbre accessibles aux seuls joueurs en mode créatif. */
    public static boolean canConfigure(Player player) {
        // Settings are refused for a null player; the flag is read from the player's abilities
        // object.
        return player != null && player.m_150110_().f_35937_;
    }

    /** Taille de l'arbre (structure à planter + temps de casse). */
    public HarvestTreeStructure.Size getTreeSize() { return treeSize; }

    public void setTreeSize(HarvestTreeStructure.Size size) {
        // A null size falls back to MEDIUM, so treeSize is never null.
        this.treeSize = size == null ? HarvestTreeStructure.Size.MEDIUM : size;
        m_6596_();
    }

    public int getRespawnSeconds() { return respawnSeconds; }

    /**
     * Temps de casse de cet arbre selon sa taille (secondes). Le petit = 8 s, le grand un
     * peu plus long.
     */
    public int getBreakSeconds() {
        return treeSize == HarvestTreeStructure.Size.LARGE ? BREAK_SECONDS_LARGE : BREAK_SECONDS_MEDIUM;
    }

    /** Applique les réglages envoyés par le GUI créatif (repousse auto + déclenchement). */
    public void applySettings(int respawnSeconds) {
        // The delay is clamped to 0..MAX_RESPAWN_SECONDS, so -5 becomes 0 and 50000 becomes 36000;
        // at most 36000 * 20 = 720000 ticks, well inside int range.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
        // Si l'arbre est abattu et qu'un vrai délai est réglé, on (re)démarre le décompte.
        if (m_58900_().m_61143_(HarvestTreeBlock.BROKEN) && this.respawnSeconds > 0 && this.cooldownTicks <= 0) {
            this.cooldownTicks = this.respawnSeconds * 20;
        }
        m_6596_();
        syncToClient();
    }

    /** Le joueur tient-il une <b>hache</b> pour pouvoir couper l'arbre ? */
    public static boolean holdsAxe(Player player) {
        if (player == null) return false;
        ItemStack held = player.m_21205_();
        // An empty main hand can never count as an axe.
        if (held.m_41619_()) return false;
        // N'importe quelle hache vanilla OU du tag de haches du mod.
        return held.m_204117_(ItemTags.f_271207_) || held.m_204117_(ModTags.AXES);
    }

    /**
     * Abat l'arbre avec la hache tenue : retire les parties de la structure, passe le tronc
     * en {@code BROKEN}, lâche le loot et lance le compte à rebours de repousse. La hache
     * subit de l'usure.
     *
     * @return {@code true} si l'arbre a été abattu.
     */
    public boolean tryChop(ServerPlayer player) {
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        BlockState state = m_58900_();
        // Déjà abattu (ou bloc sans propriété BROKEN) : rien à faire.
        if (!state.m_61138_(HarvestTreeBlock.BROKEN) || state.m_61143_(HarvestTreeBlock.BROKEN)) {
            return false;
        }
        if (!holdsAxe(player)) {
            return false;
        }
        ItemStack held = player.m_21205_();
        if (held.m_41763_()) {
            // Usure exercée : un grand arbre use la hache davantage qu'un petit.
            int durabilityCost = treeSize == HarvestTreeStructure.Size.LARGE ? 5 : 3;
            held.m_41622_(durabilityCost, player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
        }
        // 1) Retire les parties de la structure ; le tronc reste.
        HarvestTreeTrunkBlock.setClearing(true);
        try {
            HarvestTreeStructure.clearParts(f_58857_, f_58858_);
        } finally {
            HarvestTreeTrunkBlock.setClearing(false);
        }
        // 2) Le tronc passe BROKEN ; le loot + le compte à rebours partent ici.
        f_58857_.m_7731_(f_58858_, state.m_61124_(HarvestTreeBlock.BROKEN, true), 18);
        // The cooldown is in ticks at 20 per second, so the default 1800 s gives 36000 ticks; 0
        // seconds leaves the cooldown at 0 and serverTick never regrows the tree.
        cooldownTicks = respawnSeconds <= 0 ? 0 : respawnSeconds * 20;
        // Loot lâché au sol, ramassable à la main.
        dropLoot(f_58857_, f_58858_, treeSize);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12630_, SoundSource.BLOCKS, 1.0F, 1.0F);
        m_6596_();
        syncToClient();
        return true;
    }

    /**
     * Lâche le loot en brut sur le sol (3 à 7 petits, 6 à 10 grands). Item vanilla de repli
     * si {@code roleplay_materials} est absent ; sinon le brut de ce mod.
     */
    private static void dropLoot(Level level, BlockPos pos, HarvestTreeStructure.Size size) {
        RandomSource rng = level.m_213780_();
        Item drop = resolveDropItem();
        // rng.m_188503_(5) gives 0 to 4, so a small tree drops 3 to 7 items and a large one 6 to
        // 10, each as its own one-item stack.
        int count = size == HarvestTreeStructure.Size.LARGE ? 6 + rng.m_188503_(5) : 3 + rng.m_188503_(5);
        for (int i = 0; i < count; i++) {
            // Each drop lands within ±0.35 of the block centre on X and Z, and between 0.4 and 0.8
            // above the block base.
            double x = pos.m_123341_() + 0.5 + (rng.m_188500_() - 0.5) * 0.7;
            double y = pos.m_123342_() + 0.4 + rng.m_188500_() * 0.4;
            double z = pos.m_123343_() + 0.5 + (rng.m_188500_() - 0.5) * 0.7;
            ItemEntity ent = new ItemEntity(level, x, y, z, new ItemStack(drop));
            ent.m_32060_();
            // Sideways speed stays within ±0.06 and upward speed between 0.12 and 0.20, so items
            // pop up a little and scatter.
            ent.m_20334_((rng.m_188500_() - 0.5) * 0.12, 0.12 + rng.m_188500_() * 0.08, (rng.m_188500_() - 0.5) * 0.12);
            level.m_7967_(ent);
        }
    }

    /** Identifiant du brut de bois quand {@code roleplay_materials} est présent. */
    private static final ResourceLocation MATERIALS_WOOD =
            new ResourceLocation("roleplay_materials", "wood");

    /** Résout l'objet lâché : brut réel si présent, sinon repli vanilla. */
    private static Item resolveDropItem() {
        if (ModList.get().isLoaded(MATERIALS_WOOD.m_135827_())) {
            Item fromMats = ForgeRegistries.ITEMS.getValue(MATERIALS_WOOD);
            // A registry value equal to Items.f_41852_ is treated as no item found, and the code
            // then falls back to the vanilla item.
            if (fromMats != null && fromMats != Items.f_41852_) {
                return fromMats;
            }
        }
        return Items.f_41837_;
    }

    /** Tick côté serveur : compte à rebours de repousse puis repousse automatique. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, HarvestTreeBlockEntity be) {
        // This reads BROKEN without a presence check, so the ticking block must always carry that
        // property.
        if (!state.m_61143_(HarvestTreeBlock.BROKEN)) {
            // Arbre debout : rien à faire. S'il restait un reliquat de cooldown, on le purge.
            if (be.cooldownTicks != 0) {
                be.cooldownTicks = 0;
                be.m_6596_();
            }
            return;
        }
        // Délai 0 : l'arbre reste mort jusqu'à ce qu'un délai soit réglé depuis le GUI créatif.
        if (be.respawnSeconds <= 0) {
            return;
        }
        // The countdown goes down by one tick per call; the entity is marked changed only every 20
        // ticks, about once per second, and not on every tick.
        if (be.cooldownTicks > 0) {
            be.cooldownTicks--;
            if (be.cooldownTicks % 20 == 0) {
                be.m_6596_();
            }
        }
        // A delay that was set while cooldownTicks was already 0 makes the tree regrow on the
        // first tick, with no wait.
        if (be.cooldownTicks <= 0) {
            // Repousse : on rétablit le tronc puis on replante la structure à neuf.
            level.m_7731_(pos, state.m_61124_(HarvestTreeBlock.BROKEN, false), 18);
            HarvestTreeTrunkBlock.setClearing(true);
            try {
                HarvestTreeStructure.grow(level, pos, level.m_213780_(), be.treeSize);
            } finally {
                HarvestTreeTrunkBlock.setClearing(false);
            }
            // The count is reset explicitly, so a tick of regrowth never leaves a negative
            // remainder behind.
            be.cooldownTicks = 0;
            level.m_5594_(null, pos, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.8F, 1.0F);
            be.m_6596_();
            be.syncToClient();
        }
    }

    /** Notifie les clients après un changement serveur. */
    private void syncToClient() {
        // Clients are notified only from the server side; flag 2 sends the block update to
        // clients.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.f_152394_);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_(treeSize == HarvestTreeStructure.Size.LARGE
                ? "block.cts.harvest_tree_large" : "block.cts.harvest_tree");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new HarvestTreeConfigMenu(containerId, playerInventory, this);
    }

    // --- Persistance + sync -----------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("RespawnSeconds", respawnSeconds);
        tag.m_128405_("Cooldown", cooldownTicks);
        tag.m_128359_("TreeSize", treeSize.name());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // With no RespawnSeconds key the default delay is used; the value read back is not clamped
        // again here.
        respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds") : DEFAULT_RESPAWN_SECONDS;
        // With no Cooldown key the count reads back as 0.
        cooldownTicks = tag.m_128451_("Cooldown");
        // With no TreeSize key the size stays at its current value, and an unknown name falls back
        // to MEDIUM.
        if (tag.m_128441_("TreeSize")) {
            try {
                treeSize = HarvestTreeStructure.Size.valueOf(tag.m_128461_("TreeSize"));
            } catch (IllegalArgumentException ignored) {
                treeSize = HarvestTreeStructure.Size.MEDIUM;
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved tag, so the respawn delay, cooldown and size all reach
        // the client.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
