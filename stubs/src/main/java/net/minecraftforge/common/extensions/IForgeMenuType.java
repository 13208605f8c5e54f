// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

/** Implemented by MenuType: menus whose client side is built from the server's extra data. */
public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** The client menu, from the extra data NetworkHooks.openScreen sent. */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
