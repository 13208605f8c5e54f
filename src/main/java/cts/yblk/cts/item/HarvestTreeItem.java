/*
 * A block item that carries a HarvestTreeStructure.Size fixed at construction and exposes it
 * through getTreeSize. Its overrides change the description id, turn on the glint for every stack,
 * and limit placement to a player whose f_35937_ flag is set.
 */
package cts.yblk.cts.item;

import cts.yblk.cts.block.HarvestTreeStructure;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class HarvestTreeItem extends BlockItem {

    /**
     * Set once in the constructor and never changed.
     */
    private final HarvestTreeStructure.Size size;

    public HarvestTreeItem(Block block, HarvestTreeStructure.Size size, Properties props) {
        super(block, props);
        this.size = size;
    }

    public HarvestTreeStructure.Size getTreeSize() {
        return size;
    }

    /** Uses the item's own description id instead of the block's. */
    @Override
    public String m_5524_() {
        return m_41467_();
    }

    /** Always rendered with the enchantment glint. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /** Only creative-mode players may place it. */
    @Override
    protected boolean m_40610_(BlockPlaceContext context, BlockState state) {
        var player = context.m_43723_();
        // A context without a player fails before f_35937_ is read, and the super placement check
        // runs only when that flag is set.
        return player != null && player.m_150110_().f_35937_ && super.m_40610_(context, state);
    }
}
