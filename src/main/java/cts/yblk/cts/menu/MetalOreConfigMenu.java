/*
 * Holds one MetalOreBlockEntity for a configuration screen and adds no slots, so shift-clicking
 * always returns an empty stack. The buffer constructor finds the block entity at the position
 * sent with the open request. The menu stays valid only while the block is still a metal ore, the
 * player is close enough and MetalOreBlockEntity.canConfigure approves.
 */
package cts.yblk.cts.menu;

import cts.yblk.cts.blockentity.MetalOreBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class MetalOreConfigMenu extends AbstractContainerMenu {
    private final MetalOreBlockEntity ore;

    public MetalOreConfigMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // The buffer holds the block position to look up in the player's level.
        this(id, inventory, blockEntityAt(inventory, data.m_130135_()));
    }

    public MetalOreConfigMenu(int id, Inventory inventory, MetalOreBlockEntity ore) {
        super(ModMenus.METAL_ORE_CONFIG.get(), id);
        this.ore = ore;
    }

    public MetalOreBlockEntity getOre() { return ore; }

    private static MetalOreBlockEntity blockEntityAt(Inventory inventory, BlockPos pos) {
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof MetalOreBlockEntity found) return found;
        // Fails with an exception rather than building a menu that holds null.
        throw new IllegalStateException("Metal ore missing at " + pos);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) {
        // The null check comes first so the later level calls never run on a missing level, and
        // 64.0 bounds the player's distance measure to the block centre.
        return ore.m_58904_() != null
                && ore.m_58904_().m_8055_(ore.m_58899_()).m_60713_(ModBlocks.METAL_ORE.get())
                && player.m_20238_(Vec3.m_82512_(ore.m_58899_())) <= 64.0D
                && MetalOreBlockEntity.canConfigure(player);
    }
}
