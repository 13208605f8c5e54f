// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client-side hooks an item hands over through Item.initializeClient. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(Item item) {
        return Cache.get(item);
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    /** The renderer for items whose model says "builtin/entity"; null when the item has none of its own. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    final class Cache {
        private static final Map<Item, IClientItemExtensions> CACHE = new WeakHashMap<>();

        private Cache() {
        }

        static synchronized IClientItemExtensions get(Item item) {
            IClientItemExtensions found = CACHE.get(item);
            if (found == null) {
                IClientItemExtensions[] holder = {DEFAULT};
                item.initializeClient(ext -> holder[0] = ext);
                found = holder[0];
                CACHE.put(item, found);
            }
            return found;
        }
    }
}
