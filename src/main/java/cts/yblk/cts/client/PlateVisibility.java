/*
 * Reports whether a player holds a loot plate in either hand. localPlayerHoldingPlate applies this
 * to the client's local player and returns false when there is no Minecraft instance or the player
 * field is null.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlateVisibility {
    private PlateVisibility() {
    }

    public static boolean localPlayerHoldingPlate() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null && isHoldingPlate(minecraft.f_91074_);
    }

    public static boolean isHoldingPlate(Player player) {
        if (player == null) return false;
        return isPlate(player.m_21205_()) || isPlate(player.m_21206_());
    }

    private static boolean isPlate(ItemStack stack) {
        return stack.m_150930_(ModItems.LOOT_PLATE.get());
    }
}
