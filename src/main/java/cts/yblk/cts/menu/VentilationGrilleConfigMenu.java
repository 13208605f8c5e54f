/*
 * Holds one VentilationGrilleBlockEntity for a configuration screen and adds no slots, so
 * shift-clicking always returns an empty stack. When built from a buffer, it reads a block
 * position and finds the grille block entity there in the player's level. It stays valid only
 * while that block is still a ventilation grille, the player is within range and
 * VentilationGrilleBlockEntity.canConfigure accepts them.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.blockentity.VentilationGrilleBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class VentilationGrilleConfigMenu extends AbstractContainerMenu {
    private final VentilationGrilleBlockEntity grille;

    public VentilationGrilleConfigMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, blockEntityAt(inventory, data.m_130135_()));
    }

    public VentilationGrilleConfigMenu(int id, Inventory inventory, VentilationGrilleBlockEntity grille) {
        super(ModMenus.VENTILATION_GRILLE_CONFIG.get(), id);
        this.grille = grille;
    }

    public VentilationGrilleBlockEntity getGrille() { return grille; }

    private static VentilationGrilleBlockEntity blockEntityAt(Inventory inventory, BlockPos pos) {
        // Any other block entity at the position, or none at all, makes opening fail with an
        // IllegalStateException naming the position.
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof VentilationGrilleBlockEntity found) return found;
        throw new IllegalStateException("Ventilation grille missing at " + pos);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) {
        // Checks run in order: a null level stops evaluation before block lookups, then block
        // type, then the 64.0 distance bound, then the permission check.
        return grille.m_58904_() != null
                && grille.m_58904_().m_8055_(grille.m_58899_()).m_60713_(ModBlocks.VENTILATION_GRILLE.get())
                && player.m_20238_(Vec3.m_82512_(grille.m_58899_())) <= 64.0D
                && VentilationGrilleBlockEntity.canConfigure(player);
    }
}
