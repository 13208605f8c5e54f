/*
 * A menu with no slots that is tied to one barricade block entity and serves to configure it. The
 * buffer constructor reads a block position, finds the barricade block entity there in the
 * player's level and hands it to the direct constructor. m_6875_ keeps the menu valid only while
 * that block stays in place, the player stays close and the player may still configure.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.blockentity.BarricadeBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class BarricadeConfigMenu extends AbstractContainerMenu {

    private final BarricadeBlockEntity barricade;

    /**
     * Throws IllegalStateException when no barricade block entity is at the read position, so the
     * menu is never built around a null field.
     */
    public BarricadeConfigMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, blockEntityAt(inventory, buffer.m_130135_()));
    }

    public BarricadeConfigMenu(int id, Inventory inventory, BarricadeBlockEntity be) {
        super(ModMenus.BARRICADE_CONFIG.get(), id);
        this.barricade = be;
    }

    public BarricadeBlockEntity getBarricade() {
        return barricade;
    }

    private static BarricadeBlockEntity blockEntityAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof BarricadeBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Barricade missing at " + pos);
    }

    /**
     * No slots are added, so a shift-move has nothing to transfer and returns the empty stack.
     */
    @Override
    public ItemStack m_7648_(Player player, int slot) {
        return ItemStack.f_41583_;
    }

    /**
     * All four checks must hold: the block entity still has a level, the block at its position is
     * still BARRICADE, m_20238_ to the block centre is at most 64.0, and
     * BarricadeBlockEntity.canConfigure accepts the player.
     */
    @Override
    public boolean m_6875_(Player player) {
        return barricade.m_58904_() != null
                && barricade.m_58904_().m_8055_(barricade.m_58899_()).m_60713_(ModBlocks.BARRICADE.get())
                && player.m_20238_(Vec3.m_82512_(barricade.m_58899_())) <= 64.0
                && BarricadeBlockEntity.canConfigure(player);
    }

}
