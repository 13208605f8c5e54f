/*
 * A menu with no slots that is bound to one harvest tree block entity and configures it. The
 * buffer constructor reads a block position, finds the matching block entity in the player's level
 * and passes it to the direct constructor. m_6875_ keeps the menu valid only while the block stays
 * at that position, the player remains close and HarvestTreeBlockEntity.canConfigure still allows
 * them.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class HarvestTreeConfigMenu extends AbstractContainerMenu {

    private final HarvestTreeBlockEntity tree;

    /**
     * A missing block entity, or one of another type, at the read position raises
     * IllegalStateException instead of leaving tree null.
     */
    public HarvestTreeConfigMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, blockEntityAt(inventory, buffer.m_130135_()));
    }

    public HarvestTreeConfigMenu(int id, Inventory inventory, HarvestTreeBlockEntity be) {
        super(ModMenus.HARVEST_TREE_CONFIG.get(), id);
        this.tree = be;
    }

    public HarvestTreeBlockEntity getTree() {
        return tree;
    }

    private static HarvestTreeBlockEntity blockEntityAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof HarvestTreeBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Harvest tree missing at " + pos);
    }

    /**
     * There are no slots, so a shift-move has nothing to move and returns the empty stack.
     */
    @Override
    public ItemStack m_7648_(Player player, int slot) {
        return ItemStack.f_41583_;
    }

    /**
     * All checks must succeed: the tree has a level, its position still holds HARVEST_TREE,
     * m_20238_ to the block centre is at most 64.0, and HarvestTreeBlockEntity.canConfigure
     * accepts the player.
     */
    @Override
    public boolean m_6875_(Player player) {
        return tree.m_58904_() != null
                && tree.m_58904_().m_8055_(tree.m_58899_()).m_60713_(ModBlocks.HARVEST_TREE.get())
                && player.m_20238_(Vec3.m_82512_(tree.m_58899_())) <= 64.0
                && HarvestTreeBlockEntity.canConfigure(player);
    }

}
