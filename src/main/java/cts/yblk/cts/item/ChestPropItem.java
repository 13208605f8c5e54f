package cts.yblk.cts.item;

import cts.yblk.cts.client.ChestItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item of the chest prop. The block has no baked model, so the item is drawn by ChestItemRenderer
 * with the chest model.
 */
public class ChestPropItem extends BlockItem {

    public ChestPropItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Fetched on each call; the renderer is made once, when the client first asks.
                return ChestItemRenderer.get();
            }
        });
    }
}
