/*
 * Builds an item stack for a block carrying its state properties under BlockStateTag, minus
 * facing, LOOTED and the two VARIANT properties. It also carries whatever the block entity at the
 * position adds through m_187476_.
 */
package cts.yblk.cts.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class CopiedBlock {
    private CopiedBlock() {
    }

    public static ItemStack item(Block block, BlockState state, BlockGetter level, BlockPos pos) {
        ItemStack stack = new ItemStack(block);
        CompoundTag stateTag = new CompoundTag();
        for (Property<?> property : state.m_61147_()) {
            if (property != CanStashBlock.FACING
                    && property != CanStashBlock.LOOTED
                    && property != ShelvingBlock.VARIANT
                    && property != CorpseBlock.VARIANT) {
                write(stateTag, property, state);
            }
        }
        // The tag is attached only if some property was copied; a state with only excluded
        // properties gives a plain stack.
        if (!stateTag.m_128456_()) {
            stack.m_41700_("BlockStateTag", stateTag);
        }
        BlockEntity entity = level.m_7702_(pos);
        if (entity != null) {
            entity.m_187476_(stack);
        }
        return stack;
    }

    private static <T extends Comparable<T>> void write(CompoundTag tag, Property<T> property, BlockState state) {
        // The generic helper captures the wildcard type, so the value read from the state matches
        // the type the property's string conversion expects.
        tag.m_128359_(property.m_61708_(), property.m_6940_(state.m_61143_(property)));
    }
}
