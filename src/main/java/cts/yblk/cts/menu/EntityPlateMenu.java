/*
 * A menu with no slots that is tied to one entity plate block entity and edits its settings. The
 * buffer constructor reads a block position, looks up the block entity there in the player's level
 * and delegates to the direct constructor. m_6875_ keeps the menu usable only while the plate
 * block remains, the player stays near it and EntityPlateBlockEntity.canConfigure still accepts
 * them.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.blockentity.EntityPlateBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class EntityPlateMenu extends AbstractContainerMenu {

    private final EntityPlateBlockEntity plate;

    /**
     * Fails with IllegalStateException if the block entity at the read position is missing or of
     * another type, so a menu is never built with a null plate.
     */
    public EntityPlateMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, blockEntityAt(inventory, buffer.m_130135_()));
    }

    public EntityPlateMenu(int id, Inventory inventory, EntityPlateBlockEntity be) {
        super(ModMenus.ENTITY_PLATE.get(), id);
        this.plate = be;
    }

    public EntityPlateBlockEntity getPlate() {
        return plate;
    }

    private static EntityPlateBlockEntity blockEntityAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof EntityPlateBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Entity plate missing at " + pos);
    }

    /**
     * The menu holds no slots, so a shift-move transfers nothing and returns the empty stack.
     */
    @Override
    public ItemStack m_7648_(Player player, int slot) {
        return ItemStack.f_41583_;
    }

    /**
     * Every condition must pass: the plate has a level, its position still holds ENTITY_PLATE,
     * m_20238_ to the block centre is at most 64.0, and the player passes
     * EntityPlateBlockEntity.canConfigure.
     */
    @Override
    public boolean m_6875_(Player player) {
        return plate.m_58904_() != null
                && plate.m_58904_().m_8055_(plate.m_58899_()).m_60713_(ModBlocks.ENTITY_PLATE.get())
                && player.m_20238_(Vec3.m_82512_(plate.m_58899_())) <= 64.0
                && EntityPlateBlockEntity.canConfigure(player);
    }

}
