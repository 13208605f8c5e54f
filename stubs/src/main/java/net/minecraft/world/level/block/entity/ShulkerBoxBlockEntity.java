// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends RandomizableContainerBlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SHULKER_BOX, pos, state, 27);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.shulkerBox");
    }

    @Nullable
    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        // Gives null in this stub, unlike Minecraft, which returns a shulker box menu for the
        // player's inventory.
        return null;
    }
}
