package cts.yblk.cts.network;

import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.ConvertedContainerBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;
import cts.yblk.cts.item.ConversionWandItem;
import cts.yblk.cts.registry.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Either turns the container at the given position into a Converted Container
 * (keeping its loot table or copying its contents as a template), or reverts a
 * previously converted container back to its original block.
 */
public class ConvertContainerPacket {

    private final BlockPos pos;
    private final boolean revert;

    public ConvertContainerPacket(BlockPos pos, boolean revert) {
        this.pos = pos;
        this.revert = revert;
    }

    /**
     * The read order in decode must match this write order: position first, then the revert flag.
     */
    public static void encode(ConvertContainerPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeBoolean(msg.revert);
    }

    public static ConvertContainerPacket decode(FriendlyByteBuf buf) {
        return new ConvertContainerPacket(buf.m_130135_(), buf.readBoolean());
    }

    /**
     * The work runs later on the server thread, so the world is read and changed there.
     * setPacketHandled is called at once, before that work has run.
     */
    public static void handle(ConvertContainerPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A sender without the f_35937_ flag is ignored, and so is a block beyond the 64.0
            // limit that the other position packets also use.
            if (player == null || !player.m_150110_().f_35937_) return;
            if (player.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0D) return;

            Level level = player.m_9236_();
            BlockState state = level.m_8055_(msg.pos);
            if (msg.revert) {
                revert(level, msg.pos, state, player);
            } else {
                convert(level, msg.pos, state, player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void convert(Level level, BlockPos pos, BlockState state, ServerPlayer player) {
        if (!ConversionWandItem.canConvert(level, pos, state)) {
            player.m_5661_(Component.m_237115_("gui.cts.convert_invalid"), true);
            return;
        }

        // Capture whatever the block had stored before we overwrite its block entity.
        BlockEntity old = level.m_7702_(pos);
        ResourceLocation lootTable = lootTableOf(old);
        // Items are captured only when there is no loot table, so a container with both keeps just
        // its loot table.
        ItemStack[] preserved = lootTable == null ? snapshotItems(old) : null;
        // Emptied first, so the old container spills nothing when it is replaced.
        if (old instanceof Container container) container.m_6211_();

        // Swap in the Converted Container, oriented like the original.
        Direction facing = ConvertedContainerBlock.facingFrom(state);
        BlockState converted = ModBlocks.CONVERTED_CONTAINER.get().m_49966_()
                .m_61124_(CanStashBlock.FACING, facing)
                .m_61124_(CanStashBlock.LOOTED, false);
        level.m_7731_(pos, converted, 3);
        // If the new block entity is not a ConvertedContainerBlockEntity, the method stops here.
        // The block has already been replaced and no message is sent.
        if (!(level.m_7702_(pos) instanceof ConvertedContainerBlockEntity stash)) return;

        // The original state is stored so that revert can put the same block back.
        stash.setMimic(state);

        boolean openConfig = false;
        if (lootTable != null) {
            // Loot table: just point the stash at it.
            stash.applySettings(CanStashBlockEntity.Mode.LOOT_TABLE, lootTable.toString(),
                    stash.getRespawnSeconds(), stash.getSearchSeconds(), false);
        } else if (preserved != null && hasAny(preserved)) {
            // No loot table - flip to Items mode and copy the chest across as a template,
            // then open the config screen to edit it.
            stash.setMode(CanStashBlockEntity.Mode.ITEMS);
            // Capped at 27 like snapshotItems. Each item keeps its own slot index, so gaps between
            // items stay where they were.
            int count = Math.min(preserved.length, CanStashBlockEntity.SLOT_COUNT);
            for (int i = 0; i < count; i++) {
                if (preserved[i] != null && !preserved[i].m_41619_()) {
                    stash.placeTemplate(i, preserved[i]);
                }
            }
            openConfig = true;
        }

        player.m_5661_(Component.m_237115_("gui.cts.convert_done"), true);
        if (openConfig) NetworkHooks.openScreen(player, stash, pos); // server side: just opens the menu
    }

    /**
     * Only the block entity type is checked here. The state argument is not consulted.
     */
    private static void revert(Level level, BlockPos pos, BlockState state, ServerPlayer player) {
        if (!(level.m_7702_(pos) instanceof ConvertedContainerBlockEntity stash)) {
            player.m_5661_(Component.m_237115_("gui.cts.convert_invalid"), true);
            return;
        }
        BlockState mimic = stash.getMimic();
        // Put the original block back. Its block-entity NBT was discarded when we
        // swapped to the Converted Container, so the restored container starts fresh.
        level.m_7731_(pos, mimic, 3);
        player.m_5661_(Component.m_237115_("gui.cts.convert_reverted"), true);
    }

    private static ResourceLocation lootTableOf(BlockEntity old) {
        // Any other block entity yields null, so the caller falls back to snapshotting items.
        if (!(old instanceof RandomizableContainerBlockEntity container)) return null;
        CompoundTag tag = container.m_187482_();
        // 8 = string tag type
        if (tag.m_128425_("LootTable", 8)) {
            return ResourceLocation.m_135820_(tag.m_128461_("LootTable"));
        }
        return null;
    }

    /**
     * Holds at most 27 entries, indices 0 to 26. Empty slots are filled with ItemStack.f_41583_
     * rather than left null.
     */
    private static ItemStack[] snapshotItems(BlockEntity old) {
        if (!(old instanceof Container container)) return null;
        int size = Math.min(container.m_6643_(), CanStashBlockEntity.SLOT_COUNT);
        ItemStack[] stacks = new ItemStack[size];
        for (int i = 0; i < size; i++) {
            ItemStack stack = container.m_8020_(i);
            stacks[i] = stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
        }
        return stacks;
    }

    /**
     * Returns false for an array of length zero and for one where every slot is empty.
     */
    private static boolean hasAny(ItemStack[] stacks) {
        for (ItemStack stack : stacks) {
            if (stack != null && !stack.m_41619_()) return true;
        }
        return false;
    }
}
