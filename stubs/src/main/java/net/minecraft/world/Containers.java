// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Dropping a container's contents into the world. */
public class Containers {
    /** dropContents */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
        }
    }

    /** dropItemStack */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            ItemEntity entity = new ItemEntity(level, x + 0.5D, y + 0.5D, z + 0.5D,
                    stack.m_41620_(level.f_46441_.m_188503_(21) + 10));
            level.m_7967_(entity);
        }
    }
}
